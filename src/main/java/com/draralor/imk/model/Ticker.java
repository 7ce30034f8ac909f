/*
 * Builds Ticker objects from JSON and keeps raw ticker JSON in the application's memory cache.
 * parseTicker copies only the keys present in one object, so absent fields keep their defaults,
 * and tags the result with the caller's name. parseTickersDynamic walks an array and either caches
 * each element's JSON text or removes it. It derives the cache key the same way in both modes, so
 * one call can undo the other. The runnable field is never filled from JSON; only its setter
 * assigns it.
 */
package com.draralor.imk.model;

import com.alrarix.common.utils.GeneralLog;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.utils.Util;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class Ticker {

    private static final String TAG = "Ticker";
    public static final String TAG_TICKER = "ticker";
    public static final String TAG_TICKER_DEFAULT = "tickerDefault";
    /**
     * A single-entry array holding the default ticker key.
     */
    private static String[] tickers = {TAG_TICKER_DEFAULT};

    /**
     * Таймер тикера
     */
    private int timer;
    /**
     * Текст тикера
     */
    private String text;
    /**
     * Цвет фона тикера
     */
    private String background;
    /**
     * Действие тикера
     */
    private String action;
    /**
     * Метрики
     */
    private String metricas;
    /**
     * цвет тексте тикера
     */
    private String textHexColor;
    /**
     * Обработчик таймера
     */
    private Runnable runnable;

    /**
     * Copied from the tickerName argument of parseTicker.
     */
    private String tickerName;

    /**
     * Returns null for a null object. Each field is set only when its key exists, so absent ones
     * stay 0 or null. The JSON key metricasNew fills metricas, and backgroundHexColor fills
     * background.
     */
    public static Ticker parseTicker(JSONObject jsonObject, String tickerName) {
        if (jsonObject != null) {
            Ticker ticker = new Ticker();
            if (jsonObject.has("timer")) {
                // optString turns a number into text, so a JSON 5 and a JSON "5" both reach
                // Util.toInt as "5".
                ticker.setTimer(Util.toInt(jsonObject.optString("timer"), 0));
            }
            if (jsonObject.has("text")) {
                ticker.setText(jsonObject.optString("text"));
            }
            if (jsonObject.has("backgroundHexColor")) {
                ticker.setBackground(jsonObject.optString("backgroundHexColor"));
            }
            if (jsonObject.has("textHexColor")) {
                ticker.setTextHexColor(jsonObject.optString("textHexColor"));
            }
            if (jsonObject.has("action")) {
                ticker.setAction(jsonObject.optString("action"));
            }
            if (jsonObject.has("metricasNew")) {
                ticker.setMetricas(jsonObject.optString("metricasNew"));
            }

            ticker.setTickerName(tickerName);
            return ticker;
        } else {
            return null;
        }
    }

    /**
     * When cache is true each element is cached; when false the same keys are removed. A null array
     * is only logged.
     */
    public static void parseTickersDynamic(boolean cache, JSONArray arrayTickers) {
        if (arrayTickers != null) {
            try {
                for (int i = 0; i < arrayTickers.length(); i++) {
                    // getJSONObject throws on an element that is not an object, which ends the
                    // whole loop; elements before it stay cached or removed.
                    JSONObject jsonObject = arrayTickers.getJSONObject(i);
                    // Only the first key the iterator yields becomes the cache key. An empty
                    // object falls back to TAG_TICKER_DEFAULT plus its index, e.g. tickerDefault2
                    // at index 2.
                    Iterator<String> iter = jsonObject.keys();
                    String key;
                    if (iter.hasNext()) {
                        key = iter.next();
                    } else {
                        key = TAG_TICKER_DEFAULT + i;
                    }
                    if (cache) {
                        // The whole object, including its key, is stored as one JSON string.
                        MyApplication.getCacheHelper().addMemCache(key, JSONObjectInstrumentation.toString(jsonObject));
                    } else {
                        // Derives the key the same way as the cache branch, so passing the same
                        // array with false removes what true added.
                        MyApplication.getCacheHelper().deleteFromCache(key);
                    }
                }
            } catch (JSONException e) {
                // The error is logged and swallowed, so the caller gets no signal of a partial
                // run.
                GeneralLog.e(TAG, "Error to parse Json: " + e.getMessage());
            }
        } else {
            GeneralLog.e(TAG, "Tickers is null");
        }
    }

    /**
     * @return action
     */
    public String getAction() {
        return action;
    }

    /**
     * @return background
     */
    public String getBackground() {
        return background;
    }

    /**
     * @return metricas
     */
    public String getMetricas() {
        return metricas;
    }

    /**
     * @return runnable
     */
    public Runnable getRunnable() {
        return runnable;
    }

    /**
     * @return text
     */
    public String getText() {
        return text;
    }

    /**
     * @return textHexColor
     */
    public String getTextHexColor() {
        return textHexColor;
    }

    /**
     * @return timer
     */
    public int getTimer() {
        return timer;
    }

    /**
     * @param action action
     */
    public void setAction(String action) {
        this.action = action;
    }

    /**
     * @param background background
     */
    public void setBackground(String background) {
        this.background = background;
    }

    /**
     * @param metricas metricas
     */
    public void setMetricas(String metricas) {
        this.metricas = metricas;
    }

    /**
     * @param runnable runnable
     */
    public void setRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    /**
     * @param text text
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * @param textHexColor textHexColor
     */
    public void setTextHexColor(String textHexColor) {
        this.textHexColor = textHexColor;
    }

    public void setTickerName(String tickerName) {
        this.tickerName = tickerName;
    }

    /**
     * @param timer timer
     */
    public void setTimer(int timer) {
        this.timer = timer;
    }
}
