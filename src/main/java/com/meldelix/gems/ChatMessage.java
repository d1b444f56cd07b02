package com.meldelix.gems;

/** One row of a game's chat: its kind, a title (who) and a subtitle (what). */
public class ChatMessage {
    public final ChatMessageType type;
    public final String title;
    public final String subtitle;

    public ChatMessage(ChatMessageType type, String title, String subtitle) {
        this.type = type;
        this.title = title;
        this.subtitle = subtitle;
    }
}
