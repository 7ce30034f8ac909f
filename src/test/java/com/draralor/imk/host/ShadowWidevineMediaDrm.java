/*
 * Replaces MediaDrm under Robolectric so that ExoPlayer's DRM path can open sessions and build key
 * requests in a JVM test. Only the Widevine UUID is accepted, both at construction and in the
 * support checks. Session ids are one-byte counters. KeyRequest and PlaybackComponent have no
 * public constructors, so both are built through reflection. Calls that configure, listen or tear
 * down do nothing, and every property read returns an empty string.
 */
package com.draralor.imk.host;

import android.media.MediaDrm;
import android.media.UnsupportedSchemeException;

import com.google.android.exoplayer2.C;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.UUID;

/**
 * The host's part: the device's Widevine module, which Robolectric lacks. It opens sessions and
 * makes key requests; a licence has to come from the licence server.
 */
@Implements(MediaDrm.class)
public class ShadowWidevineMediaDrm {

    /**
     * The shadowed MediaDrm itself, needed because the PlaybackComponent constructor takes its
     * owning MediaDrm.
     */
    @RealObject
    private MediaDrm realDrm;
    /**
     * Counter for this instance only; it is cast to a byte, so the 128th session id is -128 and
     * the 257th repeats the first id, 1.
     */
    private int sessions;

    @Implementation
    protected void __constructor__(UUID uuid) throws UnsupportedSchemeException {
        // Any other scheme UUID fails at construction with the platform's own exception type, as
        // an unsupported scheme would on a device.
        if (!C.WIDEVINE_UUID.equals(uuid)) throw new UnsupportedSchemeException("only Widevine");
    }

    @Implementation
    protected static boolean isCryptoSchemeSupported(UUID uuid) {
        return C.WIDEVINE_UUID.equals(uuid);
    }

    /**
     * The MIME type is ignored; support depends only on the UUID.
     */
    @Implementation
    protected static boolean isCryptoSchemeSupported(UUID uuid, String mimeType) {
        return C.WIDEVINE_UUID.equals(uuid);
    }

    @Implementation
    protected byte[] openSession() {
        // The counter is incremented before use, so the first session id is {1}.
        return new byte[]{(byte) ++sessions};
    }

    @Implementation
    protected void closeSession(byte[] sessionId) {
    }

    @Implementation
    protected MediaDrm.KeyRequest getKeyRequest(byte[] scope, byte[] init, String mimeType, int keyType,
                                                HashMap<String, String> optionalParameters) throws Exception {
        // The no-argument constructor is not public, so it is opened through reflection and the
        // private fields are then filled in by name.
        Constructor<MediaDrm.KeyRequest> constructor = MediaDrm.KeyRequest.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        MediaDrm.KeyRequest request = constructor.newInstance();
        set(request, "mData", "key-request".getBytes(StandardCharsets.UTF_8));
        set(request, "mDefaultUrl", "");
        set(request, "mRequestType", MediaDrm.KeyRequest.REQUEST_TYPE_INITIAL);
        return request;
    }

    /**
     * getDeclaredField looks only at the object's own class, so a field that is declared on a
     * superclass throws NoSuchFieldException.
     */
    private static void set(Object target, String field, Object value) throws Exception {
        Field declared = target.getClass().getDeclaredField(field);
        declared.setAccessible(true);
        declared.set(target, value);
    }

    @Implementation
    protected void setOnEventListener(MediaDrm.OnEventListener listener) {
    }

    @Implementation
    protected String getPropertyString(String name) {
        return "";
    }

    @Implementation
    protected void setPropertyString(String name, String value) {
    }

    @Implementation
    protected MediaDrm.PlaybackComponent getPlaybackComponent(byte[] sessionId) throws Exception {
        // The constructor takes the owning MediaDrm and the session id and is not public.
        Constructor<MediaDrm.PlaybackComponent> constructor = MediaDrm.PlaybackComponent.class.getDeclaredConstructor(MediaDrm.class, byte[].class);
        constructor.setAccessible(true);
        return constructor.newInstance(realDrm, sessionId);
    }

    @Implementation
    protected void close() {
    }

    @Implementation
    protected void release() {
    }
}
