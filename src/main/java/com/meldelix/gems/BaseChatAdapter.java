/*
 * Shows chat rows from a private copy of the message list. setMessages replaces the copy and
 * refreshes the list, and getView picks one of two layouts by message type. Move rows are bound by
 * the subclass's bindView. Message rows are bound here through a ChatViewHolder cached in the
 * view's tag.
 */
package com.meldelix.gems;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.meldelix.gems.googleplay.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a game's chat. A written message shows its sender with the time and its text; a move
 * row is laid out by {@code chat_view_list_item_move} and bound by the subclass.
 */
public abstract class BaseChatAdapter extends BaseAdapter implements ChatMessageProvider {
    protected final Context context;
    private final List<ChatMessage> messages = new ArrayList<ChatMessage>();

    public BaseChatAdapter(Context context) {
        this.context = context;
    }

    /** Binds a move row. */
    protected abstract void bindView(View view, int line);

    /** Called once for each new row view. */
    protected void initView(View view, int position) {
    }

    @Override
    public void setMessages(List<ChatMessage> list) {
        // The caller's list is copied, so adding to or removing from it later changes nothing
        // until setMessages runs again.
        messages.clear();
        messages.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public ChatMessage getMessage(int position) {
        return messages.get(position);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id does not follow its message when the list changes.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Move rows are type 0 and every other message type is 1, matching the two types counted
        // above. A recycled convertView therefore already has the right layout.
        return getMessage(position).type == ChatMessageType.Move ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        boolean move = getItemViewType(position) == 0;
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(move ? R.layout.chat_view_list_item_move
                    : R.layout.chat_view_list_item_message, parent, false);
            // Runs only for a newly inflated view, never for a recycled one.
            initView(view, position);
        }
        if (move) {
            bindView(view, position);
        } else {
            // The holder is made once per message-row view and reused whenever that view is
            // recycled.
            if (view.getTag() == null) {
                view.setTag(new ChatViewHolder(this, view));
            }
            ChatViewHolder holder = (ChatViewHolder) view.getTag();
            holder.titleView.setText(getMessage(position).title);
            holder.subtitleView.setText(getMessage(position).subtitle);
        }
        return view;
    }
}
