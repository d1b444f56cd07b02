/*
 * Builds the JSON request body shared by AdEngine API calls: getParameters wraps a device and app
 * context, a misc block with the client id, the output format and optional override and debug
 * flags. getContext gathers SDK constants, stored client values, an advertising or Android id, and
 * connection, device, display, locale, telephony and Wi-Fi details, then merges caller-set context
 * overrides last. Persistent telephony and Wi-Fi identifiers are added only when no advertising id
 * was loaded. After a call, postExecute merges the result's client storage updates into the shared
 * storage that the next getContext sends back as clientStorage.
 */
package com.meldelix.sdk.zap.adengine;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.meldelix.sdk.zap.googleplayservices.GooglePlayServicesProxy;
import com.meldelix.sdk.zap.json.JSONObjectBuilder;
import com.meldelix.sdk.zap.service.ApiCall;

import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*--------------------------------------------
 Subclasses of AdEngineMethodCall represent specific
 AdEngine API calls, and are constructed by supplying
 the parameters of the API call.
---------------------------------------------*/
public abstract class AdEngineMethodCall<Result extends AdEngineResult> extends ApiCall<Result> {
    private static final String LOG_TAG = AdEngineMethodCall.class.getSimpleName();
    protected final Context mApplicationContext;
    private final int mClientId;
    /**
     * Null or empty means no adEngineUrlOverride key is sent.
     */
    private String mAdEngineURLOverride = null;
    /**
     * Only a true value adds debugMode to the request.
     */
    private boolean mDebugMode = false;

    /**
     * Static and read in the constructor, so setPluginName affects only calls constructed
     * afterwards, across all subclasses.
     */
    private static String PLUGIN = "adEngine";
    public static void setPluginName(String plugin) {
        // A null name is ignored and the previous plugin name stays.
        if(plugin!=null) PLUGIN = plugin;
    }

    /**
     * Caller-set context values, kept apart from the collected fields and merged into the context
     * at the end of each getContext.
     */
    private final JSONObjectBuilder mContextOverrides;


    public AdEngineMethodCall(final Context context, final String method, final int clientId) {
        super(PLUGIN, method);
        // Keeping the application context means the call does not hold a reference to a
        // shorter-lived context such as an Activity.
        mApplicationContext = context.getApplicationContext();

        mClientId = clientId;
        mContextOverrides = new JSONObjectBuilder();
    }

    public int getClientId() { return this.mClientId; }

    public String getAdEngineURLOverride() { return this.mAdEngineURLOverride; }
    public void   setAdEngineURLOverride( String value ) { this.mAdEngineURLOverride = value; }

    /**
     * Each overload records a value under key in the overrides; nothing reaches the request until
     * getContext merges them.
     */
    public void setContextParameter(String key, int value) {
        mContextOverrides.put(key, value);
    }

    /**
     * The list is wrapped in a JSONArray, so a list of "a" and "b" is sent as a JSON array of two
     * strings.
     */
    public void setContextParameter(String key, List<String> value) {
        mContextOverrides.put(key, new JSONArray(value));
    }

    public void setContextParameter(String key, JSONArray value) {
        mContextOverrides.put(key, value);
    }

    public void setContextParameter(String key, String value) {
        mContextOverrides.put(key, value);
    }

    public void setContextParameter(String key, JSONObject value) {
        mContextOverrides.put(key, value);
    }

    /**
     * Bulk form of setContextParameter, delegated to the builder's copyFrom.
     */
    public void copyContextParameters(final JSONObject values) {
        mContextOverrides.copyFrom(values);
    }

    public boolean isDebugMode() {
        return mDebugMode;
    }

    public void setDebugMode(boolean debugMode) {
        mDebugMode = debugMode;
    }

