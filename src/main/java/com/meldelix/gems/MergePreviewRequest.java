/*
 * Builds the merge-preview call as a JSON POST to users/preview_merge.json, with the reply read as
 * a JSON array rather than an object.
 */
package com.meldelix.gems;

import com.google.gson.JsonObject;

class MergePreviewRequest extends BaseRequest {
	final MergePreviewCommand owner;
	
	MergePreviewRequest(MergePreviewCommand owner) {
		super(owner);
		this.owner = owner;
	}
	
	@Override
	public String getMethod() {
		return "POST";
	}

	@Override
	public String getUrl() {
		String serverUrl = Analytics.getConfig().getString("ServerUrl", "http://localhost");
		return owner.buildUrl(serverUrl, "users/preview_merge.json", null);
	}

	@Override
	public DataType getRequestType() {
		return DataType.JSON;
	}

	@Override
	public String getBody() {
		// Each credential is added only when it is non-null. A token-only preview therefore sends
		// just merge_token, and a command with all three null sends an empty object.
		JsonObject body = new JsonObject();
		
		if (null != owner.login) {
			body.addProperty("merge_login", owner.login);
		}
		
		if (null != owner.password) {
			body.addProperty("merge_password", owner.password);
		}
		
		if (null != owner.token) {
			body.addProperty("merge_token", owner.token);
		}

		return body.toString();
	}

	@Override
	public DataType getResponseType() {
		return DataType.JSONArray;
	}

}
