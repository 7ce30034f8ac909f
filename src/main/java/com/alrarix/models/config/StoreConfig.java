package com.alrarix.models.config;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The store block of the remote configuration: calling codes, the text keys of the country names
 * and the phone prefix that numbers of this store start with.
 */
public class StoreConfig {

    private final JSONObject json;

    public StoreConfig(JSONObject json) {
        this.json = json;
    }

    /** The calling code of the country, 0 when the configuration has none. */
    public int getCountryCodeNumber(String isoCountryCode) {
        JSONObject codes = json.optJSONObject("country_code_numbers");
        return codes == null ? 0 : codes.optInt(isoCountryCode.toUpperCase(), 0);
    }

    /** ISO country code to the text key of its name. */
    public Map<String, String> getCountryNames() {
        JSONObject names = json.optJSONObject("country_names");
        if (names == null) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        for (Iterator<String> keys = names.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, names.optString(key));
        }
        return map;
    }

    /** -1 when phone numbers are not checked. */
    public int getPhone_prefix() {
        return json.optInt("phone_prefix", -1);
    }
}
