package com.meldelix.gems;

import android.widget.ListAdapter;

import java.util.List;

/** The rows of a chat screen's list. */
public interface ChatMessageProvider extends ListAdapter {
    void setMessages(List<ChatMessage> messages);

    ChatMessage getMessage(int position);
}
