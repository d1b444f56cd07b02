/*
 * Sends a completeActivity AdEngine call: the base request gets the credit's JSON added under
 * activityPayload, the HTTP response is parsed into a CompleteActivityResult, and postExecute
 * reports to the listener. After the shared client storage update, a parsed reward goes to
 * onCompleteActivitySuccess, and a missing reward sends the result's error message to
 * onCompleteActivityFailure.
 */
package com.meldelix.sdk.zap.adengine;

import android.content.Context;

import com.meldelix.sdk.zap.model.IncentivizedCredit;
import com.meldelix.sdk.zap.model.IncentivizedReward;
import com.meldelix.sdk.zap.network.SimpleHttpResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class CompleteActivityCall extends AdEngineMethodCall<CompleteActivityResult>
{
    private IncentivizedCredit mCredit;
    private final CompleteActivityListener mCallback;

    public CompleteActivityCall( final Context context, IncentivizedCredit credit, int clientId, CompleteActivityListener callback )
    {
        super(context, CompleteActivityCallKey.CompleteActivity, clientId);
        mCredit = credit;
        mCallback = callback;
    }

    @Override
    public CompleteActivityResult createResult( final SimpleHttpResponse response )
    {
        return new CompleteActivityResult(response);
    }

    @Override
    public JSONObject getParameters() throws JSONException
    {
        JSONObject params = super.getParameters();

        params.put(CompleteActivityCallKey.ActivityPayload, mCredit.toJson());

        return params;
    }

    @Override
    protected void postExecute(AdEngineResult result)
    {
        super.postExecute(result);
        // The cast holds because createResult always builds a CompleteActivityResult.
        IncentivizedReward reward = ((CompleteActivityResult) result).getReward();
        if (reward != null) {
            mCallback.onCompleteActivitySuccess(reward);
        } else {
            mCallback.onCompleteActivityFailure(result.getErrorMessage());
        }
    }

}
