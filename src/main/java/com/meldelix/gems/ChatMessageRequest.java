/*
 * Describes the chat send as a JSON POST to chat_messages under the configured ServerUrl, which
 * falls back to a localhost default when unset. The body is built by the request factory from the
 * owning command's four fields, and the reply is read as JSON.
 */
package com.meldelix.gems;

class ChatMessageRequest extends BaseRequest {
	final ChatMessageCommand owner;
	
	ChatMessageRequest(ChatMessageCommand owner) {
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
		return owner.buildUrl(serverUrl, "chat_messages", null);
	}

	@Override
	public DataType getRequestType() {
		return DataType.JSON;
	}

	@Override
	public String getBody() {
		return ServiceLocator.getRequestFactory().buildChatBody(owner.text, owner.chatType, owner.recipientId, owner.senderId);
	}

	@Override
	public DataType getResponseType() {
		return DataType.JSON;
	}

}
