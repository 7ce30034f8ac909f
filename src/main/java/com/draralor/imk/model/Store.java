/*
 * Maps the app's store country, held as a two-letter ISO code, to a language, locale tag, numeric
 * country code, flag drawable and display name, and persists the chosen store. Most lookups are
 * chains of case-insensitive comparisons against the code constants, and each has its own
 * fallback: brasil, pt_br, 0 or es. The current country is read from the storage key
 * store_iso_country_code, which both saveSharedPreference and changeLang write. So isBrasil,
 * isMexico and getDefaultCountryCode reflect whichever of those ran last. changeLang also replaces
 * the JVM default locale and the application's language context, and several lookups go to the
 * remote store config held by ApaManager.
 */
package com.draralor.imk.model;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alrarix.managers.ApaManager;
import com.alrarix.models.ApaMetadata;
import com.alrarix.utils.MemCacheHelper;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.disk.AbstractsDisk;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.lib.R;
import com.draralor.imk.utils.Util;

import java.io.Serializable;
import java.util.Locale;

public class Store implements Serializable {


    /**
     * Memory-cache key under which changeLang stores the uppercased country code, next to the
     * value it writes to storage.
     */
    public static String KEY_COUNTRY_CODE = "country_code";
    /**
     * Two-letter ISO country codes; every comparison uses equalsIgnoreCase, so "mx" and "MX" match
     * alike. USA is private and used only in getLangByCountry and getCountryNameDLA, so US has no
     * numeric code, flag or locale tag of its own.
     */
    public static final String MEXICO = "MX";
    public static final String BRASIL = "BR";
    public static final String ARGENTINA = "AR";
    public static final String COLOMBIA = "CO";
    public static final String PERU = "PE";
    public static final String DOMINICANA = "DO";
    public static final String PANAMA = "PA";
    public static final String ECUADOR = "EC";
    public static final String GUATEMALA = "GT";
    public static final String NICARAGUA = "NI";
    public static final String HONDURAS = "HN";
    public static final String EL_SALVADOR = "SV";
    public static final String PARAGUAY = "PY";
    public static final String URUGUAY = "UY";
    public static final String CHILE = "CL";
    public static final String COSTA_RICA = "CR";
    private static final String USA = "US";

    /**
     * Lowercase country names returned by getCountryNameDLA; BRASIL_NAME is also its fallback for
     * unknown or null codes.
     */
    public static final String LATAM_NAME = "latam";
    private static final String MEXICO_NAME = "mexico";
    public static final String BRASIL_NAME = "brasil";
    private static final String ARGENTINA_NAME = "argentina";
    private static final String COLOMBIA_NAME = "colombia";
    private static final String PERU_NAME = "peru";
    private static final String DOMINICANA_NAME = "dominicana";
    private static final String PANAMA_NAME = "panama";
    private static final String ECUADOR_NAME = "ecuador";
    private static final String GUATEMALA_NAME = "guatemala";
    private static final String NICARAGUA_NAME = "nicaragua";
    private static final String HONDURAS_NAME = "honduras";
    private static final String EL_SALVADOR_NAME = "elsalvador";
    private static final String PARAGUAY_NAME = "paraguay";
    private static final String URUGUAY_NAME = "uruguay";
    private static final String CHILE_NAME = "chile";
    private static final String COSTA_RICA_NAME = "costarica";
    private static final String USA_NAME = "usa";

    /**
     * Public and mutable; language is set neither by the constructor nor by loadSharedPreference,
     * so it stays null unless assigned from outside.
     */
    public  String id, isoCountryCode, name, language;

    /**
     * No getters here; these two leave the object only through saveSharedPreference.
     */
    private final String siteUrl, currencySymbol;

    /**
     * Any argument may be null, since loadSharedPreference passes whatever storage returns for
     * missing keys.
     */
    public Store(String id, String isoCountryCode, String name, String siteUrl, String currencySymbol) {
        this.id = id;
        this.isoCountryCode = isoCountryCode;
        this.name = name;
        this.siteUrl = siteUrl;
        this.currencySymbol = currencySymbol;
    }

