/*
 * Builds upsell tasks from a path, an optional body map turned into JSON, and a reader that maps
 * the response, then queues them on the shared music request manager. Both callbacks set in
 * request() check one cancelled flag first. cancelPendingRequests sets that flag and nothing
 * resets it, so after that call no success or error from these requests reaches the screen.
 */
package com.alrarix.upsell.model;

import android.content.Context;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.UpsellTask;
import com.alrarix.models.ProductsReq;
import com.alrarix.mvp.models.BaseModel;

import org.json.JSONObject;

import java.util.Map;

/** What the upsell screens' models share: the flow's requests, whose answers are dropped once the screen is gone. */
public class UpsellBaseModel extends BaseModel {

    protected final Context context;
    private boolean cancelled;

    public UpsellBaseModel(Context context) {
        super(context);
        this.context = context;
    }

    protected <T> void request(String path, Map<String, ?> body, UpsellTask.Reader<T> reader,
                               GenericCallback<T> success, ErrorCallback error) {
        // A null body map gives a null JSON body rather than an empty object.
        request(new UpsellTask<>(context, path, body == null ? null : new JSONObject(body), reader), success, error);
    }

    protected <T> void request(UpsellTask<T> task, GenericCallback<T> success, ErrorCallback error) {
        task.setOnRequestSuccess(response -> {
            if (!cancelled) success.onSuccess(response);
        });
        task.setOnRequestFailed(e -> {
            if (!cancelled) error.onError(e);
        });
        RequestMusicManager.getInstance().addRequest(task);
    }

    public void cancelPendingRequests() {
        // Tasks already queued still run; only their callbacks are skipped from now on.
        cancelled = true;
    }

    /** The products on sale for the user. */
    protected void requestProducts(GenericCallback<ProductsReq> success, ErrorCallback error) {
        request("upsell/products/", null, ProductsReq::new, success, error);
    }

    /** Ends a plan or add-on of the user. */
    protected void requestCancel(int productId, GenericCallback<Boolean> success, ErrorCallback error) {
        // Sends {"product": id}; the result is the response's "cancelled" flag, false when absent.
        request("upsell/cancel/", Map.of("product", productId), response -> response.optBoolean("cancelled"), success, error);
    }
}
