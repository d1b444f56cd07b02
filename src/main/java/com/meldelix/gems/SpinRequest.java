/*
 * Posts the command's spin ids to spins as an encrypted JSON payload and expects no response body,
 * so the command only learns of success or a status error.
 */
package com.meldelix.gems;

class SpinRequest extends BaseRequest {
	final SpinCommand owner;
	
	SpinRequest(SpinCommand owner) {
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
		return owner.buildUrl(serverUrl, "spins", null);
	}

	@Override
	public DataType getRequestType() {
		return DataType.JSON;
	}

	@Override
	public String getBody() {
		// The plain text is v2 followed by the comma-separated ids; for example, ids a and b give
		// v2,a,b. This text is encrypted with a 16-byte key built from the request key,
		// Base64-encoded and wrapped as the data field.
		String spinsRequestData = "v2,";
		
		for (String spinId : owner.spinIds) {
			spinsRequestData += spinId + (owner.spinIds.indexOf(spinId) != owner.spinIds.size() - 1 ? "," : "");
		}
		
		byte[] keyBytes = CryptoUtils.toKeyBytes(owner.getRequestKey(), 16);
        byte[] messageBytes = spinsRequestData.getBytes();
        messageBytes = CryptoUtils.encrypt(messageBytes, keyBytes);
    	String encodedData = Base64Utils.encode(messageBytes);
    	
    	return "{\"data\":\"" + encodedData + "\"}";
	}

	@Override
	public DataType getResponseType() {
		return DataType.None;
	}
	
}
