/*
 * Gives typed Java access to the SDK's MMRequest, whose class comes from MillennialClass, without
 * compiling against it. The no-argument constructor creates the request and looks up every
 * reflective handle once, and getInstance creates a request on demand. put and the setters then
 * write targeting values into the shared request, while the user location goes through static
 * MMRequest methods. Each public method catches its own failure and logs under
 * MillennialProxy.LOG_TAG, so callers see null or nothing instead of an exception.
 */
package com.meldelix.sdk.mobileads;

import android.location.Location;
import android.util.Log;

import com.meldelix.sdk.zap.reflection.ReflectionConstructor;
import com.meldelix.sdk.zap.reflection.ReflectionField;
import com.meldelix.sdk.zap.reflection.ReflectionMethod;

import java.util.Map;

/**
 * Builds and configures an MMRequest through reflection. The request lives in the static INSTANCE,
 * so all proxies of this class read and write the same request, and constructing another proxy
 * replaces it.
 */
public class MillennialRequestProxy {
   /**
    * Static, whereas every handle below belongs to one proxy: a proxy made with the one-argument
    * constructor has no handles at all, so its setters only log.
    */
   private static Object INSTANCE;
   /**
    * From here to mEducationOtherField, each field holds a handle to the MMRequest constant of the
    * matching name, looked up in the constructor.
    */
   private ReflectionField mKeyHeightField;
   private ReflectionField mKeyWidthField;
   private ReflectionField mKeyAgeField;
   private ReflectionField mKeyChildrenField;
   private ReflectionField mKeyEducationField;
   private ReflectionField mKeyEthnicityField;
   private ReflectionField mKeyGenderField;
   private ReflectionField mKeyIncomeField;
   private ReflectionField mKeyKeywordsField;
   private ReflectionField mKeyMaritalStatusField;
   private ReflectionField mKeyPoliticsField;
   private ReflectionField mKeyVendorField;
   private ReflectionField mKeyZipCodeField;
   private ReflectionField mGenderMaleField;
   private ReflectionField mGenderFemaleField;
   private ReflectionField mGenderOtherField;
   private ReflectionField mEthnicityMiddleEasternField;
   private ReflectionField mEthnicityAsianField;
   private ReflectionField mEthnicityBlackField;
   private ReflectionField mEthnicityHispanicField;
   private ReflectionField mEthnicityIndianField;
   private ReflectionField mEthnicityNativeAmericanField;
   private ReflectionField mEthnicityPacificIslanderField;
   private ReflectionField mEthnicityWhiteField;
   private ReflectionField mEthnicityOtherField;
   private ReflectionField mMaritalSingleField;
   private ReflectionField mMaritalMarriedField;
   private ReflectionField mMaritalDivorcedField;
   private ReflectionField mMaritalEngagedField;
   private ReflectionField mMaritalRelationshipField;
   private ReflectionField mMaritalOtherField;
   private ReflectionField mEducationHighSchoolField;
   private ReflectionField mEducationInCollegeField;
   private ReflectionField mEducationSomeCollegeField;
   private ReflectionField mEducationAssociatesField;
   private ReflectionField mEducationBachelorsField;
   private ReflectionField mEducationMastersField;
   private ReflectionField mEducationDoctorateField;
   private ReflectionField mEducationOtherField;
   /**
    * Held per proxy like the method handles, and looked up again on each no-argument construction.
    */
   private ReflectionConstructor sConstructor;
   /**
    * Looked up with two String parameters, so put takes only string values.
    */
   private ReflectionMethod mPutMethod;
   private ReflectionMethod mSetUserLocationMethod;
   private ReflectionMethod mGetUserLocationMethod;
   /**
    * Each setter handle from here to mSetZipMethod takes one String; its public method passes the
    * argument through without checking or converting it.
    */
   private ReflectionMethod mSetAgeMethod;
   private ReflectionMethod mSetChildrenMethod;
   private ReflectionMethod mSetEducationMethod;
   private ReflectionMethod mSetEthnicityMethod;
   private ReflectionMethod mSetGenderMethod;
   private ReflectionMethod mSetIncomeMethod;
   private ReflectionMethod mSetKeywordsMethod;
   private ReflectionMethod mSetMaritalMethod;
   private ReflectionMethod mSetPoliticsMethod;
   private ReflectionMethod mSetVendorMethod;
   private ReflectionMethod mSetZipMethod;
   /**
    * The raw Map parameter type matches the SDK method whatever its generic type arguments are,
    * because generics are erased.
    */
   private ReflectionMethod mSetMetaValuesMethod;

