/*
 * refresh builds the chat list from the game service's current state each time it runs. It merges
 * the moves and the chat messages into one map whose keys sort by time, then hands the map's
 * values to the provider in that order. onCreateView creates the provider before its first
 * refresh, which needs it. send posts the trimmed text through the game service; on success it
 * clears the input and refreshes, so the new message shows once the service has it.
 */
package com.meldelix.wfframework.ui.chat;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.meldelix.gems.BaseGameState;
import com.meldelix.gems.BaseGemsFragment;
import com.meldelix.gems.ChatMessage;
import com.meldelix.gems.ChatMessageProvider;
import com.meldelix.gems.ChatMessageType;
import com.meldelix.gems.CompletionCallback;
import com.meldelix.gems.DataError;
import com.meldelix.gems.GameService;
import com.meldelix.gems.ServiceLocator;
import com.meldelix.gems.googleplay.R;
import com.meldelix.wfframework.datamodel.WFChatMessage;
import com.meldelix.wfframework.datamodel.WFMove;
import com.meldelix.wfframework.datamodel.WFUser;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The open game's chat: its moves and the players' messages, oldest first, and (when the input is
 * enabled) a field to write a message, which is posted to the game's chat.
 */
public abstract class ChatFragment extends BaseGemsFragment {
    private ChatMessageProvider provider;
    private EditText input;

    protected abstract ChatMessageProvider createMessageProvider(Context context);

    /** The row of a move. */
    protected abstract ChatMessage createMoveMessage(WFMove move);

    protected boolean isInputEnabled() {
        return true;
    }

    public Context getOwnerContext() {
        return getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_fragment, container, false);
        provider = createMessageProvider(getOwnerContext());
        ((ListView) view.findViewById(R.id.chat_list)).setAdapter(provider);
        input = (EditText) view.findViewById(R.id.chat_input_text);
        view.findViewById(R.id.chat_input).setVisibility(isInputEnabled() ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(input.getText().toString());
            }
        });
        refresh();
        return view;
    }

    /** Shows the open game's moves and messages again, ordered by their time. */
    public void refresh() {
        GameService service = ServiceLocator.getGameService();
        BaseGameState state = service.getCurrentGameState();
        Map<String, ChatMessage> rows = new TreeMap<String, ChatMessage>();
        // With no open game, the list is emptied.
        if (state != null) {
            for (WFMove move : state.getRoundData()) {
                // rows.size() gives each row a distinct order number, so two rows with the same
                // time both stay, and moves come before messages from the same millisecond.
                rows.put(key(move.getCreatedAt(), rows.size()), createMoveMessage(move));
            }
            for (WFChatMessage message : service.getChatMessages()) {
                rows.put(key(message.getCreatedAt(), rows.size()), createChatMessage(state, message));
            }
        }
        provider.setMessages(new ArrayList<ChatMessage>(rows.values()));
    }

    /** A written message: its sender and time, and its text. */
    protected ChatMessage createChatMessage(BaseGameState state, WFChatMessage message) {
        // Any sender other than the user is shown as the opponent; a missing opponent shows as
        // "?".
        WFUser sender = message.getSenderId() == state.getUser().getUserId() ? state.getUser()
                : state.getOpponent();
        // The time follows the device's 12- or 24-hour setting; a message without a time shows
        // none.
        String time = message.getCreatedAt() == null ? ""
                : DateFormat.getTimeFormat(getOwnerContext()).format(message.getCreatedAt());
        return new ChatMessage(ChatMessageType.Chat,
                (sender == null ? "?" : sender.getDisplayName(false)) + "  " + time, message.getText());
    }

    /** Posts the message to the game's chat; an empty one is not sent. */
    public void send(String text) {
        // Whitespace-only text is dropped; other text is sent without its leading and trailing
        // spaces.
        if (text.trim().isEmpty()) {
            return;
        }
        ServiceLocator.getGameService().sendChatMessage(text.trim(), new CompletionCallback() {
            @Override
            public void onComplete(Object data) {
                // The input is cleared only on success, so after an error the text stays for
                // another try.
                input.setText("");
                refresh();
            }

            @Override
            public void onError(DataError error, String message) {
                Toast.makeText(getOwnerContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private static String key(Date time, int order) {
        // Zero-padding both parts makes string order match numeric order for times from 0 on. For
        // example, 1000 ms as the 4th row (order 3) gives 00000000000000001000000003, which sorts
        // after every earlier time. A null time counts as 0 and sorts first.
        return String.format("%020d%06d", time == null ? 0 : time.getTime(), order);
    }
}
