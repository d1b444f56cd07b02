/*
 * Builds the reward call as a JSON POST to the path given by the owner's getEndpointPath, which
 * keeps the endpoint overridable on the command. The reply is read as JSON.
 */
package com.meldelix.gems;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;

class RewardEnergyRequest extends BaseRequest {
	final RewardEnergyCommand owner;

	RewardEnergyRequest(RewardEnergyCommand owner) {
		super(owner);
		this.owner = owner;
	}

	@Override
	public String getMethod() {
		return "POST";
	}

	@Override
	public String getUrl() {
		String serverUrl = Analytics.getConfig().getString("ServerUrl",
				"http://localhost");
		return owner.buildUrl(serverUrl, owner.getEndpointPath(), null);
	}

	@Override
	public DataType getRequestType() {
		return DataType.JSON;
	}

	@Override
	public String getBody() {
		// The params map is serialised to JSON with Gson and encoded as UTF-8. It is then
		// encrypted with a key derived from the command's request key, so setRequestKey must be
		// called before this body is built. The result is wrapped as the value of a single data
		// field in a JSON object.
		String paramsString = new Gson().toJson(owner.params);

		// Encrypt it
		String encodedData = null;
		try {
			byte[] keyBytes = CipherUtils.deriveKey(owner.getRequestKey());
			encodedData = CipherUtils.encrypt(keyBytes, paramsString.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			ErrorReporter.report(e);
			e.printStackTrace();
		} catch (Exception e) {
			ErrorReporter.report(e);
			e.printStackTrace();
		}

		return "{\"data\":\"" + encodedData + "\"}";
	}

	@Override
	public DataType getResponseType() {
		return DataType.JSON;
	}

}
