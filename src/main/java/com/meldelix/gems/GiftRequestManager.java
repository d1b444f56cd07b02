package com.meldelix.gems;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestBatch;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphObject;
import com.meldelix.wfframework.datamodel.WFUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Caches Facebook app requests by id. pendingKeys blocks a second request with the same creation
 * time and message. Subclasses tune behaviour through getMaxPending, shouldCache, isIgnored and
 * the on* hooks.
 */
public class GiftRequestManager {
    static final String TAG = GiftRequestManager.class.getSimpleName();
    /**
     * Guarded by synchronizing on this map in cacheRequests, getCachedRequests, fetchRequests and
     * DeleteBatchCallback. pendingKeys is updated under the same lock.
     */
    Map<String, AppRequest> pendingRequests = new HashMap<String, AppRequest>();
    Set<String> pendingKeys = new HashSet<String>();
    protected boolean suspended = false;
    // Buffered responses from fbconnect
    List<Response> responses = new ArrayList<Response>();
    /**
     * Shared by every GET in fetchRequests. It only buffers responses, which flushResponses parses
     * together when the batch completes.
     */
    private Request.Callback individualCallback = new IndividualRequestCallback(this);

    public boolean isFacebookConnected() {
        return Analytics.getFacebookService().isConnected();
    }

    /**
     * Returns a list of suggested friend ids.
     *
     * The list is limited to 50.
     */
    public List<String> getSuggestedFriends() {
        List<String> friends = null;
        FacebookSession session = Analytics.getFacebookService().getSession();
        // Without a ready session and loaded friends the result is an empty list, never null.
        if (isFacebookConnected() && session != null && session.isReady()
                && session.hasFriendsLoaded()) {
            friends = session.getFriendIds();
            // add in the invitable friends
            List<String> invitable = session.getInvitableFriendIds();
            // Drops invitable ids that are already friends, so no id is suggested twice.
            invitable.removeAll(friends);

            // generate interested friends
            List<WFUser> interestedUsers = new ArrayList<WFUser>();
            List<String> remainingUsers = new ArrayList<String>();
            for (String fid : friends) {
                WFUser user = ServiceLocator.getUserManager().getUser(fid);
                // Only users with a last-active date can be ordered by recency. RecencyComparator
                // needs that date to be non-null.
                if (user != null && user.getLastGameActiveDate() != null) {
                    interestedUsers.add(user);
                } else {
                    remainingUsers.add(fid);
                }
            }
            // sort by recency of activity
            RecencyComparator comparator = new RecencyComparator(this);
            Collections.sort(interestedUsers, comparator);
            // randomize remaining list
            Collections.shuffle(remainingUsers);
            // Friends with no activity and invitable ids come in a new random order on each call.
            Collections.shuffle(invitable);

            // fetch in order of most recent activity, picking from remaining friends to make up
            List<String> suggested = new ArrayList<String>(50);
            // Active users come first; each loop stops at 50.
            for (int k = 0; k < interestedUsers.size() && suggested.size() < 50; k++) {
                suggested.add(interestedUsers.get(k).getFacebookId());
            }
            // Example: 5 active users and 60 other friends take 45 of those friends and no
            // invitable ids.
            for (int i = 0; i < remainingUsers.size() && suggested.size() < 50; i++) {
                suggested.add(remainingUsers.get(i));
            }
            for (int j = 0; j < invitable.size() && suggested.size() < 50; j++) {
                suggested.add(invitable.get(j));
            }

            friends = suggested;
        } else {
            friends = new ArrayList<String>();
        }
        return friends;
    }

    /**
     * Send a gift request to the given recipients through the request dialog.
     */
    public void sendGift(Activity activity, GiftItem item, boolean openGraph,
            List<String> recipients, GiftDialogListener callback) {
        // When not connected nothing is sent and the listener is never called.
        if (isFacebookConnected()) {
            // Wraps the listener so that sends and declines are logged with the recipient count.
            GiftSendCallback loggingCallback = new GiftSendCallback(this, callback, recipients);
            Map<String, String> extras = new HashMap<String, String>(1);
            extras.put("data", item.getData());
            // "0" marks the dialog send. sendFrictionlessGifts sets "1".
            extras.put("frictionless", "0");
            if (openGraph) {
                Analytics.getFacebookService().sendRequest(activity, recipients, item.getMessage(),
                    item.getTitle(), extras, loggingCallback);
            } else {
                // The other overload takes an array, so the list is copied in order.
                int l = recipients.size();
                String[] to = new String[l];
                for (int i = 0; i < l; i++) {
                    to[i] = recipients.get(i);
                }
                Analytics.getFacebookService().sendRequest(activity, to, item.getMessage(),
                    item.getTitle(), extras, loggingCallback);
            }
        }
    }


