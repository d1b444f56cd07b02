/*
 * Holds process-wide ad settings and user targeting data in static fields and runs one-time SDK
 * startup. init records screen density and size, fills settings still unset from manifest
 * meta-data, requires a DCN, a mediation URL and INTERNET permission, then stores the application
 * context and starts AdInitThread. That thread configures the activity, starts the SDK and calls
 * back into callFetchUserAgent, which posts UserAgentFetcher to the UI thread. A non-null
 * AdController.context marks startup as done, so later init calls skip it. Setters called before
 * init take priority, since init fills only fields that are still null.
 */
package com.meldelix.gems;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.List;

public class NexageAdManager {
    //Singleton Instance
    private final static NexageAdManager instance = new NexageAdManager();
    private static Boolean logEnabled = false;

    private static String dcn;
    private static String mediationUrl;
    /**
     * -1 means no interval has been accepted; setAdRefreshInterval stores only values from 2 to
     * 120.
     */
    private static int adRefreshInterval = -1;
    private static GregorianCalendar birthday = null;
    private static String income = null;
    private static String zipCode = null;
    private static String appId;
    private static LocationProvider locationProvider;
    private static String country;
    private static String city;
    private static String state;
    private static String gender;
    private static String occupation;
    private static Gender userGender = null;
    private static Ethnicity ethnicity = null;
    private static MaritalStatus maritalStatus = null;
    /**
     * Captured once at class load, so setBirthday measures ages against that year, not the year at
     * call time.
     */
    private static final GregorianCalendar currentDate = new GregorianCalendar();
    private static int bannerType;
    /**
     * Boxed so that null means unset: init fills these three only while they are null, and
     * isTestMode reads null as false.
     */
    private static Boolean testMode;
    private static Boolean facebookIdPermitted;
    private static Boolean allowJsPopups;

    private static String[] blockedCategories;
    private static List<String> keywords;
    private static String searchQuery;
    private static int adCategory = 9;
    private static Hashtable<String, String> targetingParams;

    private static String sdkBuild;
    private static String sdkVersion;
    private static String clientVersion;

    private static boolean interstitialEnabled = false;
    private static boolean forceRefresh = false;

    private static Hashtable<String, String> customParams;

    /**
     * Package-level entry that lets AdInitThread reach the private fetchUserAgent from its
     * background thread.
     */
    static void callFetchUserAgent(Activity activity) {
        fetchUserAgent(activity);
    }

