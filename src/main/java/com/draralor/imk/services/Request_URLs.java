/*
 * Builds the request URLs the app sends to its music service. Each URL is a path of key/value
 * segments added to one of three bases: the CDN endpoint, the raw API endpoint, or the API
 * endpoint that getUrlHostApi adjusts to end in "api/". Many builders add the fixed app id and app
 * version, the caller's country code, and the language read from DiskUtility at call time, so a
 * language change shows in the next URL built. Apart from the constants set when the class loads,
 * nothing is kept between calls, and RequestMusicManager is asked for the endpoints on every call.
 */
package com.draralor.imk.services;

import androidx.annotation.NonNull;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.TopGetAppTopsTask;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.lib.R;

/**
 * URLs utilizadas durante las llamadas a la API
 *
 */
public class Request_URLs {

    public static final String APP_ID = "YOUR_APP_ID";
    public static final String APP_VERSION = "00022b851d34aacd2f00ea5301d26c60";
    /**
     * Read from the string resources once, when the class is first loaded, so the application
     * context from MyApplication must be ready before any member of this class is used.
     */
    public static final String FACEBOOK_APP_ID = MyApplication.getAppContext().getResources().getString(R.string.app_id);

    @Deprecated
    private static String getUrlHost() {
        // The endpoint is fetched from RequestMusicManager on each call rather than cached here,
        // so a changed endpoint takes effect in the next URL built.
        return RequestMusicManager.getApiEndPoint();
    }

    @Deprecated
    public static String getUrlHostApi() {
        final String urlHost = getUrlHost();

        final StringBuilder builder = new StringBuilder(urlHost);

        if(urlHost.endsWith("/")){
            //validar si termina en api/ solamente / lo deja finalizar vacio
            if(!urlHost.endsWith("api/")){
                builder.append("api/");
            }
        }
        else{
            if(urlHost.endsWith("api")){
                builder.append("/");
            }
        }

        return builder.toString();
    }

    /**
     * @return el host sin api al final
     */
    @Deprecated
    public static String getRawUrlHost(){
        final StringBuilder builder =  new StringBuilder(getUrlHost());
        //validar si termina en api/ borrar api.
        if(getUrlHost().endsWith("/api/")){
            final String host = getUrlHost();
            final int length = host.length();
            builder.delete(length-5, length);
        }
        return builder.toString();
    }

    public static final String promotionImagePathHD = "true";

    public static String REQUEST_URL_PROFILE_LOGIN_POST(){
        return getUrlHostApi()+"appProfile/loginUnique/tagOnly/0/";
    }

    public static String REQUEST_URL_ARTIST_SIMILAR(@NonNull final String country,final String artistId) {
        // The path is added straight after the CDN endpoint with no separator check. StringBuilder
        // writes a null artistId as the text "null", giving "artist/similar/artistId/null/...".
        // The language is the last segment and has no trailing slash.
        return new StringBuilder().append(RequestMusicManager.getCDNEndPoint())
                .append("artist/similar/")
                .append("artistId/").append(artistId).append("/")
                .append("appId/").append(APP_ID).append("/")
                .append("appVersion/").append(APP_VERSION).append("/")
                .append("ct/").append(country).append("/")
                .append("lang/").append(DiskUtility.getInstance().getLanguage())
                .toString();
    }

    public static String REQUEST_URL_ARTIST_COLLECTIONS(
            @NonNull final String country, final String artistId, final int skip, final int limit) {
        // The artist id follows "query/" with no key segment of its own. The skip and limit values
        // go into the "start" and "size" segments, in that order.
        return new StringBuilder().append(RequestMusicManager.getCDNEndPoint())
                .append("artist/tracks/query/").append(artistId).append("/")
                .append("appId/").append(APP_ID).append("/")
                .append("appVersion/").append(APP_VERSION).append("/")
                .append("start/").append(skip).append("/")
                .append("size/").append(limit).append("/")
                .append("ct/").append(country).append("/")
                .append("lang/").append(DiskUtility.getInstance().getLanguage())
                .toString();
    }

