/*
 * Drives the InMobi banner SDK entirely through reflection, so a missing or changed SDK surfaces
 * as logged errors rather than link failures. The constructor resolves every class, constructor
 * and method once, and sets initialized only after all of them and a version call succeed.
 * createView builds the SDK view for a size code and attaches a dynamic proxy listener, loadAd
 * builds a fresh request from NexageAdManager's user data and hands it to the view, and fetchAd
 * clears the listener. The SDK's callbacks come back through InMobiAdListenerProxy, which ignores
 * them until initialized is true.
 */
package com.meldelix.gems;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.view.View;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

/**
 * Banner provider backed by the InMobi SDK, which is accessed through reflection.
 */
public final class InMobiBannerProvider extends BannerProvider {

    /**
     * Set by createView and null after a failed attempt; loadAd and fetchAd invoke SDK methods on
     * whatever it holds.
     */
    private View adView;

    /**
     * The SDK's nested enum types for ethnicity and gender, resolved first because several method
     * lookups below use them as parameter types.
     */
    private Class<?> ethnicityTypeClass;

    private Class<?> genderTypeClass;

    private Class<?> adRequestClass;

    private Class<?> adListenerClass;

    private Class<?> adViewClass;

    private Class<?> commonUtilClass;

    /**
     * Constructors come from getConstructor, which sees only public ones; methods come from
     * getDeclaredMethod, which sees only those declared on that exact class, not inherited ones.
     */
    private Constructor<?> adRequestConstructor;

    private Constructor<?> adViewConstructor;

    private Method getReleaseVersionMethod;

    private Method setAdListenerMethod;

    private Method setRefreshIntervalMethod;

    private Method setAgeMethod;

    private Method setAreaCodeMethod;

    private Method setCurrentLocationMethod;

    private Method setDateOfBirthMethod;

    private Method setEthnicityMethod;

    private Method setGenderMethod;

    private Method setIncomeMethod;

    private Method setInterestsMethod;

    private Method setLocationMethod;

    private Method setPostalCodeMethod;

    private Method setRequestParamsMethod;

    private Method loadNewAdMethod;

    /**
     * Static valueOf of each SDK enum, used to turn a constant's name string into the constant.
     */
    private Method ethnicityValueOfMethod;

    private Method genderValueOfMethod;

    /**
     * Replaced with a new request on every populateAdRequest, so targeting from an earlier load
     * never carries over.
     */
    private Object adRequest;

    public InMobiBannerProvider(Context context, Handler handler) {
        super(context, handler);
        
        NexageLog.debug("InMobiProvider", "entering constructor");
        // The first lookup that throws skips every later one and the initialized assignment,
        // leaving initialized false and the remaining fields null.
        try {
            commonUtilClass = Class.forName("com.inmobi.commons.IMCommonUtil");
            getReleaseVersionMethod = commonUtilClass.getDeclaredMethod("getReleaseVersion");

            ethnicityTypeClass = Class.forName("com.inmobi.androidsdk.IMAdRequest$EthnicityType");
            ethnicityValueOfMethod = ethnicityTypeClass.getDeclaredMethod("valueOf",
                    new Class[] { String.class });

            genderTypeClass = Class.forName("com.inmobi.androidsdk.IMAdRequest$GenderType");
            genderValueOfMethod = genderTypeClass.getDeclaredMethod("valueOf",
                    new Class[] { String.class });

            adRequestClass = Class.forName("com.inmobi.androidsdk.IMAdRequest");
            adRequestConstructor = adRequestClass.getConstructor();
            setAgeMethod = adRequestClass.getDeclaredMethod("setAge",
                    new Class[] { Integer.TYPE });
            setAreaCodeMethod = adRequestClass.getDeclaredMethod("setAreaCode",
                    new Class[] { String.class });
            setCurrentLocationMethod = adRequestClass.getDeclaredMethod("setCurrentLocation",
                    new Class[] { Location.class });
            setDateOfBirthMethod = adRequestClass.getDeclaredMethod("setDateOfBirth",
                    new Class[] { Calendar.class });
            setEthnicityMethod = adRequestClass.getDeclaredMethod("setEthnicity",
                    new Class[] { ethnicityTypeClass });
            setGenderMethod = adRequestClass.getDeclaredMethod("setGender",
                    new Class[] { genderTypeClass });
            setIncomeMethod = adRequestClass.getDeclaredMethod("setIncome",
                    new Class[] { Integer.TYPE });
            setInterestsMethod = adRequestClass.getDeclaredMethod("setInterests",
                    new Class[] { String.class });
            setLocationMethod = adRequestClass.getDeclaredMethod("setLocationWithCityStateCountry",
                    new Class[] { String.class, String.class, String.class });
            setPostalCodeMethod = adRequestClass.getDeclaredMethod("setPostalCode",
                    new Class[] { String.class });
            setRequestParamsMethod = adRequestClass.getDeclaredMethod("setRequestParams",
                    new Class[] { Map.class });

            adListenerClass = Class.forName("com.inmobi.androidsdk.IMAdListener");
            adViewClass = Class.forName("com.inmobi.androidsdk.IMAdView");

            // The view's constructor takes an Activity, an int size code and a string id, matching
            // the arguments createView passes.
            adViewConstructor = adViewClass.getConstructor(new Class[] { Activity.class,
                    Integer.TYPE, String.class });

            loadNewAdMethod = adViewClass.getDeclaredMethod("loadNewAd",
                    new Class[] { adRequestClass });
            setAdListenerMethod = adViewClass.getDeclaredMethod("setIMAdListener",
                    new Class[] { adListenerClass });
            setRefreshIntervalMethod = adViewClass.getDeclaredMethod("setRefreshInterval",
                    new Class[] { Integer.TYPE });

            // A static method, so the receiver is null; it runs last so that initialized is set
            // only once the SDK class has answered a real call.
            String version = (String) getReleaseVersionMethod.invoke(null);
            initialized = true;
            NexageLog.debug("InMobiProvider",
                    "SDK is initialized using InMobi version " + version);
        } catch (Exception e) {
            NexageLog.error("InMobiProvider",
                    "Failed to initialize InMobi SDK.");
            NexageLog.error("InMobiProvider",
                    "Make sure that the InMobi SDK JAR is in your classpath.");
            NexageLog.error("InMobiProvider", "Failed here:", e);
        }
    }

