/*
 * Records one ad impression attempt and round-trips it through JSON. An instance is built either
 * from a LineItem plus network identifiers, stamped with the current time, or parsed back from the
 * string that toString produces. toJSONObject writes the same ten keys that the JSON constructor
 * reads. Failures in either direction are logged and swallowed, which leaves a partly filled
 * object or JSON object rather than throwing.
 */
package com.meldelix.sdk.mobileads;

import android.util.Log;

import com.meldelix.sdk.zap.model.LineItem;

import java.util.Date;

import org.json.JSONObject;

public class AdImpressionDetails {
    public static final String LOG_TAG = AdImpressionDetails.class.getSimpleName();

    private static final String KEY_IMPRESSION_ID = "impressionId";
    private static final String KEY_SLOT_NAME = "slotName";
    private static final String KEY_SLOT_TYPE = "slotType";
    private static final String KEY_CREATIVE_TYPE = "creativeType";
    private static final String KEY_LINE_ITEM_ID = "lineItemId";
    private static final String KEY_CREATIVE_ID = "creativeId";
    private static final String KEY_PROVIDER_ID = "providerId";
    private static final String KEY_NETWORK = "network";
    private static final String KEY_NETWORK_CREATIVE_ID = "networkCreativeId";
    private static final String KEY_ATTEMPT_DATE = "attemptDate";

    private String mImpressionId;
    private String mSlotName;
    private LineItem.AdSlotType mSlotType;
    private String mCreativeType;
    private long mLineItemId;
    private long mCreativeId;
    private String mProviderId;
    private String mNetwork;
    private String mNetworkCreativeId;
    private Date mAttemptDate;

    /**
     * With a null line item, nothing is set: the strings, slot type and date stay null and both
     * ids stay 0, and the network arguments are ignored as well.
     */
    public AdImpressionDetails(LineItem lineItem, String network, String networkCreativeId) {
        if (lineItem != null) {
            mImpressionId = lineItem.getImpressionId();
            mSlotName = lineItem.getAdSlotName();
            mSlotType = lineItem.getAdSlotType();

            LineItem.AdCreativeType creativeType = lineItem.getAdCreativeType();
            // The creative type is kept as its enum name, so it serializes directly as a string.
            mCreativeType = (creativeType == null) ? null : creativeType.toString();

            mLineItemId = lineItem.getLineItemId();
            mCreativeId = lineItem.getCreativeId();
            mProviderId = lineItem.getProviderId();

            mNetwork = network;
            mNetworkCreativeId = networkCreativeId;

            // The attempt time is the moment this object is constructed.
            mAttemptDate = new Date();
        }
    }

    public AdImpressionDetails(String json) {
        try {
            JSONObject inputJson = new JSONObject(json);

            // Null string fields are left out when written, because org.json's put removes a key
            // given a null value, so a missing key reads back as null here.
            mImpressionId = inputJson.optString(KEY_IMPRESSION_ID, null);
            mSlotName = inputJson.optString(KEY_SLOT_NAME, null);

            // A missing slot type defaults to Interstitial. An unrecognized name makes valueOf
            // throw, and the catch below then leaves the creative type, ids, provider, network
            // fields and date unset.
            String slotType = inputJson.optString(KEY_SLOT_TYPE, LineItem.AdSlotType.Interstitial.toString());
            mSlotType = LineItem.AdSlotType.valueOf(slotType);

            mCreativeType = inputJson.optString(KEY_CREATIVE_TYPE, null);

            // optLong returns 0 for a missing or non-numeric key, the same default as an object
            // built from a null line item.
            mLineItemId = inputJson.optLong(KEY_LINE_ITEM_ID);
            mCreativeId = inputJson.optLong(KEY_CREATIVE_ID);
            mProviderId = inputJson.optString(KEY_PROVIDER_ID, null);
            mNetwork = inputJson.optString(KEY_NETWORK, null);
            mNetworkCreativeId = inputJson.optString(KEY_NETWORK_CREATIVE_ID, null);

            // A missing timestamp gives Date(0), the epoch, rather than a null date.
            mAttemptDate = new Date(inputJson.optLong(KEY_ATTEMPT_DATE));
        } catch (Exception e) {
            Log.e(LOG_TAG, "Could not construct AdImpressionDetails from JSON string: " + e.getLocalizedMessage());
        }
    }

    @Override
    public String toString() {
        // String.valueOf always yields text here, even if building the JSON failed partway.
        return String.valueOf(toJSONObject());
    }

    public JSONObject toJSONObject() {
        JSONObject returnJson = new JSONObject();

        try {
            returnJson.put(KEY_IMPRESSION_ID, mImpressionId);
            returnJson.put(KEY_SLOT_NAME, mSlotName);
            // When the slot type is null, this call throws, the catch logs the error, and the
            // returned object holds only the keys written before this point.
            returnJson.put(KEY_SLOT_TYPE, mSlotType.toString());
            returnJson.put(KEY_CREATIVE_TYPE, mCreativeType);
            // The creative id is written before the line item id, which is harmless because the
            // reader looks keys up by name.
            returnJson.put(KEY_CREATIVE_ID, mCreativeId);
            returnJson.put(KEY_LINE_ITEM_ID, mLineItemId);
            returnJson.put(KEY_PROVIDER_ID, mProviderId);
            returnJson.put(KEY_NETWORK, mNetwork);
            returnJson.put(KEY_NETWORK_CREATIVE_ID, mNetworkCreativeId);
            // The date is stored as milliseconds since the epoch, which the JSON constructor turns
            // back into a Date.
            returnJson.put(KEY_ATTEMPT_DATE, mAttemptDate.getTime());
        } catch (Exception e) {
            Log.e(LOG_TAG, "Error creating JSON from AdImpressionDetails: " + e.getLocalizedMessage());
        }

        return returnJson;
    }

    public String getImpressionId() {
        return mImpressionId;
    }

    public String getSlotName() {
        return mSlotName;
    }

    public LineItem.AdSlotType getSlotType() {
        return mSlotType;
    }

    public String getCreativeType() {
        return mCreativeType;
    }

    public long getLineItemId() {
        return mLineItemId;
    }

    public long getCreativeId() {
        return mCreativeId;
    }

    public String getProviderId() {
        return mProviderId;
    }

    public String getNetwork() {
        return mNetwork;
    }

    public String getNetworkCreativeId() {
        return mNetworkCreativeId;
    }

    public Date getAttemptDate() {
        return mAttemptDate;
    }
}