    /**
     * The country part of the locale is the uppercased argument. The language comes from the
     * stored language when one is set, otherwise from the country itself. Example: with no stored
     * language, "br" becomes "BR", getLangByCountry gives "pt", and the locale is pt_BR. A null or
     * empty lang changes nothing.
     */
    public static void changeLang(Context context, String lang) {

        if (lang == null || lang.isEmpty()) {
            return;
        }

        lang = lang.toUpperCase();
        // The stored language value is passed to getLangByCountry as if it were a country code;
        // any non-empty value yields pt, en or es, so the fallback below runs only when nothing is
        // stored.
        String storedLanguage = DiskUtility.getInstance().getLanguage();
        String langNew = getLangByCountry(storedLanguage);
        if (langNew == null || langNew.isEmpty()) {
            langNew = getLangByCountry(lang);
        }

        Locale locale = new Locale(langNew, lang);

        // The JVM default is replaced even when context is null, so later Locale.getDefault calls,
        // including the one in setCurrentLang, see this locale.
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        configuration.locale = locale;
        configuration.setLocale(locale);

        // Without a context, only the default locale and the crash-reporting keys are touched;
        // nothing goes to storage or the memory cache.
        if (context != null) {
            Resources res = context.getResources();
            if (res != null) {
                res.updateConfiguration(configuration, res.getDisplayMetrics());
                // For an AppCompatActivity, the configuration context is built from its base
                // context rather than from the activity. The reassigned context is the one handed
                // to MyApplication and used for the storage write below.
                if (context instanceof AppCompatActivity) {
                    context = ((Activity) context).getBaseContext().createConfigurationContext(configuration);
                } else {
                    context = context.createConfigurationContext(configuration);
                }
                MyApplication.setContextLang(context);
            }
            // Writes the key that getCountryCode and loadSharedPreference read, so isBrasil,
            // isMexico and getDefaultCountryCode follow this country afterwards.
            DiskUtility.getInstance().setValueDataStorage(context, "store_iso_country_code", lang);
            MemCacheHelper.getInstance().addMemCache(KEY_COUNTRY_CODE, lang);
        }
        // Reached on every path past the early return, including with a null context.
        MyApplication.updateCrashReportingKeys(context);
    }

    /**
     * Null or empty input yields 0 without touching ApaManager; otherwise the number comes from
     * the remote store config.
     */
    public static int getCountryCodeNum(@Nullable String countryIsoCode) {
        if (countryIsoCode == null || Util.isEmpty(countryIsoCode)) {
            return 0;
        }

        return ApaManager.getInstance().getMetadata().getStoreConfig().getCountryCodeNumber(countryIsoCode);
    }

    /**
     * Hard-coded counterpart of getCountryCodeNum that needs no remote config. Example: "co"
     * matches COLOMBIA, ignoring case, and yields 57; DO yields 1; US and any unlisted code yield
     * 0.
     */
    public static int getCountryCodeNumber(@NonNull String countryIso) {
        int code = 0;
        if (MEXICO.equalsIgnoreCase(countryIso)) {
            code = 52;
        } else if (BRASIL.equalsIgnoreCase(countryIso)) {
            code = 55;
        } else if (ARGENTINA.equalsIgnoreCase(countryIso)) {
            code = 54;
        } else if (COLOMBIA.equalsIgnoreCase(countryIso)) {
            code = 57;
        } else if (PERU.equalsIgnoreCase(countryIso)) {
            code = 51;
        } else if (DOMINICANA.equalsIgnoreCase(countryIso)) {
            code = 1;
        } else if (PANAMA.equalsIgnoreCase(countryIso)) {
            code = 507;
        } else if (ECUADOR.equalsIgnoreCase(countryIso)) {
            code = 593;
        } else if (GUATEMALA.equalsIgnoreCase(countryIso)) {
            code = 502;
        } else if (NICARAGUA.equalsIgnoreCase(countryIso)) {
            code = 505;
        } else if (HONDURAS.equalsIgnoreCase(countryIso)) {
            code = 504;
        } else if (EL_SALVADOR.equalsIgnoreCase(countryIso)) {
            code = 503;
        } else if (PARAGUAY.equalsIgnoreCase(countryIso)) {
            code = 595;
        } else if (URUGUAY.equalsIgnoreCase(countryIso)) {
            code = 598;
        } else if (CHILE.equalsIgnoreCase(countryIso)) {
            code = 56;
        } else if (COSTA_RICA.equalsIgnoreCase(countryIso)) {
            code = 506;
        }
        return code;
    }