    @Override
    protected View createView(int width, int height, String id) {
        // Cleared first so that a failed attempt returns null instead of an earlier view.
        adView = null;
        try {
            int inMobiSize = toInMobiSize(width, height);
            // The switch has only a default branch, so every size code, -1 included, reaches the
            // SDK constructor.
            switch (inMobiSize) {
            default:
                NexageLog.debug("InMobiProvider", "createBannerView, inMobiSize:" + inMobiSize);
                adView = (View) adViewConstructor
                    .newInstance(new Object[] { activity, inMobiSize, id });
                if (adView != null) {
                    // The proxy implements the SDK listener interface and is defined in that
                    // interface's class loader, so every call the SDK makes on it lands in
                    // InMobiAdListenerProxy.invoke.
                    InvocationHandler adListenerProxy = new InMobiAdListenerProxy(this);
                    Object adListener = Proxy.newProxyInstance(
                            adListenerClass.getClassLoader(),
                            new Class[] { adListenerClass }, adListenerProxy);
                    setAdListenerMethod.invoke(adView, new Object[] { adListener });
                    setRefreshIntervalMethod.invoke(adView, new Object[] {
                        Integer.valueOf(-1) });
                }
            }
        } catch (Exception e) {
            NexageLog.error("InMobiProvider", "createBannerView:", e);
            adView = null;
        }
        return adView;
    }

    @Override
    protected void loadAd() {
        try {
            // If building the request throws, loadNewAd is skipped and the error is only logged.
            populateAdRequest();
            // When adView is null, reflection throws on this instance method, and the catch below
            // logs it.
            loadNewAdMethod.invoke(adView,
                    new Object[] { adRequest });

        } catch (Exception e) {
            NexageLog.error("InMobiProvider", "loadAdView:", e);
        }
    }

    @Override
    protected void fetchAd() {
        try {
            // Sets the SDK view's listener to null in place of the proxy attached by createView.
            setAdListenerMethod.invoke(adView,
                                       new Object[] { null });
        } catch (Exception e) {
            NexageLog.error("InMobiProvider", "loadAd:", e);
        }
    }