    /**
     * Generates a JSON representation of the AdEngine method call and
     * its parameters.
     */
    @Override
    public JSONObject getParameters() throws JSONException {
        /* the run-time AdEngine "context" includes data about the user's device and app */
        JSONObject context = getContext();

        /* the client id */
        JSONObject misc = getMisc();

        // Context and misc are rebuilt on every call, so device state such as the connection is
        // read fresh for each request.
        JSONObject result = new JSONObject();
        result.put("context", context);
        result.put("misc", misc);
        result.put("outputFormat", "json");

        // TextUtils.isEmpty covers both null and the empty string, so an override set to "" is not
        // sent.
        if (!TextUtils.isEmpty(mAdEngineURLOverride)) {
            result.put("adEngineUrlOverride", mAdEngineURLOverride);
        }

        // The key is written only when true; a false flag leaves debugMode out entirely.
        if (mDebugMode) {
            result.put("debugMode", mDebugMode);
        }

        return result;
    }

    protected void addConnectionInfo(final JSONObject dc) throws JSONException {
        final ConnectivityManager cm = (ConnectivityManager) mApplicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, which is reported as
        // DISCONNECTED.
        final NetworkInfo info = cm.getActiveNetworkInfo();

        if (info == null) {
            dc.put("device.connection", "DISCONNECTED");
        } else {
            final int type = info.getType();
            if (type == ConnectivityManager.TYPE_MOBILE) {
                dc.put("device.connection", "MOBILE");
                // The subtype integer code is sent as a string, and only for mobile connections.
                dc.put("device.connectionSubTypeId", String.valueOf(info.getSubtype()));
            } else if (type == ConnectivityManager.TYPE_WIFI) {
                dc.put("device.connection", "WIFI");
            } else {
                // Other network types fall back to their upper-cased type name, using Locale.US so
                // the result does not vary with the device language.
                dc.put("device.connection", info.getTypeName().toUpperCase(Locale.US));
            }
        }
    }

    protected void addDeviceInfo(final JSONObject dc) throws JSONException {
        dc.put("device.os", "Android");
        dc.put("device.osVersion", Build.VERSION.RELEASE);
        dc.put("device.manufacturer", Build.MANUFACTURER);
        dc.put("device.model", Build.MODEL);
    }

    protected void addDisplayMetrics(final JSONObject dc) throws JSONException {
        final WindowManager wm = (WindowManager) mApplicationContext.getSystemService(Context.WINDOW_SERVICE);
        final Display display = wm.getDefaultDisplay();

        /*
         * From the Android API docs...
         *    In most cases, prefer getMetrics over getSize(Point) or other size methods,
         *    since it returns the metrics most closely representing the real physical
         *    size of the display.
         */
        final DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        final int displayWidth = metrics.widthPixels;
        final int displayHeight = metrics.heightPixels;
        // Width and height in pixels joined by "x", so 1080 and 1920 give "1080x1920".
        final String displayResolution = displayWidth + "x" + displayHeight;
        dc.put("device.screenResolution", displayResolution);
        dc.put("device.screenDensity", Integer.toString(metrics.densityDpi));

        // Stays -1 if reading the configuration throws; otherwise the masked value is the
        // configuration's screen size class.
        int screenLayoutSize = -1;
        try {
            screenLayoutSize = mApplicationContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        } catch (Exception ex) {
            Log.e(LOG_TAG, "Exception getting screenLayout size", ex);
        }
        dc.put("device.layoutSize", Integer.toString(screenLayoutSize));
    }

    protected void addLocaleInfo(final JSONObject dc) throws JSONException {
        dc.put("device.locale", Locale.getDefault().toString());
        dc.put("geo.countryCode", Locale.getDefault().getCountry());
        // getOffset gives milliseconds for the current instant, daylight saving included; dividing
        // by 60000 gives minutes, so UTC+5:30 yields 19800000 / 60000 = 330 and UTC-5 yields -300.
        dc.put("client.utcOffset", TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000L);
    }

    protected void addTelephonyInfo(final JSONObject dc, final boolean includePersistentIdentifiers) throws JSONException {
        final TelephonyManager manager = (TelephonyManager) mApplicationContext.getSystemService(Context.TELEPHONY_SERVICE);

        // When no TelephonyManager is returned, no telephony keys are added at all.
        if (manager != null) {
            dc.put("device.carrier", manager.getNetworkOperatorName());
            dc.put("device.phoneType", manager.getPhoneType());

            // The device id is only sent when the caller allows persistent identifiers
            if (includePersistentIdentifiers) {
               final String deviceId = manager.getDeviceId();
               dc.put("device.deviceId", deviceId);

               // On GSM phones the same device id is also sent as device.imei.
               if (manager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                   dc.put("device.imei", deviceId);
               }
           }
        }
    }