    /**
     * Send any number of gifts without a dialog.
     *
     * @param activity The source activity
     * @param items List of GiftItem describing each gift
     * @param callback The callback
     */
    public void sendFrictionlessGifts(Activity activity, List<GiftItem> items, LoadListener callback) {
        // Not connected reports a failure. An empty item list reports success with zero requests
        // and sends nothing.
        if (!isFacebookConnected()) {
            if (callback != null) {
                callback.onLoadFailed();
            }
        } else if (items.size() == 0) {
            if (callback != null) {
                callback.onLoaded(0, new ArrayList<AppRequest>(0));
            }
        } else {
            ArrayList<AppRequest> requests = new ArrayList<AppRequest>();
            for (int i = 0; i < items.size(); i++) {
                GiftItem item = items.get(i);
                Map<String, String> extras = new HashMap<String, String>(2);
                extras.put("data", item.getData());
                extras.put("frictionless", "1");
                // All item callbacks add to the same requests list. Only the last item's callback
                // reports to the listener.
                final boolean lastItem = (i == items.size() - 1);

                Analytics.getFacebookService().sendRequest(activity, item.getRecipientId(),
                        item.getMessage(), item.getTitle(), extras,
                        new GiftItemCallback(this, item, requests, lastItem, callback));
            }
        }
    }


    //
    // === Request caching and parsing
    //



    /**
     * Build an indexable uniqueness key for each request object
     *
     * @param request
     * @return
     */
    protected String buildKey(AppRequest request) {
        // Example: created time 1400000000 and message "A gift for you" give
        // "1400000000;Agiftforyou". Messages that differ only in whitespace share a key.
        return String.format("%s;%s", String.valueOf(request.getCreatedTime()),
                request.getMessage().replaceAll("\\s", ""));
    }

    /**
     * Validate requests before adding to the local cache.
     *
     * Requests that are are not valid or exceed the limit of non-ignored requests will
     * be purged.
     *
     * @param requests
     */
    public void cacheRequests(List<AppRequest> requests) {
        // certain responses should be deleted immediately and not cached
        List<AppRequest> toDelete = new ArrayList<AppRequest>();

        // Sorts the caller's list in place by AppRequest's own ordering. That order decides which
        // requests are kept once the limit is reached.
        Collections.sort(requests);

        synchronized (pendingRequests) {
            // count existing selected requests to enforce max pending limit
            int countNonIgnored = 0;
            // Only non-ignored entries count toward getMaxPending. With the default isIgnored,
            // which returns true, the count stays at zero and the limit never applies.
            for (AppRequest existing : pendingRequests.values()) {
                if (!isIgnored(existing)) {
                    countNonIgnored += 1;
                }

            }
            for (AppRequest req : requests) {
                String key = buildKey(req);
                // A request is refused when shouldCache rejects it, its key is already cached, or
                // the non-ignored limit is reached.
                if (shouldCache(req) && !pendingKeys.contains(key)
                        && countNonIgnored < getMaxPending()) {
                    // onRequestAdded runs inside the lock, before the request enters the cache.
                    onRequestAdded(req);
                    pendingRequests.put(req.getId(), req);
                    pendingKeys.add(key);
                    if (!isIgnored(req)) {
                        // incrementing non-ignored requests, don't want ignored ones to go over the limit
                        countNonIgnored += 1;
                    }
                } else {
                    // collect candidates for deletion
                    if (!pendingRequests.containsKey(req.getId())) {
                        // Refused requests are deleted on the server unless a request with the
                        // same id is already cached. A repeated fetch therefore never deletes a
                        // kept request.
                        toDelete.add(req);
                    }
                }
            }
        }

        // Deletion runs outside the lock. With a null listener, nothing is told when it ends.
        if (toDelete.size() > 0) {
            // do not wait for delete callback
            deleteRequests(toDelete, null);
        }
    }

    /**
     * Return a copy of the cached requests list
     *
     * @return the pending gift requests
     */
    public List<AppRequest> getCachedRequests() {
        synchronized (pendingRequests) {
            // Returns a snapshot, so callers can iterate without holding the lock.
            return new ArrayList<AppRequest>(pendingRequests.values());
        }
    }
    /**
     * Return the number of locally cached requests
     *
     * Will not initiate a request to fb to get the current total.
     *
     * @return integer number of cached requests
     */
    public int countCached() {
        return pendingRequests.size();
    }