    @SuppressLint("DefaultLocale")
    private void populateAdRequest() throws IllegalAccessException,
            InstantiationException, InvocationTargetException {
        adRequest = adRequestConstructor.newInstance(new Object[] {});
        GregorianCalendar birthday = NexageAdManager.getBirthday();
        // Age counts calendar years only: a birth year of Y seen in year Y+30 gives 30 even before
        // the birthday. No birthday yields 0, and a non-positive age is not sent.
        int age = birthday == null ? 0 : new GregorianCalendar().get(Calendar.YEAR) - birthday.get(Calendar.YEAR);
        if (age > 0) {
            setAgeMethod.invoke(adRequest,
                    new Object[] { Integer.valueOf(age) });
        }

        String areaCode = NexageAdManager.getSdkBuild();
        if (areaCode != null) {
            setAreaCodeMethod.invoke(adRequest,
                    new Object[] { areaCode });
        }

        // Whatever the location provider returns, null included, is handed to the SDK unchecked.
        if (NexageAdManager.getLocationProvider() != null) {
            Location location = NexageAdManager
                    .getLocationProvider().getLocation();
            setCurrentLocationMethod.invoke(adRequest,
                    new Object[] { location });
        }

        // The same birthday is read again and sent as a full date of birth in addition to the age.
        GregorianCalendar calendar = NexageAdManager.getBirthday();
        if (calendar != null) {
            setDateOfBirthMethod.invoke(adRequest,
                    new Object[] { calendar });
        }

        if (NexageAdManager.getEthnicity() != null) {
            // Builds the SDK constant name from the ethnicity's text: lower-cased, any value
            // starting with african replaced by black, first letter raised and Eth_ prefixed, so a
            // value ASIAN becomes Eth_Asian. A name with no matching SDK constant makes valueOf
            // throw, which aborts the rest of the request.
            String enthnicity = NexageAdManager.getEthnicity().toString().toLowerCase(Locale.getDefault());

            if (enthnicity.startsWith("african")) {
                enthnicity = "black";
            }
            char firstChar = Character.toUpperCase(enthnicity.charAt(0));
            String rest = enthnicity.substring(1);
            Object enthnicityObj = ethnicityValueOfMethod.invoke(
                    null,
                    new Object[] { "Eth_" + firstChar + rest });
            setEthnicityMethod.invoke(adRequest,
                    new Object[] { enthnicityObj });
        }

        if (NexageAdManager.getUserGender() != null) {
            // Gender is passed by its upper-cased text as the SDK constant name; with no such
            // constant valueOf throws and loadAd logs the failure.
            String gender = NexageAdManager.getUserGender().toString().toUpperCase(Locale.getDefault());
            Object genderObj = genderValueOfMethod.invoke(null,
                    new Object[] { gender });
            setGenderMethod.invoke(adRequest,
                    new Object[] { genderObj });
        }

        String incomeText = NexageAdManager.getIncome();
        // Income is sent only when it is one to nine digits and above zero, which keeps parseInt
        // within int range: 52000 is sent, while 52k, 0 or ten digits send nothing.
        int income = incomeText != null && incomeText.matches("\\d{1,9}") ? Integer.parseInt(incomeText) : 0;
        if (income > 0) {
            setIncomeMethod.invoke(adRequest,
                    new Object[] { Integer.valueOf(income) });
        }

        String interests = NexageAdManager.getSearchQuery();
        if (interests != null) {
            setInterestsMethod.invoke(adRequest,
                    new Object[] { interests });
        }

        String city = NexageAdManager.getCity();
        String state = NexageAdManager.getState();
        String country = NexageAdManager.getCountry();

        // The location is sent when any one of the three parts is non-empty; null parts become
        // empty strings because the SDK method takes all three in one call.
        if (city != null && city.length() > 0 || state != null
                && state.length() > 0 || country != null
                && country.length() > 0) {
            if (city == null) {
                city = "";
            }
            if (state == null) {
                state = "";
            }
            if (country == null) {
                country = "";
            }
            setLocationMethod.invoke(adRequest, new Object[] { city,
                    state, country });
        }

        String postalCode = NexageAdManager.getZipCode();
        if (postalCode != null) {
            setPostalCodeMethod.invoke(adRequest,
                    new Object[] { postalCode });
        }

        Hashtable<String, String> params = NexageAdManager.getCustomParams();
        if (params != null) {
            // Copied entry by entry into a fresh HashMap, so later changes to NexageAdManager's
            // table don't reach this request.
            Map<String, String> paramsMap = new HashMap<String, String>();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                paramsMap.put(entry.getKey(), entry.getValue());
            }
            setRequestParamsMethod.invoke(adRequest,
                    new Object[] { paramsMap });
        }
    }

    /** Maps a requested banner size to an InMobi ad size code, or -1 if it is too small. */
    private static int toInMobiSize(int width, int height) {
        // Checks run in order and the first match wins: 320x50 gives 15, 468x60 gives 12, 728x90
        // gives 11, any size at least 320 by 250 gives 10, and anything narrower than 320 or
        // shorter than 50 gives -1.
        if (height < 50 || width < 320) {
            return -1;
        } else if (width >= 320 && height >= 250) {
            return 10;
        } else if (width >= 728 && height >= 90) {
            return 11;
        } else if (width >= 468 && width <= 728 && height >= 60) {
            return 12;
        } else if (width >= 120 && width < 300 && height >= 600) {
            return 13;
        } else if (height >= 50 && width >= 320) {
            return 15;
        }
        return -1;
    }
}
