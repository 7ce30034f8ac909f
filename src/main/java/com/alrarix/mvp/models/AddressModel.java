/*
 * Gives the address form its error texts from the remote configuration and sends the
 * group-creation request, reporting the outcome to the presenter it was built with.
 */
package com.alrarix.mvp.models;

import android.content.Context;

import com.alrarix.interfaces.mvp.AddressMVP;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.FamilyPlanTask;
import com.draralor.imk.firebase.FirebaseEngagement;

import org.json.JSONObject;

import java.util.Map;

/** The billing address form: its texts and the request that creates the family plan's group. */
public class AddressModel extends BaseModel implements AddressMVP.Model {

    private final AddressMVP.Presenter<?> presenter;
    private final Context context;

    public AddressModel(AddressMVP.Presenter<?> presenter, Context context) {
        super(context);
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    public String getErrorMsg() {
        return getApaText("required_field");
    }

    @Override
    public String getErrorAddressLength(int length) {
        // The configured text is the format pattern: a text such as "at least %d characters" with
        // length 5 gives "at least 5 characters", and a text without a specifier comes back
        // unchanged.
        return String.format(getApaText("address_min_length"), length);
    }

    @Override
    public String getErrorInvalidZIP(int length) {
        return getApaText("address_invalid_zip");
    }

    @Override
    public void requestCreateGroup(String emitterName, String street, String interiorNumber, String neighborhood, String zip) {
        // Map.of rejects null values, so any null field throws NullPointerException here, before a
        // request is queued; the parser reads "group_id" from the reply as the task's result.
        FamilyPlanTask<String> task = new FamilyPlanTask<>(context, "family/group/create/", new JSONObject(Map.of("name", emitterName,
                "street", street, "interior", interiorNumber, "neighborhood", neighborhood, "zip", zip)), response -> response.getString("group_id"));
        // The parsed group id is dropped; the presenter is only told that creation succeeded.
        task.setOnRequestSuccess(groupId -> presenter.onSuccessCreateGroup());
        task.setOnRequestFailed(presenter::onFailCreateGroup);
        RequestMusicManager.getInstance().addRequest(task);
    }

    @Override
    public void sendScreenName() {
        FirebaseEngagement.sendScreen(context, "family_plan_address");
    }
}