    /**
     * Should be overridden to limit the maximum number of requests to queue from facebook.
     *
     * @return the max
     */
    public int getMaxPending() {
        // Default limit of ten, counting only requests for which isIgnored returns false.
        return 10;
    }


    //
    //  === Network actions
    //


    /**
     * Fetch arbitrary requests on background thread.
     *
     * Will fetch all paths specified or return immediately if network conditions are not met.
     *
     * @param paths Graph paths to fetch
     * @param callback The RequestBatch callback
     */
    public void fetchRequests(String[] paths, RequestBatch.Callback callback) {
        // Not connected calls the callback with a null batch. Otherwise the callback gets the
        // batch that was run, which may be empty.
        if (!isFacebookConnected()) {
            if (callback != null) {
                callback.onBatchCompleted(null);
            }
        } else {
            // get everything first
            int l = paths.length;
            RequestBatch batch = new RequestBatch();
            Bundle params = new Bundle(1);
            // "U" asks the Graph API for Unix timestamps, which parseResponse reads as a number.
            params.putString("date_format", "U");
            for (int i = 0; i < l; i++) {
                String path = paths[i];
                // Paths matching an id already in the cache are not fetched again. parseResponse
                // uses the graph path as the id.
                boolean cached;
                synchronized (pendingRequests) {
                    cached = pendingRequests.containsKey(path);
                }
                if (!cached) {
                    Request req = new Request(Session.getActiveSession(),
                            path, params, HttpMethod.GET, individualCallback);
                    batch.add(req);
                }

            }
            if (batch.size() > 0) {
                batch.addCallback(new BatchCompletionCallback(this, callback, batch));
                // On the UI thread the batch runs asynchronously. Elsewhere this call blocks until
                // the batch and its callbacks finish.
                if (UiThread.isCallingOnUiThread()) {
                    Request.executeBatchAsync(batch);
                } else {
                    Request.executeBatchAndWait(batch);
                }
            } else {
                if (callback != null) {
                    callback.onBatchCompleted(batch);
                }
            }
        }
    }

    /**
    * Schedule a call to fetch all current app requests.
    *
    * Will enqueue a GET {user id}/apprequests if network conditions are met.
    *
    */
    public void fetchAppRequests(Request.Callback callback) {
        if (!isFacebookConnected()) {
            if (callback != null) {
                callback.onCompleted(null);
            }
        } else {
            // Needs a session with a user id. The path is "<user id>/apprequests".
            String graphPath = Analytics.getFacebookService().getSession().getUserId() +
                    "/apprequests";
            Bundle params = new Bundle(1);
            params.putString("date_format", "U");
            Request request = new Request(Session.getActiveSession(), graphPath, params,
                    HttpMethod.GET,
                    new AppRequestsCallback(this, callback));
            // Asynchronous on the UI thread, blocking elsewhere, as in fetchRequests.
            if (UiThread.isCallingOnUiThread()) {
                Request.executeBatchAsync(request);
            } else {
                Request.executeBatchAndWait(request);
            }
        }
    }


    /**
     * Parse each buffered response and clear.
     */
    final void flushResponses() {
        // Responses without a graph object are dropped. The rest are cached in one call, so the
        // pending limit applies across the whole batch.
        List<AppRequest> ready = new ArrayList<AppRequest>(responses.size());
        for (Response resp: responses) {
            AppRequest item = parseResponse(resp);
            if (item != null) {
                ready.add(item);
            }
        }
        // Cleared before caching, so each response is parsed only once.
        responses.clear();
        cacheRequests(ready);
    }


    /**
     * Parse a single response and try to create a new AppRequest object.
     *
     * If the GraphObject is not complete the returned object may be null.
     *
     * @param resp The pending response from fbconnect
     * @return A valid AppRequest object or null
     */
    protected AppRequest parseResponse(Response resp) {
        AppRequest request = null;
        if (resp != null && resp.getRequest().getGraphPath() != null &&
                resp.getGraphObject()!= null && resp.getGraphObject().getProperty("from") != null
                && resp.getGraphObject().getProperty("created_time") != null) {
            // The fetched graph path becomes the request id.
            String id = resp.getRequest().getGraphPath();
            GraphObject go = resp.getGraphObject();
            String data = (String)go.getProperty("data");
            String message = (String)go.getProperty("message");
            JSONObject fromUser = (JSONObject) go.getProperty("from");
            String senderId = fromUser.optString("id", "");
            // A missing sender id becomes "" and a missing name becomes "?".
            String senderName = fromUser.optString("name", "?");
            long createdTime = ((Number)go.getProperty("created_time")).longValue();
            request = new AppRequest(id, message, data, senderId, senderName, createdTime);
        }
        return request;
    }


