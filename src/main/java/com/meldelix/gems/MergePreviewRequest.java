package com.meldelix.gems;

import java.util.HashMap;
import java.util.Map;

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
		Map<String, String> urlData = new HashMap<String, String>();
		
		if (null != owner.login) {
			urlData.put("merge_login", owner.login);
		}
		
		if (null != owner.password) {
			urlData.put("merge_password", owner.password);
		}
		
		if (null != owner.token) {
			urlData.put("merge_token", owner.token);
		}

		String serverUrl = Analytics.getConfig().getString("ServerUrl", "http://localhost");
		return owner.buildUrl(serverUrl, "users/preview_merge.json", urlData);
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
		return DataType.JSONArray;
	}

}