    /**
     * Synchronized on the class, so concurrent init calls run one at a time and only the first to
     * set AdController.context performs startup.
     */
    public static synchronized void init(Context context) {
        NexageLog.debug("NexageAdManager", "init");
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException before any setup.
        Activity activity = (Activity) context;
        AdEnvironment.prepare();
        // The version check runs only for debuggable builds.
        if (((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0))
        {
            NexageLog.info("In Debug mode");
            new Thread(new DebugModeRunnable()).start();
        }

        // Startup runs only while AdController.context is null; once it is set below, repeated
        // init calls only repeat the log, prepare and debug-check steps above.
        if (AdController.context == null) {
            DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
            AdController.density = displaymetrics.density;
            // The longer screen edge goes to screenLongEdge and the shorter to screenShortEdge. For
            // example, 1080x1920 in either rotation gives 1920 and 1080.
            AdController.screenLongEdge = displaymetrics.widthPixels <= displaymetrics.heightPixels ? displaymetrics.heightPixels : displaymetrics.widthPixels;
            AdController.screenShortEdge = displaymetrics.widthPixels <= displaymetrics.heightPixels ? displaymetrics.widthPixels : displaymetrics.heightPixels;
            try {
                ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);
                if (ai != null && ai.metaData != null){
                    // Meta-data is read only for a value not already set; an empty or missing
                    // string leaves the field null, which then fails the checks below.
                    if(dcn == null){
                        String dcnStr = ai.metaData.getString("NEXAGE_DCN");
                        if(!TextUtils.isEmpty(dcnStr))  dcn = dcnStr;
                    }
                    if(mediationUrl == null){
                        String mu = ai.metaData.getString("NEXAGE_MEDIATION_URL");
                        if(!TextUtils.isEmpty(mu)) mediationUrl = mu;
                    }
                    // getBoolean returns the given default for a missing key: false for test mode
                    // and Facebook ID, true for JS popups.
                    if(testMode == null){
                        testMode = ai.metaData.getBoolean("NEXAGE_TEST_MODE",false);
                    }
                    if(facebookIdPermitted == null){
                        facebookIdPermitted = ai.metaData.getBoolean("NEXAGE_FACEBOOK_ID_PERMITTED",false);
                    }

                    if(allowJsPopups == null){
                        allowJsPopups = ai.metaData.getBoolean("NEXAGE_ALLOW_JS_POPUPS",true);
                    }

                    if(NexageLog.logDisabled == null){
                        NexageLog.logDisabled = !ai.metaData.getBoolean("NEXAGE_LOGGING",false);
                    }
                }else{
                    // With no meta-data bundle the same defaults apply, except logging: it is left
                    // enabled here, whereas a bundle without NEXAGE_LOGGING disables it.
                    if(testMode == null) testMode = false;
                    if(facebookIdPermitted == null) facebookIdPermitted = false;
                    if(allowJsPopups == null) allowJsPopups = true;
                    if(NexageLog.logDisabled == null) NexageLog.logDisabled = false;
                }
            } catch (Exception e) {
                // manifest meta-data is optional; values may also be set programmatically
            }
            NexageLog.startLogFileCheck();
            // A missing DCN or mediation URL is fatal. AdController.context is still null then, so
            // a later init call, after the setting is made, runs this whole block again.
            if(dcn == null){
                NexageLog.error("Did not setDCN via NexageAdManager.setDCN() method");
                NexageLog.error("Unable to find meta-data value for NEXAGE_DCN in AndroidManifest.xml");
                throw new IllegalStateException("NexageSDK: NEXAGE_DCN is not set in AndroidManifest.xml and NexageAdManager.setDCN() is not called");
            }
            if(mediationUrl == null){
                NexageLog.error("Did not set MediationURL via NexageAdManager.setMediationURL() method");
                NexageLog.error("Unable to find meta-data value for NEXAGE_MEDIATION_URL in AndroidManifest.xml");
                throw new IllegalStateException("NexageSDK: NEXAGE_MEDIATION_URL is not set in AndroidManifest.xml and NexageAdManager.setMediationURL() is not called");
            }
            // Checked after the DCN and URL, so a missing setting is reported before a missing
            // permission.
            if (context.checkCallingOrSelfPermission("android.permission.INTERNET") == PackageManager.PERMISSION_DENIED) {
                NexageLog.error("No INTERNET permission, could not get ad...");
                throw new IllegalStateException("NexageSDK: No INTERNET permission, could not get ad...");
            } else {
                // Storing the application context rather than the activity marks startup done; the
                // activity itself goes only to AdInitThread.
                AdController.context = context.getApplicationContext();
                new AdInitThread(activity).start();
                return;
            }
        }
    }

    /**
     * Only posts the fetcher; the class lock is released once it is queued, before the WebView
     * work runs on the UI thread.
     */
    private static synchronized void fetchUserAgent(Activity activity) {
        activity.runOnUiThread(new UserAgentFetcher(activity));
    }

    public static void setTestMode(boolean testMode){
        NexageAdManager.testMode =  testMode;
    }

    public static boolean isTestMode(){
        return testMode == null ? false : testMode.booleanValue();
    }

