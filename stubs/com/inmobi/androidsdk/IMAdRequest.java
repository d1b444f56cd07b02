// Stand-in for InMobi's IMAdRequest (found by name by the app's InMobi providers): the targeting a
// request carries.
package com.inmobi.androidsdk;

import android.location.Location;

import java.util.Calendar;
import java.util.Map;
import java.util.TreeMap;

public class IMAdRequest {
    public enum EthnicityType { Eth_Black, Eth_Asian, Eth_Hispanic, Eth_White, Eth_Other }

    public enum GenderType { MALE, FEMALE, OTHER }

    final Map<String, Object> targeting = new TreeMap<>();

    public IMAdRequest() {
    }

    public void setAge(int age) {
        targeting.put("age", age);
    }

    public void setAreaCode(String areaCode) {
        targeting.put("areaCode", areaCode);
    }

    public void setCurrentLocation(Location location) {
        targeting.put("location", location);
    }

    public void setDateOfBirth(Calendar dateOfBirth) {
        targeting.put("dateOfBirth", dateOfBirth.getTime());
    }

    public void setEthnicity(EthnicityType ethnicity) {
        targeting.put("ethnicity", ethnicity);
    }

    public void setGender(GenderType gender) {
        targeting.put("gender", gender);
    }

    public void setIncome(int income) {
        targeting.put("income", income);
    }

    public void setInterests(String interests) {
        targeting.put("interests", interests);
    }

    public void setLocationWithCityStateCountry(String city, String state, String country) {
        targeting.put("city", city + "," + state + "," + country);
    }

    public void setPostalCode(String postalCode) {
        targeting.put("postalCode", postalCode);
    }

    public void setRequestParams(Map<String, String> params) {
        targeting.put("params", params);
    }

    @Override
    public String toString() {
        return targeting.toString();
    }
}
