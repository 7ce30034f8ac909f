package com.draralor.imk.services;

import static org.junit.Assert.assertEquals;

import com.draralor.imk.disk.DiskUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Request_URLsTest {

    @Test
    public void urlsUseTheHostSettingsAndTheStoredLanguage() {
        DiskUtility.getInstance().setLanguage("es");
        // MX and 42 come from the arguments, while the lang/es segment holds only because
        // setLanguage ran first.
        assertEquals("http://127.0.0.1:8780/cdn/artist/similar/artistId/42/appId/" + Request_URLs.APP_ID
                        + "/appVersion/" + Request_URLs.APP_VERSION + "/ct/MX/lang/es",
                Request_URLs.REQUEST_URL_ARTIST_SIMILAR("MX", "42"));
        assertEquals("http://127.0.0.1:8780/api/appProfile/loginUnique/tagOnly/0/", Request_URLs.REQUEST_URL_PROFILE_LOGIN_POST());
        assertEquals("http://127.0.0.1:8780", Request_URLs.getRawUrlHost());
    }
}