    /**
     * Hook called under the cache lock for each newly cached request. The default does nothing.
     */
    protected void onRequestAdded(AppRequest request) {
    }


    /**
     * The default accepts every request. Subclasses filter here.
     */
    public boolean shouldCache(AppRequest item) {
        return true;
    }


    /**
     * Does the provided AppRequest meet criteria for an ignorable request?
     *
     * Default ignores all.
     *
     * @param item  An AppRequest object
     * @return true if ignored
     */
    public boolean isIgnored(AppRequest item) {
        // Because every request is ignored by default, getMaxPending has no effect until this is
        // overridden.
        return true;
    }


    /**
     * Return an integer array containing the count of ignored, non-ignored requests.
     *
     * Does not initiate a refresh.
     *
     * @return A two position array with [ignored, non-ignored].
     */
    public int[] countByStatus(List<AppRequest> requests) {
        int ignored = 0;
        int notIgnored = 0;
        for (AppRequest req : requests) {
            // Uses the filter from ServiceLocator, not this class's isIgnored.
            if (ServiceLocator.getRequestFilter().isIgnored(req)) {
                ignored += 1;
            } else {
                notIgnored += 1;
            }
        }
        // Example: 3 ignored and 2 not ignored give {3, 2}.
        return new int[] { ignored, notIgnored };
    }

    /**
     * Count all cached requests, returns [ignored,non-ignored]
     *
     */
    public int[] countAllByStatus() {
        return countByStatus(getCachedRequests());
    }


    /**
     * -- Network
     * Delete a set of GiftRequests and then remove from local cache on callback.
     *
     * @param deletions
     */
    public void deleteRequests(List<AppRequest> deletions, CompletionListener callback) {
        // Each deletion gets a no-op callback. Only the batch callback cleans up the cache.
        RequestBatch deleteBatch = new RequestBatch();
        for (AppRequest del: deletions) {
            Request deletion = new Request(Session.getActiveSession(),
                    del.getId(), null, HttpMethod.DELETE, new NoOpDeleteCallback(this));
            deleteBatch.add(deletion);
        }
        deleteBatch.addCallback(new DeleteBatchCallback(this, deletions, callback));
        // An empty list skips the network and calls the listener directly, leaving the cache
        // untouched.
        if (deleteBatch.size() > 0) {
            if (UiThread.isCallingOnUiThread()) {
                deleteBatch.executeAsync();
            } else {
                deleteBatch.executeAndWait();
            }
        } else {
            if (callback != null) {
                callback.onComplete();
            }
        }
    }



    /**
     * -- Network
     * Fetch requests, then find and delete any matches from the originals
     *
     * @param original
     */
    public void reloadRequests(Activity ctx, List<AppRequest> original, ResultListener callback) {
        if (!isFacebookConnected()) {
            if (callback != null) {
                callback.onFinished(false, false);
            }
        } else {
            // SyncCallback merges the load and delete results, deletes them all, and then reports
            // through the listener.
            SyncCallback internalCallback = new SyncCallback(this, original, callback);
            // do a force fetch to make sure we have all current requests
            onRequestsLoaded(ctx, new ArrayList<AppRequest>(original), internalCallback);
        }
    }


    /**
     * Override this to load requests and report them to the callback.
     *
     * @param ctx
     * @param results
     * @param callback
     */
    protected void onRequestsLoaded(Activity ctx, List<AppRequest> results, LoadListener callback) {

    }


    /**
     * Called by SyncCallback with each loaded list before that list is queued for deletion. The
     * default does nothing.
     */
    protected void onRequestsAdded(List<AppRequest> results) {

    }


    /**
     * Override this to add logic that runs after a deletion is finished on the network.
     *
     * @param removed
     */
    protected void onRequestsRemoved(List<AppRequest> removed) {

    }



    /**
     * Only sets the flag. Nothing in this class reads it except isSuspended.
     */
    public void suspend() {
        suspended = true;
    }

    public boolean isSuspended() {
        return suspended;
    }
}