    public static String REQUEST_URL_ARTIST_RELEASES(
            @NonNull String countryCode, String artistId, int start, int size) {
        // Here the "size" segment comes before "start", the reverse of the collections URL, and
        // each key and slash is added as a separate piece.
        return new StringBuilder().append(RequestMusicManager.getCDNEndPoint())
                .append("artist/releases/")
                .append("artistId").append("/").append(artistId).append("/")
                .append("size").append("/").append(size).append("/")
                .append("start").append("/").append(start).append("/")
                .append("appId").append("/").append(APP_ID).append("/")
                .append("appVersion").append("/").append(APP_VERSION).append("/")
                .append("ct").append("/").append(countryCode).append("/")
                .append("lang").append("/").append(DiskUtility.getInstance().getLanguage())
                .toString();
    }

    public static String REQUEST_URL_FAQ(@NonNull final String country) {
        // The platform segment is always the literal 2. This URL carries the app id but no app
        // version.
        return new StringBuilder().append(RequestMusicManager.getCDNEndPoint())
                .append("store/faqApp/")
                .append("appId").append("/").append(APP_ID).append("/")
                .append("ct").append("/").append(country).append("/")
                .append("platform").append("/").append(2).append("/")
                .append("lang").append("/").append(DiskUtility.getInstance().getLanguage())
                .toString();
    }

    /**
     * @return Obtener URL para compartir
     *
     */