   /**
    * The new MMRequest becomes the shared INSTANCE before any lookup runs. It therefore exists
    * even if a later field or method lookup throws IllegalArgumentException. Handles after the
    * failing lookup stay null.
    */
   public MillennialRequestProxy() {
      // Only IllegalArgumentException is caught, so any other exception from a lookup or from the
      // MMRequest constructor call reaches the caller, including through getInstance.
      try {
         // The empty parameter array selects MMRequest's no-argument constructor.
         this.sConstructor = new ReflectionConstructor(MillennialClass.MMRequest, new Class[0]);
         INSTANCE = this.sConstructor.invoke(new Object[0]);
         // When a lookup fails, the setters whose handles stay null throw NullPointerException
         // inside their own try blocks, so a partly built proxy logs on those calls instead of
         // crashing.
         this.mKeyHeightField = new ReflectionField(MillennialClass.MMRequest, "KEY_HEIGHT");
         this.mKeyWidthField = new ReflectionField(MillennialClass.MMRequest, "KEY_WIDTH");
         this.mKeyAgeField = new ReflectionField(MillennialClass.MMRequest, "KEY_AGE");
         this.mKeyChildrenField = new ReflectionField(MillennialClass.MMRequest, "KEY_CHILDREN");
         this.mKeyEducationField = new ReflectionField(MillennialClass.MMRequest, "KEY_EDUCATION");
         this.mKeyEthnicityField = new ReflectionField(MillennialClass.MMRequest, "KEY_ETHNICITY");
         this.mKeyGenderField = new ReflectionField(MillennialClass.MMRequest, "KEY_GENDER");
         this.mKeyIncomeField = new ReflectionField(MillennialClass.MMRequest, "KEY_INCOME");
         this.mKeyKeywordsField = new ReflectionField(MillennialClass.MMRequest, "KEY_KEYWORDS");
         this.mKeyMaritalStatusField = new ReflectionField(MillennialClass.MMRequest, "KEY_MARITAL_STATUS");
         this.mKeyPoliticsField = new ReflectionField(MillennialClass.MMRequest, "KEY_POLITICS");
         this.mKeyVendorField = new ReflectionField(MillennialClass.MMRequest, "KEY_VENDOR");
         this.mKeyZipCodeField = new ReflectionField(MillennialClass.MMRequest, "KEY_ZIP_CODE");
         this.mGenderMaleField = new ReflectionField(MillennialClass.MMRequest, "GENDER_MALE");
         this.mGenderFemaleField = new ReflectionField(MillennialClass.MMRequest, "GENDER_FEMALE");
         this.mGenderOtherField = new ReflectionField(MillennialClass.MMRequest, "GENDER_OTHER");
         this.mEthnicityMiddleEasternField = new ReflectionField(MillennialClass.MMRequest, "ETHNICITY_MIDDLE_EASTERN");
         this.mEthnicityAsianField = new ReflectionField(MillennialClass.MMRequest, "ETHNICITY_ASIAN");
         this.mEthnicityBlackField = new ReflectionField(MillennialClass.MMRequest, "ETHNICITY_BLACK");
         this.mEthnicityHispanicField = new ReflectionField(MillennialClass.MMRequest, "ETHNICITY_HISPANIC");
         this.mEthnicityIndianField = new ReflectionField(MillennialClass.MMRequest, "ETHNICITY_INDIAN");
         this.mEthnicityNativeAmericanField = new ReflectionField(MillennialClass.MMRequest, "ETHNICITY_NATIVE_AMERICAN");
         this.mEthnicityPacificIslanderField = new ReflectionField(MillennialClass.MMRequest, "ETHNICITY_PACIFIC_ISLANDER");
         this.mEthnicityWhiteField = new ReflectionField(MillennialClass.MMRequest, "ETHNICITY_WHITE");
         this.mEthnicityOtherField = new ReflectionField(MillennialClass.MMRequest, "ETHNICITY_OTHER");
         this.mMaritalSingleField = new ReflectionField(MillennialClass.MMRequest, "MARITAL_SINGLE");
         this.mMaritalMarriedField = new ReflectionField(MillennialClass.MMRequest, "MARITAL_MARRIED");
         this.mMaritalDivorcedField = new ReflectionField(MillennialClass.MMRequest, "MARITAL_DIVORCED");
         this.mMaritalEngagedField = new ReflectionField(MillennialClass.MMRequest, "MARITAL_ENGAGED");
         this.mMaritalRelationshipField = new ReflectionField(MillennialClass.MMRequest, "MARITAL_RELATIONSHIP");
         this.mMaritalOtherField = new ReflectionField(MillennialClass.MMRequest, "MARITAL_OTHER");
         this.mEducationHighSchoolField = new ReflectionField(MillennialClass.MMRequest, "EDUCATION_HIGH_SCHOOL");
         this.mEducationInCollegeField = new ReflectionField(MillennialClass.MMRequest, "EDUCATION_IN_COLLEGE");
         this.mEducationSomeCollegeField = new ReflectionField(MillennialClass.MMRequest, "EDUCATION_SOME_COLLEGE");
         this.mEducationAssociatesField = new ReflectionField(MillennialClass.MMRequest, "EDUCATION_ASSOCIATES");
         this.mEducationBachelorsField = new ReflectionField(MillennialClass.MMRequest, "EDUCATION_BACHELORS");
         this.mEducationMastersField = new ReflectionField(MillennialClass.MMRequest, "EDUCATION_MASTERS");
         this.mEducationDoctorateField = new ReflectionField(MillennialClass.MMRequest, "EDUCATION_DOCTORATE");
         this.mEducationOtherField = new ReflectionField(MillennialClass.MMRequest, "EDUCATION_OTHER");
         // The method lookups run after all field lookups, so a missing constant also leaves put
         // and every setter without a handle.
         this.mPutMethod = new ReflectionMethod(MillennialClass.MMRequest, "put", new Class[]{String.class, String.class});
         this.mSetUserLocationMethod = new ReflectionMethod(MillennialClass.MMRequest, "setUserLocation", new Class[]{Location.class});
         this.mGetUserLocationMethod = new ReflectionMethod(MillennialClass.MMRequest, "getUserLocation");
         this.mSetAgeMethod = new ReflectionMethod(MillennialClass.MMRequest, "setAge", new Class[]{String.class});
         this.mSetChildrenMethod = new ReflectionMethod(MillennialClass.MMRequest, "setChildren", new Class[]{String.class});
         this.mSetEducationMethod = new ReflectionMethod(MillennialClass.MMRequest, "setEducation", new Class[]{String.class});
         this.mSetEthnicityMethod = new ReflectionMethod(MillennialClass.MMRequest, "setEthnicity", new Class[]{String.class});
         this.mSetGenderMethod = new ReflectionMethod(MillennialClass.MMRequest, "setGender", new Class[]{String.class});
         this.mSetIncomeMethod = new ReflectionMethod(MillennialClass.MMRequest, "setIncome", new Class[]{String.class});
         this.mSetKeywordsMethod = new ReflectionMethod(MillennialClass.MMRequest, "setKeywords", new Class[]{String.class});
         this.mSetMaritalMethod = new ReflectionMethod(MillennialClass.MMRequest, "setMarital", new Class[]{String.class});
         this.mSetPoliticsMethod = new ReflectionMethod(MillennialClass.MMRequest, "setPolitics", new Class[]{String.class});
         this.mSetVendorMethod = new ReflectionMethod(MillennialClass.MMRequest, "setVendor", new Class[]{String.class});
         this.mSetZipMethod = new ReflectionMethod(MillennialClass.MMRequest, "setZip", new Class[]{String.class});
         this.mSetMetaValuesMethod = new ReflectionMethod(MillennialClass.MMRequest, "setMetaValues", new Class[]{Map.class});
      } catch (IllegalArgumentException e) {
         // Swallowed here, so the caller gets a proxy object back after this failure and cannot
         // tell from it whether every lookup succeeded.
         Log.e(MillennialProxy.LOG_TAG, "Trouble getting required MMRequest fields/methods via reflection", e);
      }

   }

