/*
 * Checks that parseTicker maps JSON keys onto Ticker getters with lenient defaults, and that
 * parseTickersDynamic puts each array element into the shared memory cache when its flag is true
 * and removes them again when it is false.
 */
package com.draralor.imk.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alrarix.utils.MemCacheHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TickerTest {

    @Test
    public void parseTickerReadsItsKeys() throws Exception {
        Ticker ticker = Ticker.parseTicker(new JSONObject("{\"timer\":\"12\",\"text\":\"Hi\",\"backgroundHexColor\":\"#000000\",\"metricasNew\":\"m\"}"), "home");
        assertEquals(12, ticker.getTimer());
        assertEquals("Hi", ticker.getText());
        assertEquals("#000000", ticker.getBackground());
        assertEquals("m", ticker.getMetricas());
        assertNull(ticker.getAction());
        // A timer that is not numeric gives 0 rather than an exception.
        assertEquals(0, Ticker.parseTicker(new JSONObject("{\"timer\":\"soon\"}"), "x").getTimer());
        // Null input gives a null Ticker.
        assertNull(Ticker.parseTicker(null, "x"));
    }

    @Test
    public void parseTickersDynamicCachesAndRemovesEachElement() throws Exception {
        JSONArray tickers = new JSONArray("[{\"promo\":1},{}]");
        Ticker.parseTickersDynamic(true, tickers);
        assertEquals("{\"promo\":1}", MemCacheHelper.getInstance().getMemCache("promo"));
        // An empty object has no key of its own, so it is cached as "tickerDefault" followed by
        // its index, 1.
        assertEquals("{}", MemCacheHelper.getInstance().getMemCache("tickerDefault1"));
        // The same array with false removes the entries that the earlier call cached.
        Ticker.parseTickersDynamic(false, tickers);
        assertNull(MemCacheHelper.getInstance().getMemCache("promo"));
    }
}
