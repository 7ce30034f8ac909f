/*
 * Checks Store's per-country tables (language, dialing code, name, locale, flag) and how it stores
 * the selected country. The changeLang tests read the result back from the JVM default locale,
 * from preferences, from the shared memory cache and from MyApplication's language context. All of
 * them use the Robolectric application context.
 */
package com.draralor.imk.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.alrarix.utils.MemCacheHelper;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void languageFollowsTheCountry() {
        // Lowercase and uppercase codes both map, and null maps to an empty string.
        assertEquals("pt", Store.getLangByCountry("br"));
        assertEquals("en", Store.getLangByCountry("US"));
        assertEquals("es", Store.getLangByCountry("MX"));
        assertEquals("", Store.getLangByCountry(null));
    }

    @Test
    public void countryTablesFallBackForUnknownCodes() {
        assertEquals(52, Store.getCountryCodeNumber("mx"));
        // A code missing from a table gives 0 for the dialing code and the flag, and the Brazilian
        // locale "pt_br".
        assertEquals(0, Store.getCountryCodeNumber("US"));
        assertEquals("costarica", Store.getCountryNameDLA("CR"));
        assertEquals("pt_br", Store.getLocaleCode("XX"));
        assertEquals(R.drawable.ic_flag_br, Store.getCountryFlag("BR"));
        assertEquals(0, Store.getCountryFlag("US"));
    }

    @Test
    public void defaultCountryIsBrazilUntilAStoreIsSaved() {
        // With nothing saved the default is BR; once a Store is saved, its country code becomes
        // the default.
        assertEquals("BR", Store.getDefaultCountryCode(context));
        new Store("7", "CO", "Colombia", "http://site", "$").saveSharedPreference(context);
        assertEquals("CO", Store.getDefaultCountryCode(context));
        assertEquals("Colombia", Store.loadSharedPreference(context).getName());
    }

    @Test
    public void changeLangSetsTheLocaleAndPersistsTheCountry() {
        // The lowercase "mx" comes back stored as "MX".
        Store.changeLang(context, "mx");
        assertEquals(new Locale("es", "MX"), Locale.getDefault());
        assertEquals("MX", Store.getCountryCode(context));
        assertEquals("MX", MemCacheHelper.getInstance().getMemCache(Store.KEY_COUNTRY_CODE));
        assertEquals(new Locale("es", "MX"), MyApplication.getContextLang().getResources().getConfiguration().locale);
    }

    @Test
    public void changeLangTakesTheLanguageFromTheStoredValue() {
        // A stored language of "BR" yields "pt" even though Mexico's own language is "es", so the
        // language comes from storage and only the country from the argument.
        DiskUtility.getInstance().setLanguage("BR");
        Store.changeLang(context, "MX");
        assertEquals(new Locale("pt", "MX"), Locale.getDefault());
        assertTrue(Store.isMexico(context));
    }
}
