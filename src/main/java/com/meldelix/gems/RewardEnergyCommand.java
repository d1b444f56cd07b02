/*
 * Requests an energy reward with a parameter map, which RewardEnergyRequest serialises and
 * encrypts, and returns the reply JSON object unchanged. The command replaces the parent's
 * delivery. Progress only logs an error. Results go to the callback with 412 mapped to
 * ValidationFailed and any other error mapped to Unrecognized.
 */
package com.meldelix.gems;

import android.content.Context;

import com.google.gson.JsonObject;
import com.meldelix.core.util.Log;

import java.util.Map;

public class RewardEnergyCommand extends ServerCommand<JsonObject> {

	Map<String, String> params;

	public RewardEnergyCommand(Context context, Map<String, String> params, RequestCallback<JsonObject> callback) {
		super(context, callback);
		this.params = params;
	}

	@Override
	public void deliverProgress() {
		if (errorCode != 0) {
			Log.e("AnalyticsRemoteServiceCommand", "Error for token grant request: " + errorMessage);
		}
	}

	@Override
	public void deliverResult() {
		if (errorCode != 0) {
			if (callback != null) {
				// Compares errorCode itself with 412 instead of using errorType. Unlike
				// ServerCommand.deliverResult, it sends no deauthorization broadcast and leaves
				// the ServiceLocator unreset.
				callback.onError(0, errorCode == 412 ? ErrorCode.ValidationFailed : ErrorCode.Unrecognized,
						errorMessage);
			}
		} else {
			if (callback != null) {
				callback.onSuccess(0, result);
			}
		}
	}

	@Override
	public void noop() {
		// No op
	}

	protected String getEndpointPath() {
		return "reward_energy";
	}

	@Override
	protected BaseRequest createRequest() {
		return new RewardEnergyRequest(this);
	}

	@Override
	protected JsonObject parseResponse(JsonObject object) {
		return object;
	}

}