    /**
     * Order of resolution: a name key from the store config, looked up in the metadata strings;
     * otherwise the JVM's localized display name; otherwise getCountryNameDLA. Example: "AR" with
     * no config key asks Locale("", "AR") for its name in Spanish, since getLangByCountry gives
     * es. A null code or missing metadata returns brasil.
     */
    public static String getCountryDisplayName(String isoCountryCode) {
        String name = null;
        ApaMetadata apaMetadata = ApaManager.getInstance().getMetadata();

        if (isoCountryCode != null && apaMetadata != null) {
            // The language is left empty so the locale holds only the country, and its display
            // name is then just the country name.
            Locale locale = new Locale("", isoCountryCode);

            String nameKey = getStoreConfigCountries(isoCountryCode);

            if (nameKey != null) {
                // Whatever this returns is checked only for emptiness below; an empty result falls
                // back to the hard-coded name.
                name = apaMetadata.getString(nameKey);
            } else {
                name = locale.getDisplayName(new Locale(getLangByCountry(isoCountryCode)));
            }

            if (Util.isNotEmpty(name)) {
                return name;
            }
            return getCountryNameDLA(isoCountryCode);
        }

        return getCountryNameDLA(null);
    }

    /**
     * Unlike the other lookups, this one knows US ("usa"). Null and unlisted codes fall to
     * "brasil", so the result is never null.
     */
    public static String getCountryNameDLA(@Nullable String isoCountryCode) {
        if (MEXICO.equalsIgnoreCase(isoCountryCode)) {
            return MEXICO_NAME;
        }
        if (BRASIL.equalsIgnoreCase(isoCountryCode)) {
            return BRASIL_NAME;
        } else if (ARGENTINA.equalsIgnoreCase(isoCountryCode)) {
            return ARGENTINA_NAME;
        } else if (COLOMBIA.equalsIgnoreCase(isoCountryCode)) {
            return COLOMBIA_NAME;
        } else if (PERU.equalsIgnoreCase(isoCountryCode)) {
            return PERU_NAME;
        } else if (DOMINICANA.equalsIgnoreCase(isoCountryCode)) {
            return DOMINICANA_NAME;
        } else if (PANAMA.equalsIgnoreCase(isoCountryCode)) {
            return PANAMA_NAME;
        } else if (ECUADOR.equalsIgnoreCase(isoCountryCode)) {
            return ECUADOR_NAME;
        } else if (GUATEMALA.equalsIgnoreCase(isoCountryCode)) {
            return GUATEMALA_NAME;
        } else if (NICARAGUA.equalsIgnoreCase(isoCountryCode)) {
            return NICARAGUA_NAME;
        } else if (HONDURAS.equalsIgnoreCase(isoCountryCode)) {
            return HONDURAS_NAME;
        } else if (EL_SALVADOR.equalsIgnoreCase(isoCountryCode)) {
            return EL_SALVADOR_NAME;
        } else if (PARAGUAY.equalsIgnoreCase(isoCountryCode)) {
            return PARAGUAY_NAME;
        } else if (URUGUAY.equalsIgnoreCase(isoCountryCode)) {
            return URUGUAY_NAME;
        } else if (CHILE.equalsIgnoreCase(isoCountryCode)) {
            return CHILE_NAME;
        } else if (COSTA_RICA.equalsIgnoreCase(isoCountryCode)) {
            return COSTA_RICA_NAME;
        } else if (USA.equalsIgnoreCase(isoCountryCode)) {
            return USA_NAME;
        }

        return BRASIL_NAME;
    }

    /**
     * Falls back to BR when nothing is stored, because getCountryCode returns an empty string in
     * that case.
     */
    public static String getDefaultCountryCode(Context context) {
        String countryCode = getCountryCode(context);
        if (Util.isEmpty(countryCode)) {
            countryCode = BRASIL;
        }
        return countryCode;
    }

    /**
     * Only BR and US are singled out; every other non-empty value, unknown codes included, gets
     * es. Null or empty input returns an empty string, which changeLang treats as unset.
     */
    public static String getLangByCountry(String countryCode) {
        if (countryCode == null || countryCode.isEmpty()) {
            return "";
        }
        if (BRASIL.equalsIgnoreCase(countryCode)) {
            return "pt";
        }
        if (USA.equalsIgnoreCase(countryCode)) {
            return "en";
        }
        return "es";
    }

