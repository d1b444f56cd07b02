// Stand-in for the Millennial Media ads SDK: the ad interface whose members
// MillennialAdProxy looks up by name.
package com.millennialmedia.android;

public interface MMAd {
    void setApid(String apid);

    String getApid();

    void setIgnoresDensityScaling(boolean ignoresDensityScaling);

    boolean getIgnoresDensityScaling();

    void setListener(RequestListener listener);

    void setMMRequest(MMRequest request);

    MMRequest getMMRequest();
}