    /** The MAC address is only sent when "includePersistentIdentifiers" is true, so that it is
     *  not passed together with the advertising id (which is also a persistent identifier).
     */
    protected void addWifiInfo(final JSONObject dc, final boolean includePersistentIdentifiers) throws JSONException {
        // With the flag false nothing is added and the WifiManager is never queried.
        if (includePersistentIdentifiers) {
            final WifiManager wifiManager = (WifiManager) mApplicationContext.getSystemService(Context.WIFI_SERVICE);

            // Wi-Fi being disabled, a null connection info or a null MAC each leave device.mac
            // out.
            if (wifiManager != null && wifiManager.isWifiEnabled()) {
                final WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    final String mac = wifiInfo.getMacAddress();
                    if (mac != null) {
                        dc.put("device.mac", mac.toUpperCase(Locale.US));
                    }
                }
            }
        }
    }

    /**
     * Gathers information from the run time device and app.
     */
    protected JSONObject getContext() throws JSONException {
        // Start with our MobileNative context
        JSONObject context = new JSONObject();
        // Fixed client identifiers sent with every request.
        context.put("client.version", "4.4.1");
        context.put("client.type", "MobileNative");
        // Values saved from earlier responses by postExecute are sent back here.
        context.put("clientStorage", AdEngineClientStorage.getSharedStorage(mApplicationContext).getValuesAsJSON());
        context.put("client.mraidVersion", "1.0");

        // Get identifierId and unique identifier
        GooglePlayServicesProxy gplayProxy = GooglePlayServicesProxy.getInstance();
        try{
            // Fetches at most once per process; on the main thread or with a null context it loads
            // nothing, so getAdId stays null unless an earlier background call succeeded.
            gplayProxy.loadAdvertisingInfo(mApplicationContext);
        } catch(final ClassNotFoundException e) {
          // A missing AdvertisingIdClient class becomes an unchecked exception, so getParameters
          // throws instead of building a request.
          throw new IllegalStateException("GooglePlayServices SDK is missing!", e);
        }
        String deviceAdId = gplayProxy.getAdId();

        // hasIDFA decides both which id is sent and, below, whether persistent identifiers are
        // added.
        boolean hasIDFA = deviceAdId != null;

        if (hasIDFA) {
           context.put("device.idfa", deviceAdId);
           context.put("device.limitedAdTracking", gplayProxy.getLimitedAdTracking());
        } else { // No advertising id available, using android id instead
           // Fallback when the advertising id could not be loaded, for example because this ran on
           // the main thread.
           String androidId = Settings.Secure.getString(mApplicationContext.getContentResolver(), Settings.Secure.ANDROID_ID);
           context.put("device.androidId", androidId);
        }

        // The add steps write distinct keys, so their order among themselves does not change the
        // result.
        addConnectionInfo(context);
        addDeviceInfo(context);
        addDisplayMetrics(context);
        addLocaleInfo(context);

        // only send deviceId (IMEI) and deviceMAC if there is no advertising id
        addTelephonyInfo(context, !hasIDFA);
        addWifiInfo(context, !hasIDFA);

        // Merged last, after every collected field is already in place.
        mContextOverrides.copyTo(context);
        return context;
    }

    /**
     * Gathers information from the client application.
     */
    protected JSONObject getMisc() throws JSONException {
        JSONObject overrides = new JSONObject();

        // The misc block carries only the client id.
        overrides.put("clientId", mClientId);
        return overrides;
    }

    @Override
    protected void postExecute(AdEngineResult result) {
        // Persists the response's client storage updates so the next getContext sends them as
        // clientStorage; subclasses that override postExecute call this first.
        AdEngineClientStorage.getSharedStorage(mApplicationContext).update(result.getClientStorageUpdates());
    }
}