   /**
    * Only replaces the shared INSTANCE with an object created by the SDK; no field or method
    * lookups run here.
    */
   MillennialRequestProxy(Object instance) {
      // No null check: passing null clears the shared request, and the next getInstance call then
      // builds a fresh one.
      INSTANCE = instance;
   }

   /**
    * Returns the static request whichever proxy it is called on. Example: after new
    * MillennialRequestProxy(sdkRequest), getInstance on a proxy built earlier returns sdkRequest,
    * not the request that proxy created.
    */
   public Object getInstance() {
      // The temporary proxy is dropped at once; only its assignment to INSTANCE is kept.
      if(INSTANCE == null) {
         // The constructor stores the new MMRequest in INSTANCE.
         new MillennialRequestProxy();
      }

      // Can still be null: if the MMRequest constructor lookup or call fails with
      // IllegalArgumentException, the constructor catches it before INSTANCE is assigned.
      return INSTANCE;
   }

   /**
    * Compares no state of its own: while a shared request exists, any two proxies are equal, since
    * all of them stand for the same INSTANCE; while INSTANCE is null, nothing is equal, not even a
    * proxy to itself. Example: after new MillennialRequestProxy(null), p.equals(p) is false.
    */
   @Override
   public boolean equals(Object other) {
      boolean equal;
      if(other != null && other instanceof MillennialRequestProxy && INSTANCE != null) {
         equal = true;
      } else {
         equal = false;
      }

      return equal;
   }

