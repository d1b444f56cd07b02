/*
 * Sends a promotion identifier through a PromotionRequest and passes the reply JSON object to the
 * callback unchanged. Status 412 becomes PreconditionFailed, and every other status uses the
 * parent mapping.
 */
package com.meldelix.gems;

import android.content.Context;

import com.google.gson.JsonObject;

public class PromotionCommand extends ServerCommand<Object> {

	String promotionIdentifier;

	public PromotionCommand(Context context, String promotionIdentifier, RequestCallback<Object> callback) {
		super(context, callback);
		this.promotionIdentifier = promotionIdentifier;
	}

	@Override
	protected BaseRequest createRequest() {
		return new PromotionRequest(this);
	}

	@Override
	protected ErrorCode getErrorType(int statusCode) {
		return (412 == statusCode) ? ErrorCode.PreconditionFailed : super.getErrorType(statusCode);
	}

	@Override
	protected Object parseResponse(JsonObject object) {
		return object;
	}

}