    /**
     * Case-insensitive match against each blocked category; false when no list is set, and a null
     * category never matches since equalsIgnoreCase returns false for null.
     */
    public static boolean isBlockedCategory(String category){
        if(blockedCategories != null){
            for(String str : blockedCategories){
                if(str.equalsIgnoreCase(category)){
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Unboxes the field directly, so init must have filled it first; while it is still null,
     * unboxing throws NullPointerException.
     */
    public static boolean isAllowJsPopups(){
        return allowJsPopups;
    }

    public static boolean containsKeyword(String str){
        return (keywords != null && keywords.contains(str)) ? true : false;
    }

    public static boolean isLogEnabled(){
        return logEnabled;
    }

    /**
     * Like isAllowJsPopups, unboxes directly and needs init to have set the field first.
     */
    public static boolean isFacebookIdPermitted(){
        return facebookIdPermitted;
    }

    /**
     * Calling this before init overrides NEXAGE_DCN meta-data, since init reads the manifest only
     * while the field is null.
     */
    public static void setDcn(String dcn) {
        NexageAdManager.dcn = dcn;
    }

    public static String  getDcn() {
        return NexageAdManager.dcn;
    }

    public static void setMediationUrl(String mediationUrl) {
        NexageAdManager.mediationUrl = mediationUrl;
    }

    public static String getMediationUrl() {
        return NexageAdManager.mediationUrl;
    }

    public static void setIncome(String income) {
        NexageAdManager.income = income;
    }

    public static String getIncome() {
        return NexageAdManager.income;
    }

    public static void setAppId(String appId) {
        NexageAdManager.appId = appId;
    }

    public static String getAppId() {
        return NexageAdManager.appId;
    }

    public static void setZipCode(String zip) {
        zipCode = zip;
    }

    public static String getZipCode() {
        return zipCode;
    }

    /**
     * Values outside 2 to 120 are ignored without notice and the previous interval stays; for
     * example, 1 or 121 leave it at -1 if nothing was accepted before.
     */
    public static void setAdRefreshInterval (int interval) {
        if (interval >= 2 && interval <= 120) {
            adRefreshInterval = interval;
        }
    }

    public static int getAdRefreshInterval() {
        return adRefreshInterval;
    }

    /**
     * Checks Date of Birth to make sure it is in a valid age range between 5 and 100.
     * If bad input set Date of Birth to null.
     */
    public static void setBirthday(GregorianCalendar birthday) {
        // Age is the difference of calendar years only, ignoring month and day: if the load-time
        // year is Y, a birthday in Y-5 gives 5 and is kept, while one in Y-101 gives 101 and
        // clears the field. A rejected value also drops any birthday set earlier.
        if (birthday != null) {
            int age = currentDate.get(Calendar.YEAR) - birthday.get(Calendar.YEAR);
            if (5 <= age && age <= 100) {
                NexageAdManager.birthday = birthday;
            } else {
                NexageLog.warn("NexageAdManager", "setBirthday bad input: Are you really " + age + " years old?");
                NexageAdManager.birthday = null;
            }
        } else {
            NexageAdManager.birthday = null;
        }
    }

    public static GregorianCalendar getBirthday() {
        return NexageAdManager.birthday;
    }

    public static String getCountry() {
        return country;
    }

    public static String getCity() {
        return NexageAdManager.city;
    }

    public static String getState() {
        return NexageAdManager.state;
    }

    public static String getGender() {
        return NexageAdManager.gender;
    }

    public static String getOccupation() {
        return NexageAdManager.occupation;
    }

    public static Ethnicity getEthnicity() {
        return ethnicity;
    }

    public static void setUserGender(Gender userGender) {
        NexageAdManager.userGender = userGender;
    }

    public static Gender getUserGender() {
        return userGender;
    }

    public static MaritalStatus getMaritalStatus() {
        return maritalStatus;
    }

    public static int getBannerType() {
        return bannerType;
    }

    /**
     * Sets the search string, truncated to at most 256 characters.
     */
    public static void setSearchQuery(String searchQuery) {
        NexageAdManager.searchQuery = truncateToLimit(searchQuery);
    }

    /**
     * Truncates a comma-separated string longer than 256 characters,
     * keeping only whole tokens that fit within the limit.
     */
    private static String truncateToLimit(String str) {
    	String retval = str;
    	// Null and strings of 256 characters or fewer come back unchanged, empty tokens included.
    	if (str != null && str.length() > 256) {
    		retval = "";
    		// count is the joined length so far, with one comma before each token after the first;
    		// tokens of 200, 50 and 10 characters give 200, then 251, then 262, which ends the
    		// loop and keeps 251 characters.
    		int count = 0;
			for (String token : str.split(",")) {
				// Empty tokens from doubled commas are skipped and add no comma.
				if (token.length() > 0) {
					if (count > 0) count++;
					count += token.length();
					// The loop stops at the first token that does not fit, so later shorter tokens
					// are dropped as well; a first token over 256 characters leaves an empty
					// string.
					if (count > 256) break;
					if (retval.length() > 0) retval += ",";
					retval += token;
				}
			}
    	}
    	return retval;
    }

    /**
     * Gets search string set via {@link #setSearchQuery(String)}.
     */
    public static String getSearchQuery() {
        return NexageAdManager.searchQuery;
    }

    /**
     * Returns the stored table itself, not a copy, so a caller's changes are seen by every later
     * caller.
     */
    public static Hashtable<String, String> getTargetingParams() {
        return NexageAdManager.targetingParams;
    }

    public static synchronized Hashtable<String, String> getCustomParams() {
        return NexageAdManager.customParams;
    }

    public static String getSdkBuild() {
        return sdkBuild;
    }

    public static String getSdkVersion() {
        return sdkVersion;
    }

    public static String getClientVersion() {
        return clientVersion;
    }

    public static int getAdCategory() {
        return NexageAdManager.adCategory;
    }

    public static LocationProvider getLocationProvider() {
        return NexageAdManager.locationProvider;
    }

    public static void setLocationProvider(LocationProvider locationProvider) {
        NexageAdManager.locationProvider = locationProvider;
    }

    public static void setInterstitialEnabled(boolean value) {
        interstitialEnabled = value;
    }

    public static boolean isInterstitialEnabled() {
        return interstitialEnabled;
    }

    public static void setForceRefresh(boolean value) {
        forceRefresh = value;
    }

    public static boolean isForceRefresh() {
        return forceRefresh;
    }

    /**
     * Private, so the static instance is the only object of this class; all state and behaviour
     * are static.
     */
    private NexageAdManager() {
    }

}
