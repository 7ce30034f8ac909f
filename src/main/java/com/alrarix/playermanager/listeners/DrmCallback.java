/*
 * Handles the two network calls of a Widevine DRM session: device provisioning and licence keys.
 * Both go through post, which sends a JSON-typed POST over a new data source from the given
 * factory and reads the whole answer. The key request wraps the DRM challenge in JSON with the
 * stream and the offline flag, and the base64 licence in the reply is decoded back to raw bytes.
 */
package com.alrarix.playermanager.listeners;

import android.net.Uri;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.alrarix.playermanager.utils.ConfigPlayer;
import com.alrarix.playermanager.videoPlayer.model.WidevineLicenseResponse;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.MediaDrmCallback;
import com.google.android.exoplayer2.drm.MediaDrmCallbackException;
import com.google.android.exoplayer2.upstream.DataSourceInputStream;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.StatsDataSource;
import com.google.android.exoplayer2.util.Util;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;

/**
 * Widevine licences for a stream: the key request goes to the app's licence server with the
 * content it is for; the answer carries the licence in base64.
 */
public class DrmCallback implements MediaDrmCallback {

    private final HttpDataSource.Factory dataSourceFactory;
    private final ConfigPlayer configPlayer;
    private final String streamUrl;
    private final boolean offline;

    public DrmCallback(HttpDataSource.Factory dataSourceFactory, ConfigPlayer configPlayer, String streamUrl, boolean offline) {
        this.dataSourceFactory = dataSourceFactory;
        this.configPlayer = configPlayer;
        this.streamUrl = streamUrl;
        this.offline = offline;
    }

    @NonNull
    @Override
    public byte[] executeProvisionRequest(@NonNull UUID uuid, ExoMediaDrm.ProvisionRequest request) throws MediaDrmCallbackException {
        // The provisioning data is appended as a query parameter to the DRM's own URL, and the
        // body sent is empty.
        String url = request.getDefaultUrl() + "&signedRequest=" + Util.fromUtf8Bytes(request.getData());
        return post(url, new byte[0]);
    }

    @NonNull
    @Override
    public byte[] executeKeyRequest(@NonNull UUID uuid, ExoMediaDrm.KeyRequest request) throws MediaDrmCallbackException {
        String body;
        try {
            // NO_WRAP keeps the base64 challenge on one line inside the JSON string.
            body = new JSONObject().put("content", streamUrl).put("offline", offline)
                    .put("challenge", Base64.encodeToString(request.getData(), Base64.NO_WRAP)).toString();
        } catch (Exception e) {
            // A JSON error is rethrown unchecked rather than as a MediaDrmCallbackException.
            throw new IllegalStateException(e);
        }
        byte[] answer = post(configPlayer.getUrlLicense(), body.getBytes(StandardCharsets.UTF_8));
        WidevineLicenseResponse response = new Gson().fromJson(new String(answer, StandardCharsets.UTF_8), WidevineLicenseResponse.class);
        // The reply is parsed with Gson into the licence response model, and then the nested
        // licence string is decoded from base64.
        return Base64.decode(response.getGetWidevineLicenseResponse().getLicense(), Base64.DEFAULT);
    }

    private byte[] post(String url, byte[] body) throws MediaDrmCallbackException {
        // The stats wrapper records the last URI, the response headers and the byte count, which
        // the exception below reports.
        StatsDataSource dataSource = new StatsDataSource(dataSourceFactory.createDataSource());
        DataSpec dataSpec = new DataSpec.Builder()
                .setUri(url)
                .setHttpMethod(DataSpec.HTTP_METHOD_POST)
                .setHttpBody(body)
                .setHttpRequestHeaders(Collections.singletonMap("Content-Type", "application/json"))
                .build();
        DataSourceInputStream in = new DataSourceInputStream(dataSource, dataSpec);
        try {
            return Util.toByteArray(in);
        } catch (IOException e) {
            Uri lastUri = dataSource.getLastOpenedUri();
            // If the source never opened, there is no last URI, so the requested URL is reported
            // instead.
            throw new MediaDrmCallbackException(dataSpec, lastUri == null ? Uri.parse(url) : lastUri,
                    dataSource.getResponseHeaders(), dataSource.getBytesRead(), e);
        } finally {
            // Closing the stream also closes the data source, on success and on failure alike.
            Util.closeQuietly(in);
        }
    }
}
