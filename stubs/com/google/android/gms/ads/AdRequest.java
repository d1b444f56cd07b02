// Stand-in for Google Mobile Ads' AdRequest (legacy API): the targeting a request carries.
package com.google.android.gms.ads;

import android.location.Location;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class AdRequest {
    public static final String DEVICE_ID_EMULATOR = "B3EEABB8EE11C2BE770B684D95219ECB";

    final List<String> testDevices = new ArrayList<>();
    final List<String> keywords = new ArrayList<>();
    Date birthday;
    int gender;
    boolean childDirected;
    Location location;

    AdRequest() {
    }

    @Override
    public String toString() {
        return "keywords=" + keywords + " birthday=" + birthday + " gender=" + gender
                + " childDirected=" + childDirected + " location=" + location + " testDevices=" + testDevices;
    }

    public static final class Builder {
        private final AdRequest request = new AdRequest();

        public Builder addTestDevice(String id) {
            request.testDevices.add(id);
            return this;
        }

        public Builder setBirthday(Date birthday) {
            request.birthday = birthday;
            return this;
        }

        public Builder setGender(int gender) {
            request.gender = gender;
            return this;
        }

        public Builder tagForChildDirectedTreatment(boolean childDirected) {
            request.childDirected = childDirected;
            return this;
        }

        public Builder setLocation(Location location) {
            request.location = location;
            return this;
        }

        public Builder addKeyword(String keyword) {
            request.keywords.add(keyword);
            return this;
        }

        /**
         * Returns the builder's own request rather than a new one, so Builder calls made after
         * build() still change a request already built; the library's build() makes a fresh
         * request each time.
         */
        public AdRequest build() {
            return request;
        }
    }
}
