package com.meldelix.gems;

import com.meldelix.gems.ui.chat.GemsChatFragment;

/**
 * A chat message that also carries display fields and its chat fragment; every field is fixed once
 * in the constructor.
 */
public class ChatMessageItem extends ChatMessage
{
	public final String messageText;
	public final String senderId;
	public final int messageType;
	public final boolean isOwnMessage;
	final GemsChatFragment fragment;

	public ChatMessageItem(GemsChatFragment chatFragment, ChatMessageType type, String text, String userId,
			String letters, String rawMessage, int msgType, boolean myMessage)
	{
		super(type, text, userId);

		fragment = chatFragment;
		messageText = letters;
		senderId = rawMessage;
		messageType = msgType;
		isOwnMessage = myMessage;
	}
}
