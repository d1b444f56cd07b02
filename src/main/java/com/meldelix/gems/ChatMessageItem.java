/*
 * Carries one chat entry's round data (round-played text, score text, round number and game-over
 * flag) on top of the base message's type, title and subtitle.
 */
package com.meldelix.gems;

import com.meldelix.gems.ui.chat.GemsChatFragment;

public class ChatMessageItem extends ChatMessage
{
	public final String roundPlayedText;
	public final String scoreText;
	public final int roundNumber;
	public final boolean isGameOver;
	/**
	 * Fragment that created the item; it is set once in the constructor.
	 */
	final GemsChatFragment fragment;

	public ChatMessageItem(GemsChatFragment chatFragment, ChatMessageType type, String title, String subtitle,
			String roundPlayedText, String scoreText, int roundNumber, boolean isGameOver)
	{
		super(type, title, subtitle);

		fragment = chatFragment;
		this.roundPlayedText = roundPlayedText;
		this.scoreText = scoreText;
		this.roundNumber = roundNumber;
		this.isGameOver = isGameOver;
	}
}
