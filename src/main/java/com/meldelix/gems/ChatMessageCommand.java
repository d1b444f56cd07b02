/*
 * Sends one chat message. The constructor stores the text, the chat type and the recipient and
 * sender ids. createRequest gives this command to a ChatMessageRequest, which reads those fields
 * into a JSON POST body. parseResponse turns the returned JSON object into a WFChatMessage through
 * the request factory.
 */
package com.meldelix.gems;

import android.content.Context;

import com.google.gson.JsonObject;
import com.meldelix.wfframework.datamodel.WFChatMessage;

public class ChatMessageCommand extends ServerCommand<WFChatMessage> {
	final String text;
	final int chatType;
	final long recipientId;
	final long senderId;
	
	public ChatMessageCommand(Context context, String text, int chatType, long recipientId, long senderId, RequestCallback<WFChatMessage> callback) {
		super(context, callback);
		this.text = text;
		this.chatType = chatType;
		this.recipientId = recipientId;
		this.senderId = senderId;
	}

	@Override
	protected BaseRequest createRequest() {
		return new ChatMessageRequest(this);
	}
	
	@Override
	protected WFChatMessage parseResponse(JsonObject chatmsg) {
		return ServiceLocator.getRequestFactory().parseChatMessage(chatmsg);
	}

}
