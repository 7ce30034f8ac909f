package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.models.exceptions.InvalidTokenException;
import com.alrarix.requestmanager.RequestTask;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.services.Request_URLs;

import org.json.JSONObject;

import java.util.Map;

/**
 * A request of the app: it carries the user's session token, and a 401 answer means the token is
 * no longer valid.
 */
public abstract class AbstractRequestTask<T> extends RequestTask<T> {

    public static final String HEADER_TOKEN = "token";

    public AbstractRequestTask(Context context) {
        super(context);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        String token = LoginRegisterReq.getToken(context);
        if (token != null) {
            headers.put(HEADER_TOKEN, token);
        }
        return headers;
    }

    @Override
    public Throwable processError(int code, String response) {
        return code == 401 ? new InvalidTokenException(errorCode(response)) : super.processError(code, response);
    }

    /** The "error" of a JSON error answer, or null. */
    protected static String errorCode(String response) {
        try {
            return new JSONObject(response).optString("error", null);
        } catch (Exception e) {
            return null;
        }
    }

    /** The common path segments: country, language and app version. */
    protected String commonSegments() {
        return "ct/" + Store.getCountryCode(context) + "/lang/" + DiskUtility.getInstance().getLanguage()
                + "/appVersion/" + Request_URLs.APP_VERSION;
    }

    protected static String api() {
        return RequestMusicManager.getApiEndPoint();
    }

    protected static String cdn() {
        return RequestMusicManager.getCDNEndPoint();
    }
}
