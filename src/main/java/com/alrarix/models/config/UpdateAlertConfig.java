package com.alrarix.models.config;

import com.alrarix.models.Rule;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The update block of the remote configuration: whether Play's in-app update is used, the store
 * pages, the text keys of the update dialog and the version rules.
 */
public class UpdateAlertConfig {

    private final JSONObject json;

    public UpdateAlertConfig(JSONObject json) {
        this.json = json;
    }

    public boolean isInAppUpdateEnabled() {
        return json.optBoolean("in_app_update_enabled");
    }

    /** The Play Store page with Google services, else the other store's. */
    public String getUrlStore(boolean hasGms) {
        return json.optString(hasGms ? "url_store" : "url_store_alternative");
    }

    public String getMessage() {
        return json.optString("message");
    }

    public String getAccept() {
        return json.optString("accept");
    }

    public String getCancel() {
        return json.optString("cancel");
    }

    public CountryParams getCountryParamsByFlavor() {
        return new CountryParams(json.optJSONObject("country_params"));
    }

    /** The rules of the country, ordered by descending minSDK. */
    public static class CountryParams {
        private final List<Rule> versionRules = new ArrayList<>();

        CountryParams(JSONObject json) {
            JSONArray rules = json == null ? null : json.optJSONArray("version_rules");
            for (int i = 0; rules != null && i < rules.length(); i++) {
                versionRules.add(new Rule(rules.optJSONObject(i)));
            }
        }

        public List<Rule> getVersionRules() {
            return versionRules;
        }
    }
}