    /**
     * Returns lowercase language_country tags; US, null and unlisted codes fall back to pt_br.
     */
    public static String getLocaleCode(String isoCountryCode) {
        if (MEXICO.equalsIgnoreCase(isoCountryCode)) {
            return "es_mx";
        } else if (BRASIL.equalsIgnoreCase(isoCountryCode)) {
            return "pt_br";
        } else if (ARGENTINA.equalsIgnoreCase(isoCountryCode)) {
            return "es_ar";
        } else if (COLOMBIA.equalsIgnoreCase(isoCountryCode)) {
            return "es_co";
        } else if (PERU.equalsIgnoreCase(isoCountryCode)) {
            return "es_pe";
        } else if (DOMINICANA.equalsIgnoreCase(isoCountryCode)) {
            return "es_do";
        } else if (PANAMA.equalsIgnoreCase(isoCountryCode)) {
            return "es_pa";
        } else if (ECUADOR.equalsIgnoreCase(isoCountryCode)) {
            return "es_ec";
        } else if (GUATEMALA.equalsIgnoreCase(isoCountryCode)) {
            return "es_gt";
        } else if (NICARAGUA.equalsIgnoreCase(isoCountryCode)) {
            return "es_ni";
        } else if (HONDURAS.equalsIgnoreCase(isoCountryCode)) {
            return "es_hn";
        } else if (EL_SALVADOR.equalsIgnoreCase(isoCountryCode)) {
            return "es_sv";
        } else if (PARAGUAY.equalsIgnoreCase(isoCountryCode)) {
            return "es_py";
        } else if (URUGUAY.equalsIgnoreCase(isoCountryCode)) {
            return "es_uy";
        } else if (CHILE.equalsIgnoreCase(isoCountryCode)) {
            return "es_cl";
        } else if (COSTA_RICA.equalsIgnoreCase(isoCountryCode)) {
            return "es_cr";
        }

        return "pt_br";
    }

    /**
     * Builds a language-only locale with no country: pt when the stored country is BR, es for
     * everything else, including US and no stored country.
     */
    public static Locale getLocaleCodeConfig(Context context) {
        String lang = (isBrasil(context)) ? "pt" : "es";
        return new Locale(lang);
    }

    /**
     * Returns 0 for US and any unlisted code; 0 is not a valid resource id, so callers must check
     * for it before loading the drawable.
     */
    @DrawableRes
    public static int getCountryFlag(@NonNull String isoCountryCode) {
        if (MEXICO.equalsIgnoreCase(isoCountryCode)) {
            return R.drawable.ic_flag_mx;
        } else if (BRASIL.equalsIgnoreCase(isoCountryCode)) {
            return R.drawable.ic_flag_br;
        } else if (ARGENTINA.equalsIgnoreCase(isoCountryCode)) {
            return R.drawable.ic_flag_ar;
        } else if (COLOMBIA.equalsIgnoreCase(isoCountryCode)) {
            return R.drawable.ic_flag_co;
        } else if (PERU.equalsIgnoreCase(isoCountryCode)) {
            return R.drawable.ic_flag_pe;
        } else if (DOMINICANA.equalsIgnoreCase(isoCountryCode)) {
            return R.drawable.ic_flag_do;
        } else if (PANAMA.equalsIgnoreCase(isoCountryCode)) {
            return R.drawable.ic_flag_pa;
        } else if (ECUADOR.equalsIgnoreCase(isoCountryCode)) {
            return R.drawable.ic_flag_ec;
        } else if (GUATEMALA.equalsIgnoreCase(isoCountryCode)) {
            return R.drawable.ic_flag_gt;
        } else if (NICARAGUA.equalsIgnoreCase(isoCountryCode)) {
            return R.drawable.ic_flag_ni;
        } else if (HONDURAS.equalsIgnoreCase(isoCountryCode)) {
            return R.drawable.ic_flag_hn;
        } else if (EL_SALVADOR.equalsIgnoreCase(isoCountryCode)) {
            return R.drawable.ic_flag_sv;
        } else if (PARAGUAY.equalsIgnoreCase(isoCountryCode)) {
            return R.drawable.ic_flag_py;
        } else if (URUGUAY.equalsIgnoreCase(isoCountryCode)) {
            return R.drawable.ic_flag_uy;
        } else if (CHILE.equalsIgnoreCase(isoCountryCode)) {
            return R.drawable.ic_flag_cl;
        } else if (COSTA_RICA.equalsIgnoreCase(isoCountryCode)) {
            return R.drawable.ic_flag_cr;
        }

        return 0;
    }

