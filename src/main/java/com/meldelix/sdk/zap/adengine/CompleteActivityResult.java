/*
 * Parses a completeActivity response: when the response data is a JSON object, its reward object's
 * type and value strings become an IncentivizedReward. Any other shape leaves the reward null,
 * which getReward returns as is and CompleteActivityCall reports as a failure.
 */
package com.meldelix.sdk.zap.adengine;

import com.meldelix.sdk.zap.model.IncentivizedReward;
import com.meldelix.sdk.zap.network.SimpleHttpResponse;

import org.json.JSONObject;

/*--------------------------------------------
 Subclasses of AdEngineResult represent specific
 AdEngine API call responses with strongly-typed
 accessor methods.
---------------------------------------------*/
public class CompleteActivityResult extends AdEngineResult {
    private IncentivizedReward mReward;

    public CompleteActivityResult(final SimpleHttpResponse res) {
        super(res);
        final Object reward = getData();
        if (reward instanceof JSONObject) {
            mReward = processData(reward);
        }
    }

    public String getRewardType() {
        return mReward.getType();
    }

    public String getRewardValue() {
        return mReward.getValue();
    }

    public IncentivizedReward getReward() {
        return mReward;
    }

    private IncentivizedReward processData(Object data) {
        IncentivizedReward result = null;
        if (data instanceof JSONObject) {
            JSONObject dataDict = (JSONObject) data;
            // optJSONObject returns null when reward is absent or not an object, leaving result
            // null.
            JSONObject rewardJson = dataDict.optJSONObject(CompleteActivityResultKey.Reward);
            if (rewardJson != null) {
                result = new IncentivizedReward(
                  rewardJson.optString(IncentivizedRewardJsonKey.Type), // reward.type
                  rewardJson.optString(IncentivizedRewardJsonKey.Value) // reward.value
                );
            }
        }
        return result;
    }
}
