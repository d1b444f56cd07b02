package com.meldelix.sdk.zap.model;

/** One ad that the ad engine selected for a slot, with the ids that its impression records. */
public class LineItem {
    /** The slot kinds, one for each kind of ad the ad factory creates. */
    public enum AdSlotType {
        Interstitial, Rewarded, Incentivized, Prestitial, Banner, XPromoChiclets, XPromoTicker,
        XPromoNewsTab
    }

    /** The creative kinds that the bundled ad views show. */
    public enum AdCreativeType {
        Html, Mraid, Video
    }

    private final String impressionId;
    private final String adSlotName;
    private final AdSlotType adSlotType;
    private final AdCreativeType adCreativeType;
    private final long lineItemId;
    private final long creativeId;
    private final String providerId;

    public LineItem(String impressionId, String adSlotName, AdSlotType adSlotType,
            AdCreativeType adCreativeType, long lineItemId, long creativeId, String providerId) {
        this.impressionId = impressionId;
        this.adSlotName = adSlotName;
        this.adSlotType = adSlotType;
        this.adCreativeType = adCreativeType;
        this.lineItemId = lineItemId;
        this.creativeId = creativeId;
        this.providerId = providerId;
    }

    public String getImpressionId() {
        return impressionId;
    }

    public String getAdSlotName() {
        return adSlotName;
    }

    public AdSlotType getAdSlotType() {
        return adSlotType;
    }

    public AdCreativeType getAdCreativeType() {
        return adCreativeType;
    }

    public long getLineItemId() {
        return lineItemId;
    }

    public long getCreativeId() {
        return creativeId;
    }

    public String getProviderId() {
        return providerId;
    }
}
