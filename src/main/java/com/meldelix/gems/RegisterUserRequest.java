/*
 * Describes registration as a JSON POST to users whose body comes from the request factory, with
 * the reply read as JSON.
 */
package com.meldelix.gems;

import java.util.Map;

class RegisterUserRequest extends BaseRequest {
	final RegisterUserCommand owner;

	RegisterUserRequest(RegisterUserCommand owner) {
		super(owner);
		this.owner = owner;
	}

	@Override
	public String getMethod() {
		return "POST";
	}

	@Override
	public String getUrl() {
		// The query carries the device identifier, model, client version and udid, plus an MD5
		// hash over the app prefix, SKU qualifier, version code and lower-cased email, all built
		// by buildDeviceParams.
		Map<String, String> params = owner.buildDeviceParams(owner.context, owner.email);
		String serverUrl = Analytics.getConfig().getString("ServerUrl",
				"http://localhost");
		return owner.buildUrl(serverUrl, "users", params);
	}

	@Override
	public DataType getRequestType() {
		return DataType.JSON;
	}

	@Override
	public String getBody() {
		return ServiceLocator.getRequestFactory().buildRegistrationBody(owner.email, owner.username, owner.password, owner.token);
	}

	@Override
	public DataType getResponseType() {
		return DataType.JSON;
	}
}
