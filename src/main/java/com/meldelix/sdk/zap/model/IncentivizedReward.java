package com.meldelix.sdk.zap.model;

/** The reward the ad engine grants for a completed incentivized activity. */
public class IncentivizedReward {
    private final String type;
    private final String value;

    public IncentivizedReward(String type, String value) {
        this.type = type;
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