   public MillennialRequestProxy put(String key, String value) {
      // Returns this for chaining, or null when the call throws. A chained call after a failed put
      // then fails at the caller.
      MillennialRequestProxy result = this;

      try {
         // The SDK's return value is requested as an MMRequest and then discarded; chaining
         // continues on this proxy.
         this.mPutMethod.invokeObjectOfType(INSTANCE, MillennialClass.MMRequest, null, new Object[]{key, value});
      } catch (Exception e) {
         // Also reached when mPutMethod stayed null after a failed lookup, since the
         // NullPointerException is an Exception too.
         Log.e(MillennialProxy.LOG_TAG, "Error with put", e);
         result = null;
      }

      return result;
   }

   /**
    * Does not use INSTANCE, so it works before any request exists; only the handle from a
    * successful lookup is needed.
    */
   public void setUserLocation(Location location) {
      try {
         // Null target: setUserLocation is invoked as a static method of MMRequest, so the
         // location is not stored on INSTANCE.
         this.mSetUserLocationMethod.invokeObject(null, new Object[]{location});
      } catch (Exception e) {
         Log.e(MillennialProxy.LOG_TAG, "Error setting user location", e);
      }

   }

   /**
    * Independent of INSTANCE like the setter; a null result can come from the SDK or from a logged
    * failure.
    */
   public Location getUserLocation() {
      Location location;
      try {
         // Also a static call; returns null when it throws.
         location = this.mGetUserLocationMethod.invokeObjectOfType(null, Location.class, null);
      } catch (Exception e) {
         Log.e(MillennialProxy.LOG_TAG, "Error getting user location", e);
         location = null;
      }

      return location;
   }

