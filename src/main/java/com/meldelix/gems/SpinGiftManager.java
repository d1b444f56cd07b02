/*
 * Specializes the generic gift-request flow for spin gifts carried as JSON payloads with a "spins"
 * count and an "asking" flag. It suggests friends to ask, builds the outgoing ask request, and
 * filters and keys cached requests. When requests load, it claims received gifts through a server
 * reward request and answers each ask by sending spins back without a dialog. The
 * recentlyAskedFbIds preferences file is shared with FriendSuggestionListener: the listener stamps
 * each asked friend with a time, suggestion skips friends stamped within the last week, and a
 * received gift clears the sender's stamp.
 */
package com.meldelix.gems;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.meldelix.gems.app.GemsApplication;
import com.meldelix.gems.googleplay.R;
import com.meldelix.gems.ui.gifts.OutOfSpinsPromptDialogFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gift request manager for spin gifts.
 */
public class SpinGiftManager extends GiftRequestManager implements GiftRequestListener {

    @Override
    public boolean isFacebookConnected() {
        // Gifting must also be enabled in the experiment config, so suggestions and request
        // loading stop when it is off.
        return super.isFacebookConnected() && ExperimentConfig.isGiftingEnabled();
    }

    public boolean isGiftingEnabled() {
        return ExperimentConfig.isGiftingEnabled();
    }

    @Override
    public List<String> getSuggestedFriends() {
        List<String> result = new ArrayList<String>();

        FacebookSession session = Analytics.getSocialManager().getFacebookSession();
        // Returns an empty list unless connected, logged in and granted permission.
        if (isFacebookConnected() && session != null && session.isLoggedIn() && session.hasPermission()) {
            List<String> noInviteFriends = session.getFriendIds();

            final Context context = AppHolder.get().getApplicationContext();
            final SharedPreferences prefs = context.getSharedPreferences("recentlyAskedFbIds", Context.MODE_PRIVATE);
            final SharedPreferences.Editor edit = prefs.edit();
            final Map<String, ?> recentFriendIds = prefs.getAll();

            long now = System.currentTimeMillis();

            final Set<String> toClear = new HashSet<String>();
            // Values are cast to Long, so entries in this file must be written with putLong, as
            // FriendSuggestionListener does.
            for (String id : recentFriendIds.keySet()) {
                Long time = (Long) recentFriendIds.get(id);
                // One week is 7*24*60*60*1000 = 604,800,000 ms, which still fits in an int.
                if (now - time > 1 * 7 * 24 * 60 * 60 * 1000) { // delete the entries that are older than a week
                    toClear.add(id);
                }
            }
            for (String id : toClear) {
                recentFriendIds.remove(id);
                edit.remove(id);
            }
            edit.commit();

            Set<String> recentSpinFriendIds = new HashSet<String>(recentFriendIds.size());
            for (String id : recentFriendIds.keySet()) {
                recentSpinFriendIds.add(id);
            }

            noInviteFriends.removeAll(recentSpinFriendIds);

            // Up to 4 are picked at random from getFriendIds after recently asked ids are dropped:
            // 10 friends with 2 recent leave 8, of which 4 are taken.
            Collections.shuffle(noInviteFriends);
            result.addAll(noInviteFriends.subList(0, Math.min(noInviteFriends.size(), 4)));

            List<String> allFriends = session.getAllFriendIds();
            allFriends.removeAll(session.getFriendIds());
            allFriends.removeAll(recentSpinFriendIds);

            Collections.shuffle(allFriends);
            // The rest, up to 8 in total, come at random from getAllFriendIds minus getFriendIds
            // and the recent ids, so ids from the first group are not repeated here.
            while (result.size() < 8 && allFriends.size() > 0) {
                result.add(allFriends.remove(0));
            }
        }
        return result;
    }

    /**
     * Show the request dialog with given suggested friend ids
     */
    public void showFriendPicker(Activity activity) {
        // this task will start the request after fetching the suggested friends
        new FriendSuggestionTask(this, activity).execute();
    }

    @Override
    protected void onRequestAdded(AppRequest request) {
        // Add message overrides
        if (request != null) {
            try {
                // Add overrides
                final Context context = AppHolder.get().getApplicationContext();

                JSONObject payload = new JSONObject(request.getPayload());
                boolean isAsking = payload.optBoolean("asking", false);

                String message = null;
                // Only payloads with a spins key get a message: asking ones use the request text
                // and others the sent text, both filled with the sender's name. Unparsable
                // payloads keep their message.
                if (payload.has("spins")) {
                    message = context.getString(isAsking ? R.string.gifts_request_spins_message
                            : R.string.gifts_sent_spins_message, request.getSenderName());
                }
                if (message != null) {
                    request.setMessage(message);
                }
            } catch (JSONException e) {
                // just ignore
            }
        }
    }

