/*
 * Receives the server's reply to the gift-spins reward request built in
 * SpinGiftManager.onRequestsLoaded and reports it to the load listener. The reply may carry a new
 * energy total, which is applied to the spin manager. It may also carry the list of request ids
 * that were rewarded, matched back against the accepted requests passed in as senders. Any request
 * error is reported as onDeleteFailed.
 */
package com.meldelix.gems;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class GiftRewardCallback extends RequestCallback<JsonObject> {

    final SpinGiftManager owner;
    final LoadListener listener;
    /**
     * Must hold only AppRequest objects; onSuccess casts each one and keys it by its request id.
     */
    final List senders;

    GiftRewardCallback(SpinGiftManager owner, LoadListener listener, List senders) {
        this.owner = owner;
        this.listener = listener;
        this.senders = senders;
    }

    @Override
    public void onProgress(int requestId, int majorVersion, int minorVersion, boolean secureSession, boolean clientFlag, JsonObject data) {
        // do nothing
    }

    @Override
    public void onSuccess(int id, JsonObject data) {
        int processed = 0;
        if (data.has("updated_energy")) {
            int energy = data.get("updated_energy").getAsInt();
            if (energy != ServiceLocator.getSpinManager().getTotalEnergy()) {
                ServiceLocator.getSpinManager().setEnergy(energy);
            }
        }
        List<AppRequest> savedRequests = new ArrayList<AppRequest>();
        if (data.has("rewarded_for_senders")) {
            JsonArray processedSenders = data.get("rewarded_for_senders").getAsJsonArray();

            // The processed count is the size of the server list, including ids not found in
            // senders: three returned ids of which two are known give onDeleted(3, list of those
            // two).
            processed = processedSenders.size();

            // build a map of the received gifts
            Map<String, AppRequest> senderMapping = new HashMap<String, AppRequest>(senders.size());
            for (Object  s : senders) {
                AppRequest request = (AppRequest) s;
                senderMapping.put(request.getRequestId(), request);
            }

            for (int i = 0; i < processed; i++) {
                String senderId = processedSenders.get(i).getAsString();

                // check if the sender is known
                if (senderMapping.containsKey(senderId)) {
                    // add to the returned list of saved requests
                    savedRequests.add(senderMapping.get(senderId));
                }
            }
        }

        if (listener != null) {
            listener.onDeleted(processed, savedRequests);
        }
    }

    @Override
    public void onError(int id, ErrorCode code, String errorMessage) {
        if (listener != null) {
            listener.onDeleteFailed();
        }
    }

}
