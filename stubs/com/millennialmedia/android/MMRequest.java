// Stand-in for the Millennial Media ads SDK: the targeting request with the constants and members
// that MillennialRequestProxy looks up. It keeps the values set on it (toString
// lists them) and one user location for all requests.
package com.millennialmedia.android;

import android.location.Location;

import java.util.Map;
import java.util.TreeMap;

/**
 * Each named setter stores its value through put under its KEY_ constant in a map sorted by key,
 * so setting the same field twice keeps only the last value. setMetaValues copies arbitrary keys
 * into that same map and can overwrite those fields, and toString prints the entries in key order.
 * The static user location is null until setUserLocation is called.
 */
public class MMRequest {
    public static final String KEY_HEIGHT = "height";
    public static final String KEY_WIDTH = "width";
    public static final String KEY_AGE = "age";
    public static final String KEY_CHILDREN = "children";
    public static final String KEY_EDUCATION = "education";
    public static final String KEY_ETHNICITY = "ethnicity";
    public static final String KEY_GENDER = "gender";
    public static final String KEY_INCOME = "income";
    public static final String KEY_KEYWORDS = "keywords";
    public static final String KEY_MARITAL_STATUS = "marital";
    public static final String KEY_POLITICS = "politics";
    public static final String KEY_VENDOR = "vendor";
    public static final String KEY_ZIP_CODE = "zip";
    public static final String GENDER_MALE = "male";
    public static final String GENDER_FEMALE = "female";
    public static final String GENDER_OTHER = "other";
    public static final String ETHNICITY_MIDDLE_EASTERN = "middleeastern";
    public static final String ETHNICITY_ASIAN = "asian";
    public static final String ETHNICITY_BLACK = "black";
    public static final String ETHNICITY_HISPANIC = "hispanic";
    public static final String ETHNICITY_INDIAN = "indian";
    public static final String ETHNICITY_NATIVE_AMERICAN = "nativeamerican";
    public static final String ETHNICITY_PACIFIC_ISLANDER = "pacificislander";
    public static final String ETHNICITY_WHITE = "white";
    public static final String ETHNICITY_OTHER = "other";
    public static final String MARITAL_SINGLE = "single";
    public static final String MARITAL_MARRIED = "married";
    public static final String MARITAL_DIVORCED = "divorced";
    public static final String MARITAL_ENGAGED = "engaged";
    public static final String MARITAL_RELATIONSHIP = "relationship";
    public static final String MARITAL_OTHER = "other";
    public static final String EDUCATION_HIGH_SCHOOL = "highschool";
    public static final String EDUCATION_IN_COLLEGE = "incollege";
    public static final String EDUCATION_SOME_COLLEGE = "somecollege";
    public static final String EDUCATION_ASSOCIATES = "associates";
    public static final String EDUCATION_BACHELORS = "bachelors";
    public static final String EDUCATION_MASTERS = "masters";
    public static final String EDUCATION_DOCTORATE = "doctorate";
    public static final String EDUCATION_OTHER = "other";

    private static Location userLocation;
    private final Map<String, String> values = new TreeMap<String, String>();

    public MMRequest put(String key, String value) {
        values.put(key, value);
        return this;
    }

    public static void setUserLocation(Location location) {
        userLocation = location;
    }

    public static Location getUserLocation() {
        return userLocation;
    }

    public void setAge(String age) {
        put(KEY_AGE, age);
    }

    public void setChildren(String children) {
        put(KEY_CHILDREN, children);
    }

    public void setEducation(String education) {
        put(KEY_EDUCATION, education);
    }

    public void setEthnicity(String ethnicity) {
        put(KEY_ETHNICITY, ethnicity);
    }

    public void setGender(String gender) {
        put(KEY_GENDER, gender);
    }

    public void setIncome(String income) {
        put(KEY_INCOME, income);
    }

    public void setKeywords(String keywords) {
        put(KEY_KEYWORDS, keywords);
    }

    public void setMarital(String marital) {
        put(KEY_MARITAL_STATUS, marital);
    }

    public void setPolitics(String politics) {
        put(KEY_POLITICS, politics);
    }

    public void setVendor(String vendor) {
        put(KEY_VENDOR, vendor);
    }

    public void setZip(String zip) {
        put(KEY_ZIP_CODE, zip);
    }

    public void setMetaValues(Map<String, String> metaValues) {
        values.putAll(metaValues);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