    @Override
    protected String buildKey(AppRequest request) {
        // The key is the request id followed by the payload's key=value pairs in sorted key order,
        // so request 123 with {"spins":1,"asking":true} gives "123;asking=true;spins=1" whatever
        // the JSON key order. An unparsable payload gives just the id.
        StringBuilder builder = new StringBuilder(String.valueOf(request.getRequestId()));
        try {
            JSONObject json = new JSONObject(request.getPayload());
            List<String> keys = new ArrayList<String>(json.length());
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                keys.add(it.next());
            }
            Collections.sort(keys);

            for (String k : keys) {
                builder.append(';').append(k).append('=').append(String.valueOf(json.get(k)));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    @Override
    public boolean shouldCache(AppRequest request) {
        try {
            JSONObject payload = new JSONObject(request.getPayload());

            // Only payloads with a positive spins count are cached; unparsable ones are not.
            int spins = payload.optInt("spins", 0);
            return spins > 0;

        } catch (JSONException e) {
            return false;
        }
    }

    @Override
    public boolean isIgnored(AppRequest request) {
        try {
            JSONObject payload = new JSONObject(request.getPayload());

            // Ask requests are ignored, and so are payloads that fail to parse.
            return payload.optBoolean("asking", false);

        } catch (JSONException e) {
            return true;
        }
    }

    /**
     * Override to convert gifts to spins.
     *
     * @param requests      The list of requests that were loaded
     */
    @Override
    protected void onRequestsLoaded(Activity activity, List<AppRequest> requests, LoadListener loadListener) {
        // When not connected, both listener failure callbacks fire and nothing is processed.
        if (!isFacebookConnected()) {
            if (loadListener != null) {
                loadListener.onDeleteFailed();
                loadListener.onLoadFailed();
            }
            return;
        }

        // Create shared prefs to reset timer
        Context context = AppHolder.get().getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences("recentlyAskedFbIds", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();

        // Logic to process received gifts
        List<AppRequest> thanks = new ArrayList<AppRequest>();
        List<AppRequest> accepted = new ArrayList<AppRequest>();
        // Requests without positive spins, or with unparsable payloads, are skipped. The rest
        // split into asks, answered below, and gifts, claimed from the server.
        for (AppRequest request : requests) {
            try {
                JSONObject payload = new JSONObject(request.getPayload());

                if (payload.optInt("spins", 0) > 0) {
                    if (payload.optBoolean("asking", false)) {
                        thanks.add(request);
                    } else {
                        accepted.add(request);
                        // Receiving a gift from a sender clears their recently-asked stamp, so
                        // they can be suggested again right away.
                        edit.remove(request.getSenderId());
                    }
                }
            } catch (JSONException e) {
                // ignore
            }
        }
        edit.commit();

        if (accepted.size() > 0) {
            Map<String, String> args = new HashMap<String, String>(3);
            args.put("reward_type", "gift_spins");
            // reward_senders holds the accepted requests' request ids joined by commas;
            // GiftRewardCallback matches the server's reply against the same ids.
            args.put("reward_senders", joinSenderIds(accepted));
            args.put("user_id", Long.toString(ServiceLocator.getSpinManager().getUserId()));

            Context applicationContext = GemsApplication.getInstance().getApplicationContext();
            ServiceLocator.getRequestService()
                    .sendRequest(applicationContext, args, new GiftRewardCallback(this, loadListener, accepted), CallbackThread.BackgroundThreadCallbackToUI);

        } else {

            if (loadListener != null) {
                // With no gifts, the listener is told that nothing was deleted, with a null list.
                loadListener.onDeleted(0, null);
            }
        }

        // Logic to process sent gifts
        List<GiftItem> thanksItems = new ArrayList<GiftItem>(thanks.size());
        Context appContext = GemsApplication.getInstance().getApplicationContext();
        String senderName = Analytics.getSocialManager().getFacebookSession().getUserName();
        for (AppRequest request : thanks) {
            try {
                JSONObject payload = new JSONObject(request.getPayload());
                // Each ask is answered with the same payload flipped to asking=false, sent to the
                // asker's sender id.
                payload.put("asking", false);
                thanksItems.add(new GiftItem(request, request.getSenderId(),
                        appContext.getString(R.string.gifts_sent_spins_title), appContext.getString(R.string.gifts_sent_spins_message, senderName),
                        payload.toString()));
            } catch (JSONException e) {
                // ignore
            }
        }
        // Called even when thanksItems is empty.
        sendFrictionlessGifts(activity, thanksItems, loadListener);
    }

    protected String joinSenderIds(List<AppRequest> requests) {
        // Null or empty input gives an empty string; two requests with ids a and b give "a,b".
        if (requests == null || requests.size() == 0) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (AppRequest request : requests) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(request.getRequestId());
        }

        return sb.toString();
    }

    public GiftItem createSpinRequest() {
        // Add override
        final JSONObject data = new JSONObject();
        try {
            // The payload {"spins":1,"asking":true} is what onRequestAdded, shouldCache, isIgnored
            // and onRequestsLoaded recognize as an ask.
            data.put("spins", 1);
            data.put("asking", true);
        } catch (JSONException e) {
            // Shouldn't happen
        }

        Context appContext = GemsApplication.getInstance().getApplicationContext();
        String senderName = Analytics.getSocialManager().getFacebookSession().getUserName();
        return new GiftItem(null, "",
                appContext.getString(R.string.gifts_request_spins_title),
                appContext.getString(R.string.gifts_request_spins_message, senderName),
                data.toString());
    }

    public BaseDialogFragment createOutOfSpinsPrompt(Context context, OutOfSpinsListener listener) {
        OutOfSpinsPromptDialogFragment dialog = new OutOfSpinsPromptDialogFragment();
        dialog.setListener(listener);
        return dialog;
    }

    @Override
    protected void onRequestsRemoved(List<AppRequest> requests) {
        super.onRequestsRemoved(requests);
        Analytics.getInstance().logEvent("session_stats", "gifting", "spins", "accepted", null, String.valueOf(requests.size()), null);
    }

    @Override
    protected void onRequestsAdded(List<AppRequest> requests) {
        super.onRequestsAdded(requests);
        Analytics.getInstance().logEvent("session_stats", "gifting", "spins", "responded", null, String.valueOf(requests.size()), null);
    }

    @Override
    public void onStart() {
        // do nothing
    }


    @Override
    public void onFinish() {
        // Logs how many requests remain cached when the flow finishes.
        Analytics.getInstance().logEvent("session_stats", "gifting", "spins", "unused", null, String.valueOf(countCached()), null);
    }


    @Override
    public void onReset() {
        // do nothing
    }


    @Override
    public void onError(Exception e) {
        // do nothing
    }
}
