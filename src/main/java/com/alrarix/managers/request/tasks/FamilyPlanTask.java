/*
 * An UpsellTask whose failures, except HTTP 401, become PlanFamiliarException with the server's
 * error code and the HTTP status, while a 401 keeps the inherited handling.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.models.exceptions.PlanFamiliarException;

import org.json.JSONObject;

/** A request about the family plan's group; the server's refusals are PlanFamiliarException. */
public class FamilyPlanTask<T> extends UpsellTask<T> {

    public FamilyPlanTask(Context context, String path, JSONObject body, Reader<T> reader) {
        super(context, path, body, reader);
    }

    @Override
    public Throwable processError(int code, String response) {
        // For example, a 403 becomes PlanFamiliarException(errorCode(response), 403).
        return code == 401 ? super.processError(code, response) : new PlanFamiliarException(errorCode(response), code);
    }
}