   /**
    * Reads INSTANCE at call time, so values set before a later no-argument construction stay on
    * the replaced request and do not reach the new one.
    */
   public void setAge(String age) {
      try {
         // This and the setters below take String values and target the shared INSTANCE. A failure
         // in any of them only logs.
         this.mSetAgeMethod.invokeObject(INSTANCE, new Object[]{age});
      } catch (Exception e) {
         Log.e(MillennialProxy.LOG_TAG, "Error setting age", e);
      }

   }

   public void setChildren(String children) {
      try {
         this.mSetChildrenMethod.invokeObject(INSTANCE, new Object[]{children});
      } catch (Exception e) {
         Log.e(MillennialProxy.LOG_TAG, "Error setting children", e);
      }

   }

   public void setEducation(String education) {
      try {
         this.mSetEducationMethod.invokeObject(INSTANCE, new Object[]{education});
      } catch (Exception e) {
         Log.e(MillennialProxy.LOG_TAG, "Error setting education", e);
      }

   }

   public void setEthnicity(String ethnicity) {
      try {
         this.mSetEthnicityMethod.invokeObject(INSTANCE, new Object[]{ethnicity});
      } catch (Exception e) {
         Log.e(MillennialProxy.LOG_TAG, "Error setting ethnicity", e);
      }

   }

   /**
    * The string is passed as is; nothing here maps it to the GENDER_ constants held by the handles
    * above, and the same holds for ethnicity, marital status and education.
    */
   public void setGender(String gender) {
      try {
         this.mSetGenderMethod.invokeObject(INSTANCE, new Object[]{gender});
      } catch (Exception e) {
         Log.e(MillennialProxy.LOG_TAG, "Error setting gender", e);
      }

   }

   public void setIncome(String income) {
      try {
         this.mSetIncomeMethod.invokeObject(INSTANCE, new Object[]{income});
      } catch (Exception e) {
         Log.e(MillennialProxy.LOG_TAG, "Error setting income", e);
      }

   }

   public void setKeywords(String keywords) {
      try {
         this.mSetKeywordsMethod.invokeObject(INSTANCE, new Object[]{keywords});
      } catch (Exception e) {
         Log.e(MillennialProxy.LOG_TAG, "Error setting keywords", e);
      }

   }

   public void setMarital(String marital) {
      try {
         this.mSetMaritalMethod.invokeObject(INSTANCE, new Object[]{marital});
      } catch (Exception e) {
         Log.e(MillennialProxy.LOG_TAG, "Error setting marital", e);
      }

   }

   public void setPolitics(String politics) {
      try {
         this.mSetPoliticsMethod.invokeObject(INSTANCE, new Object[]{politics});
      } catch (Exception e) {
         Log.e(MillennialProxy.LOG_TAG, "Error setting politics", e);
      }

   }

   public void setVendor(String vendor) {
      try {
         this.mSetVendorMethod.invokeObject(INSTANCE, new Object[]{vendor});
      } catch (Exception e) {
         Log.e(MillennialProxy.LOG_TAG, "Error setting vendor", e);
      }

   }

   public void setZip(String zip) {
      try {
         this.mSetZipMethod.invokeObject(INSTANCE, new Object[]{zip});
      } catch (Exception e) {
         Log.e(MillennialProxy.LOG_TAG, "Error setting zip", e);
      }

   }

   public void setMetaValues(Map<String, String> metaValues) {
      try {
         // The map is passed as given; the lookup matches on the raw Map type.
         this.mSetMetaValuesMethod.invokeObject(INSTANCE, new Object[]{metaValues});
      } catch (Exception e) {
         Log.e(MillennialProxy.LOG_TAG, "Error setting meta values", e);
      }

   }
}