    @Deprecated
    public static String REQUEST_URL_SHARE_MUSIC(@NonNull final String countryCode, final String trackId, final String network) {
        // The share builders add their paths to the raw API endpoint with no "api/" adjustment and
        // no app version. They insert the network name as given, and string concatenation turns a
        // null id or network into "null".
        return RequestMusicManager.getApiEndPoint() +
                "track/share/id/" + trackId + "/socialNetwork/" + network +
                "/appId/" + APP_ID +
                "/ct/" + countryCode +
                "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    @Deprecated
    public static String REQUEST_URL_SHARE_PLAY_LIST(@NonNull final String countryCode, final String playListId, final String network) {
        return RequestMusicManager.getApiEndPoint() +
                "playlistapi/share/id/" + playListId + "/socialNetwork/" + network +
                "/appId/" + APP_ID +
                "/ct/" + countryCode +
                "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    @Deprecated
    public static String REQUEST_URL_SHARE_ALBUM(@NonNull final String countryCode, final String albumId, final String network) {
        return RequestMusicManager.getApiEndPoint() +
                "album/share/id/" + albumId + "/socialNetwork/" + network +
                "/appId/" + APP_ID +
                "/ct/" + countryCode +
                "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    @Deprecated
    public static String REQUEST_URL_SHARE_ARTIST(@NonNull final String countryCode, final String artistId, final String network) {
        return RequestMusicManager.getApiEndPoint() +
                "artist/share/id/" + artistId + "/socialNetwork/" + network +
                "/appId/" + APP_ID +
                "/ct/" + countryCode +
                "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    @Deprecated
    public static String REQUEST_URL_SHARE_DJ(@NonNull final String countryCode, final String djId, final String network) {
        return RequestMusicManager.getApiEndPoint() +
                "dj/share/id/" + djId + "/socialNetwork/" + network +
                "/appId/" + APP_ID +
                "/ct/" + countryCode +
                "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    public static String REQUEST_URL_RADIO_ARTIST_NEW(@NonNull String countryCode) {
        // This radio list URL is built on the CDN with the app version but no app id.
        return RequestMusicManager.getCDNEndPoint() + "radio/listGenreRadioArtist/" +
                "appVersion/" + APP_VERSION + "/" +
                "ct/" + countryCode +
                "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    public static String REQUEST_URL_PAYMENT_REMOVE_MOBILE(@NonNull String pCountryCode, String pPaymentType) {
        // The payment type is placed straight after "paymentType/". The host goes through
        // getUrlHostApi, unlike the share URLs, which use the raw endpoint.
        return getUrlHostApi() + "payment/removePayment/paymentType/" + pPaymentType +
                "/appId/" + APP_ID +
                "/appVersion/" + APP_VERSION +
                "/ct/" + pCountryCode +
                "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    @Deprecated
    public static String REQUEST_URL_USER_PAYMENT_OPTIONS(@NonNull String pCountryCode) {
        // This URL carries the app id but no app version.
        return getUrlHostApi() + "payment/userPaymentOptions/" +
                "appId/" + APP_ID +
                "/ct/" + pCountryCode +
                "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    public static String REQUEST_URL_SETUP_SINGLE_PLAY(@NonNull String pCountryCode) {
        // "setupPlay" has no trailing slash, so the next piece starts with its own "/appVersion/".
        // The URL carries no app id.
        return getUrlHostApi() + "singlePlayController/setupPlay" +
                "/appVersion/" + APP_VERSION +
                "/ct/" + pCountryCode +
                "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    public static String REQUEST_URL_CANCEL_PLAN(
            @NonNull final String countryCode,
            final String planId) {
        // The plan id comes right after "cancel/plan/", followed by the usual app id, version,
        // country and language segments.
        return getUrlHostApi() + "unlimitedStreamingSubscription/cancel/plan/" + planId +
                "/appId/" + APP_ID +
                "/" + "appVersion" + "/" + APP_VERSION +
                "/" + "ct" + "/" + countryCode +
                "/" + "lang" + "/" + DiskUtility.getInstance().getLanguage();
    }

    public static String REQUEST_URL_USER_PLAYLIST_CREATE_OR_UPDATE(
            @NonNull final String countryCode) {
        return getUrlHostApi() + "userplaylist/createOrUpdate/" +
                "appId/" + APP_ID +
                "/appVersion/" + APP_VERSION +
                "/ct/" + countryCode +
                "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    public static String REQUEST_URL_USER_PLAYLIST_ADD_TRACKS(
            @NonNull String countryCode) {
        // Built on the raw API endpoint with the segments in the order lang, ct, appVersion. There
        // is no app id, and the URL ends with the app version instead of the language.
        return RequestMusicManager.getApiEndPoint() + "userplaylist/addTracks/" +
                "lang" + "/" + DiskUtility.getInstance().getLanguage() +
                "/ct" + "/" + countryCode +
                "/appVersion" + "/" + APP_VERSION;
    }

    @Deprecated
    public static String REQUEST_URL_LIST_TOPS_HOME_BY_CATEGORY() {
        // Creates a TopGetAppTopsTask with the application context only to read the URL it builds,
        // so the format of that URL is set by the task, not by this class.
        return new TopGetAppTopsTask(MyApplication.getAppContext()).getUrl();
    }

    public static String REQUEST_URL_USER_PLAYLIST_DELETE_LIST(
            @NonNull String countryCode, String playlistId) {
        // The playlist id goes under the key "plId", the same key the add and reorder builders
        // below use.
        return getUrlHostApi() + "userplaylist/delete/" +
                "plId/" + playlistId +
                "/appId/" + APP_ID +
                "/appVersion/" + APP_VERSION +
                "/ct/" + countryCode +
                "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    public static String REQUEST_URL_USER_PLAYLIST_ADD_ITEM(
            @NonNull String countryCode, String playlistId, String trackId) {
        // A single track is added with "plId" and "trackId". The album builder below has the same
        // shape but uses the key "idAlbum".
        return getUrlHostApi() + "userplaylist/addItem/" +
                "plId/" + playlistId +
                "/trackId/" + trackId +
                "/appId/" + APP_ID +
                "/" + "appVersion" + "/" + APP_VERSION +
                "/" + "ct" + "/" + countryCode +
                "/" + "lang" + "/" + DiskUtility.getInstance().getLanguage();
    }

    public static String REQUEST_URL_USER_PLAYLIST_ADD_ALBUM(
            @NonNull String countryCode, String playlistId, String albumId) {
        return getUrlHostApi() + "userplaylist/addAlbum/" +
                "plId/" + playlistId +
                "/idAlbum/" + albumId +
                "/appId/" + APP_ID +
                "/" + "appVersion" + "/" + APP_VERSION +
                "/" + "ct" + "/" + countryCode +
                "/" + "lang" + "/" + DiskUtility.getInstance().getLanguage();
    }

    public static String REQUEST_URL_USER_PLAYLIST_REMOVE_ITEM(@NonNull String countryCode) {
        // Unlike addItem, this path carries no playlist or track id, only the app, country and
        // language segments.
        return getUrlHostApi() + "userplaylist/removePlaylistItem/" +
                "appId/" + APP_ID +
                "/" + "appVersion" + "/" + APP_VERSION +
                "/" + "ct" + "/" + countryCode +
                "/" + "lang" + "/" + DiskUtility.getInstance().getLanguage();
    }

    public static String REQUEST_URL_USER_PLAYLIST_UPDATE_ORDER(
            @NonNull String countryCode, String playlistId) {
        // The playlist id goes into the path, but the new order itself is not part of this URL.
        return getUrlHostApi() + "userplaylist/updateMusicOrder/" +
                "plId/" + playlistId +
                "/appId/" + APP_ID +
                "/" + "appVersion" + "/" + APP_VERSION +
                "/" + "ct" + "/" + countryCode +
                "/" + "lang" + "/" + DiskUtility.getInstance().getLanguage();
    }

    public static String REQUEST_URL_CHECK_SINGLE_PLAY(@NonNull String countryCode) {
        // Has the same shape as REQUEST_URL_SETUP_SINGLE_PLAY; only the action name differs.
        return getUrlHostApi() + "singlePlayController/checkSinglePlay" +
                "/appVersion/" + APP_VERSION +
                "/ct/" + countryCode +
                "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    @Deprecated
    public static String REQUEST_URL_FOLLOW_RADIO(
            @NonNull String pCountryCode, String pRadioID) {
        // The radio favorite URLs carry only station_id, country and language, with no app id or
        // app version. "/ct" plus "/" still gives "/ct/".
        return getUrlHostApi() + "favorites/add_radio_favorite/" +
                "station_id/" + pRadioID +
                "/ct" + "/" + pCountryCode +
                "/lang" + "/" + DiskUtility.getInstance().getLanguage();
    }

    @Deprecated
    public static String REQUEST_URL_UNFOLLOW_RADIO(
            @NonNull String pCountryCode, String pRadioID) {
        return getUrlHostApi() + "favorites/remove_radio_favorite/" +
                "station_id/" + pRadioID +
                "/ct" + "/" + pCountryCode +
                "/lang" + "/" + DiskUtility.getInstance().getLanguage();
    }

    @Deprecated
    public static String REQUEST_URL_IS_FAVORITE_RADIO(
            @NonNull String pCountryCode, String pRadioID) {
        return getUrlHostApi() + "favorites/is_radio_favorite/" +
                "station_id/" + pRadioID +
                "/ct" + "/" + pCountryCode +
                "/lang" + "/" + DiskUtility.getInstance().getLanguage();
    }

    public static String REQUEST_URL_RECOMMENDATIONS(
            @NonNull String pCountryCode, String pGenreId, boolean isGenre) {
        // The flag picks the final key. For country "mx", id "7" and isGenre true the URL ends
        // "/ct/mx/lang/<language>/genre/7". With isGenre false it ends "/seed/7" instead.
        return RequestMusicManager.getApiEndPoint() + "user/recommend" +
                "/appId/" + APP_ID +
                "/appVersion/" + APP_VERSION +
                "/ct/" + pCountryCode +
                "/lang/" + DiskUtility.getInstance().getLanguage() +
                (isGenre ? ("/genre/") : ("/seed/")) + pGenreId;
    }

    public static String REQUEST_URL_TOGGLE_FAVORITE_ARTIST(@NonNull String pCountryCode) {
        // Carries the app id but no app version, while the album toggle below includes both.
        return getUrlHostApi() + "favorites/toggle_artist_favorite/" +
                "appId/" + APP_ID +
                "/ct/" + pCountryCode +
                "/lang" + "/" + DiskUtility.getInstance().getLanguage();
    }

    @Deprecated
    public static String REQUEST_URL_TOGGLE_FAVORITE_PHONOGRAM(@NonNull String pCountryCode) {
        return getUrlHostApi() + "favorites/toggle_phonogram_favorite/" +
                "appId/" + APP_ID +
                "/ct/" + pCountryCode +
                "/lang" + "/" + DiskUtility.getInstance().getLanguage();
    }

    public static String REQUEST_URL_PHONOGRAM_ON_PLAYLIST(
            @NonNull String pCountryCode) {
        // This is the only builder here that lowercases the country code before adding it, so "MX"
        // becomes "mx" in the path.
        return getUrlHostApi() + "playlistapi/existPhonogramOnPlaylist/" +
                "appId/" + APP_ID +
                "/appVersion/" + APP_VERSION +
                "/ct/" + pCountryCode.toLowerCase() +
                "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    public static String REQUEST_URL_TOGGLE_FAVORITE_ALBUM(@NonNull String pCountryCode) {
        return getUrlHostApi() + "favorites/toggle_album_favorite/" +
                "appId/" + APP_ID +
                "/appVersion/" + APP_VERSION +
                "/ct/" + pCountryCode +
                "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    public static String REQUEST_URL_LATEST_PLAYED(@NonNull String pCountryCode, String pUserID, int numberPlay) {
        // Always starts at skip 0 and asks for numberPlay entries of type "play_track". For user
        // "u1" and numberPlay 5 the path includes "/id_user/u1/skip/0/limit/5/type/play_track".
        return RequestMusicManager.getCDNEndPoint()+"social/activities/" +
                "appId/" + APP_ID +
                "/appVersion/" + APP_VERSION +
                "/ct/" + pCountryCode +
                "/id_user/" + pUserID +
                "/skip/" + 0 +
                "/limit/" + numberPlay +
                "/type/" + "play_track" +
                "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    /*URL FAV*/

    public static String REQUEST_URL_FAVORITES_USER_INTERACTIONS(@NonNull final String countryCode) {
        // @NonNull is not enforced at run time, so these explicit checks are what stop a null or
        // empty country code. Each throws a RuntimeException before any URL is built.
        if(countryCode == null){
            throw new RuntimeException("countryCode is null");
        }
        if (countryCode.isEmpty()) {
            throw new RuntimeException("countryCode is empty");
        }
        return getUrlHostApi() + "favorites/hasUserInteractions/" +
                "appId/" + APP_ID +
                "/appVersion/" + APP_VERSION +
                "/ct/" + countryCode +
                "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    public static String REQUEST_URL_IDENTIFIED_PLAYLIST() {
        // A fixed path on the raw API endpoint with no app, country or language segments.
        return RequestMusicManager.getApiEndPoint() + "playlistapi/identifiedplaylist/create";
    }

    public static String REQUEST_URL_NET_LOGIN(@NonNull String loginCode) {
        return getRawUrlHost() + "/net/login/ct/" + loginCode + "/appVersion/" + APP_VERSION + "/appId/" + APP_ID;
    }

    public static String REQUEST_URL_ADD_EVENT_ACTION(@NonNull String countryCode){
        return getUrlHostApi()+"social/eventAction/" +
                "appId/" + APP_ID +
                "/appVersion/" + APP_VERSION +
                "/ct/" + countryCode +
                "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    public static String REQUEST_URL_GET_EVENT_ACTION(@NonNull String countryCode, String phonogramId, String type){
        // Skip is fixed at 0 and limit at 1, so only the first content action for the given id and
        // type is requested.
        return getUrlHostApi()+"social/listContentAction/" +
                "appId/" + APP_ID +
                "/appVersion/" + APP_VERSION +
                "/ct/" + countryCode +
                "/contentId/" + phonogramId +
                "/contentType/" + type +
                "/skip/" + 0 +
                "/limit/" + 1 +
                "/lang/" + DiskUtility.getInstance().getLanguage();
    }

}
