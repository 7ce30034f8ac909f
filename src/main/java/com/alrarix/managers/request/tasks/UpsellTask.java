package com.alrarix.managers.request.tasks;

import android.content.Context;

import org.json.JSONObject;

/** A request of the upsell flow (plans, add-ons and their payment): a path of the API, a JSON body for a POST, and how to read the answer. */
public class UpsellTask<T> extends AbstractRequestTask<T> {

    /** Reads the server's JSON answer. */
    public interface Reader<T> {
        T read(JSONObject response) throws Exception;
    }

    private final String path;
    private final JSONObject body;
    private final Reader<T> reader;

    public UpsellTask(Context context, String path, JSONObject body, Reader<T> reader) {
        super(context);
        this.path = path;
        this.body = body;
        this.reader = reader;
    }

    @Override
    public String getUrl() {
        return api() + path + commonSegments();
    }

    @Override
    public String getBody() {
        return body == null ? null : body.toString();
    }

    @Override
    public T processResponse(String response) throws Exception {
        return reader.read(new JSONObject(response));
    }
}
