/*
 * Describes the nudge as a bodiless POST to games/{gameId}/nudge, with gameId taken from the
 * owning command. Both the request type and the response type are None, so nothing is sent in the
 * body and nothing is parsed.
 */
package com.meldelix.gems;

class NudgeRequest extends BaseRequest {
	final NudgeCommand owner;
	
	NudgeRequest(NudgeCommand owner) {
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
		return owner.buildUrl(serverUrl, "games/" + owner.gameId + "/nudge", null);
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
		return DataType.None;
	}

}