    // country name key from the store config metadata
    private static String getStoreConfigCountries(String countryCode) {
        // Every link in the chain is null-checked, so missing config yields null and the caller
        // falls back to a localized name. The code is uppercased before lookup, so only uppercase
        // map keys match. A null code would throw here, and getCountryDisplayName prevents that by
        // checking first.
        if (ApaManager.getInstance() != null && ApaManager.getInstance().getMetadata() != null &&
                ApaManager.getInstance().getMetadata().getStoreConfig() != null &&
                ApaManager.getInstance().getMetadata().getStoreConfig().getCountryNames() != null) {
            return ApaManager.getInstance().getMetadata().getStoreConfig().getCountryNames().get(countryCode.toUpperCase());
        }
        return null;
    }

    /**
     * Reads storage on every call rather than any Store instance's field.
     */
    public static boolean isBrasil(Context context) {
        return BRASIL.equalsIgnoreCase(getCountryCode(context));
    }

    public static boolean isMexico(Context context) {
        return MEXICO.equalsIgnoreCase(getCountryCode(context));
    }

    /**
     * Rebuilds a Store from the five keys that saveSharedPreference writes, and any missing key
     * comes back as null. language is not persisted, so it is null on the result.
     * store_iso_country_code may hold a value written later by changeLang.
     */
    public static Store loadSharedPreference(Context c) {
        String id, isoCountryCode, name, siteUrl, currencySymbol;

        AbstractsDisk disk = DiskUtility.getInstance();
        id = disk.getValueDataStorage(c, "store_id", null);
        isoCountryCode = disk.getValueDataStorage(c, "store_iso_country_code", null);
        siteUrl = disk.getValueDataStorage(c, "store_site_url", null);
        name = disk.getValueDataStorage(c, "store_country_name", null);
        currencySymbol = disk.getValueDataStorage(c, "store_CurrencySymbol", null);

        return new Store(id, isoCountryCode, name, siteUrl, currencySymbol);
    }

    /**
     * Null or empty numbers pass. A configured prefix of -1 turns the check off; otherwise the
     * number must start with the prefix's decimal digits. Example: prefix 55 accepts "5511..." and
     * rejects "11..."; "+5511..." is also rejected because of the leading plus.
     */
    public static boolean numberStartWithCorrectPrefix(@Nullable String phoneNumber) {
        if (phoneNumber != null && !phoneNumber.isEmpty()) {
            int store_prefix = ApaManager.getInstance().getMetadata().getStoreConfig().getPhone_prefix();
            if (store_prefix != -1 && !phoneNumber.startsWith(String.valueOf(store_prefix))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Puts all five values through one builder and applies them together; the keys mirror those
     * loadSharedPreference reads, and language is not written.
     */
    public void saveSharedPreference(Context context) {
        DiskUtility.Builder builder = new DiskUtility.Builder(context);
        builder.putString("store_id", this.id);
        builder.putString("store_iso_country_code", this.isoCountryCode);
        builder.putString("store_site_url", this.siteUrl);
        builder.putString("store_country_name", this.name);
        builder.putString("store_CurrencySymbol", this.currencySymbol);
        builder.apply();
    }

    /**
     * An empty code takes the country of the JVM default locale, which an earlier changeLang may
     * have set. A null code goes to the else branch, where changeLang returns at once.
     */
    public void setCurrentLang(Context context) {
        if (getIsoCountryCode() != null && getIsoCountryCode().isEmpty()) {
            changeLang(context, Locale.getDefault().getCountry());

        } else {
            changeLang(context, getIsoCountryCode());
        }
    }

    /**
     * Returns an empty string, not null, when nothing is stored.
     */
    public static String getCountryCode(Context context) {
        return DiskUtility.getInstance().getValueDataStorage(context, "store_iso_country_code", "");
    }

    public String getId() {
        return id;
    }

    public String getIsoCountryCode() {
        return isoCountryCode;
    }

    public String getName() {
        return name;
    }

    public void setIsoCountryCode(String isoCountryCode) {
        this.isoCountryCode = isoCountryCode;
    }
}
