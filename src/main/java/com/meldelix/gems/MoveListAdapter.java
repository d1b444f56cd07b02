/*
 * Renders move rows in a chat-style list on a white background. Each row's holder is made once and
 * kept in the view's tag. Every bind sets all texts, typefaces and the divider again, because a
 * recycled row still carries the previous row's state.
 */
package com.meldelix.gems;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import com.meldelix.gems.googleplay.R;

public class MoveListAdapter extends BaseChatAdapter {

    public MoveListAdapter(Context context) {
        super(context);
    }
    
    @Override
    protected void bindView(View view, int pLineNumber) {
        // A view with no tag is new; later binds of the same recycled view reuse this holder.
        if (view.getTag() == null) {
            view.setTag(new MoveListViewHolder(this, view));
        }
        
        // Assumes every row bound here holds a ChatMessageItem; any other type would throw
        // ClassCastException.
        ChatMessageItem message = (ChatMessageItem)getMessage(pLineNumber);
        MoveListViewHolder viewHolder = (MoveListViewHolder) view.getTag();
        viewHolder.titleView.setText(message.title);
        viewHolder.subtitleView.setText(message.subtitle);
        viewHolder.roundPlayedView.setText(message.roundPlayedText);
        // The round number shows only for a positive round while the game is not over. Null clears
        // any text left from a recycled view.
        viewHolder.roundPlayedNumberView.setText(
                message.roundNumber <= 0 || message.isGameOver ? null : Integer.toString(message.roundNumber));
        viewHolder.scoreView.setText(message.scoreText);
        
        // A finished game shows a plain subtitle and a bold score. A game in play shows a bold
        // subtitle and the KietivBoldItalic font on the score.
        if (message.isGameOver) {
            viewHolder.subtitleView.setTypeface(Typeface.DEFAULT, 0);
            viewHolder.scoreView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        } else {
            viewHolder.subtitleView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            FontUtils.applyFont(viewHolder.scoreView, "KietivBoldItalic.ttf");
        }
        
        // The last row has no divider. Otherwise the divider shows only when the next entry is
        // also a Move, so a move followed by another message type shows none.
        if (pLineNumber == getCount() - 1) {
            viewHolder.dividerView.setVisibility(View.GONE);
        } else {
            ChatMessage nextMessage = getMessage(pLineNumber + 1);
            viewHolder.dividerView.setVisibility(
                    nextMessage.type == ChatMessageType.Move ? View.VISIBLE : View.GONE);
        }
    }
    
    @Override
    protected void initView(View pView, int pPosition) {
        super.initView(pView, pPosition);
        // Initialize the view of the chat message.
        pView.setBackgroundColor(context.getResources().getColor(R.color.white));
    }
}
