/*
 * Describes the promotion call as a POST to promotions with no body. The identifier travels as the
 * promotion_identifier query parameter, next to any device token that buildUrl adds, and the reply
 * is read as JSON.
 */
package com.meldelix.gems;

import java.util.HashMap;
import java.util.Map;

class PromotionRequest extends BaseRequest {

	final PromotionCommand owner;

	PromotionRequest(PromotionCommand owner) {
		super(owner);
		this.owner = owner;
	}

	@Override
	public String getMethod() {
		return "POST";
	}

	@Override
	public String getUrl() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("promotion_identifier", owner.promotionIdentifier);

		String serverUrl = Analytics.getConfig().getString("ServerUrl",
				"http://localhost");
		return owner.buildUrl(serverUrl, "promotions", params);
	}

	@Override
	public DataType getRequestType() {
		return DataType.None;
	}

	@Override
	public String getBody() {
		return null;
	}

	@Override
	public DataType getResponseType() {
		return DataType.JSON;
	}

}
