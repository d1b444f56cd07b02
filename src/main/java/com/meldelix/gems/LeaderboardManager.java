package com.meldelix.gems;

import com.meldelix.wfframework.datamodel.WFLeaderboardEntry;
import com.meldelix.wfframework.datamodel.WFLeaderboardResult;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * The leaderboards on the game server: loads them with the user's friends ({@link FriendIds}),
 * submits the user's scores, and keeps the entries it last saw of each board and the date the
 * boards reset. {@code ServiceLocator.getLeaderboardManager()} and {@code getLeaderboardService()}
 * are this one object.
 */
public class LeaderboardManager {
    private final Map<String, Map<Long, WFLeaderboardEntry>> entries =
            new HashMap<String, Map<Long, WFLeaderboardEntry>>();
    private Date resetDate;

    /**
     * Loads the board and waits for it, so it must run off the main thread; null when the load
     * fails.
     */
    public WFLeaderboardResult fetchLeaderboard(String board, boolean global) {
        final CountDownLatch done = new CountDownLatch(1);
        final WFLeaderboardResult[] result = new WFLeaderboardResult[1];
        fetchLeaderboard(board, global, CallbackThread.BackgroundThread,
                new CompletionCallback<WFLeaderboardResult>() {
                    @Override
                    public void onComplete(WFLeaderboardResult data) {
                        result[0] = data;
                        done.countDown();
                    }

                    @Override
                    public void onError(DataError error, String message) {
                        done.countDown();
                    }
                });
        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return result[0];
    }

    /** Loads the board and hands it to the callback on the main thread. */
    public void fetchLeaderboard(String board, boolean global,
            CompletionCallback<WFLeaderboardResult> callback) {
        fetchLeaderboard(board, global, CallbackThread.BackgroundThreadCallbackToUI, callback);
    }

    private void fetchLeaderboard(final String board, boolean global, CallbackThread thread,
            final CompletionCallback<WFLeaderboardResult> callback) {
        ServiceLocator.getRemoteService().execute(new LeaderboardCommand(AppHolder.getInstance(), board,
                global, FriendIds.getFriendIds(), new RequestCallback<WFLeaderboardResult>() {
                    @Override
                    public void onSuccess(int requestId, WFLeaderboardResult result) {
                        for (WFLeaderboardEntry entry : result.getLeaderboardEntries()) {
                            keep(board, entry);
                        }
                        callback.onComplete(result);
                    }

                    @Override
                    public void onError(int requestId, ErrorCode errorCode, String errorMessage) {
                        callback.onError(null, errorMessage);
                    }
                }), thread);
    }

    /** Sends the user's score of a round; the board keeps the user's best. */
    public void submitScore(final String board, String userKey, long score) {
        ServiceLocator.getRemoteService().execute(new ScoreCommand(AppHolder.getInstance(), board,
                userKey, score, new RequestCallback<WFLeaderboardEntry>() {
                    @Override
                    public void onSuccess(int requestId, WFLeaderboardEntry entry) {
                        keep(board, entry);
                    }

                    @Override
                    public void onError(int requestId, ErrorCode errorCode, String errorMessage) {
                    }
                }), CallbackThread.BackgroundThread);
    }

    /**
     * The player's entry as last loaded or submitted; null when none was, or once the boards have
     * reset.
     */
    public synchronized WFLeaderboardEntry getEntry(String board, long userId) {
        if (resetDate != null && System.currentTimeMillis() >= resetDate.getTime()) {
            return null;
        }
        Map<Long, WFLeaderboardEntry> boardEntries = entries.get(board);
        return boardEntries == null ? null : boardEntries.get(userId);
    }

    private synchronized void keep(String board, WFLeaderboardEntry entry) {
        Map<Long, WFLeaderboardEntry> boardEntries = entries.get(board);
        if (boardEntries == null) {
            boardEntries = new HashMap<Long, WFLeaderboardEntry>();
            entries.put(board, boardEntries);
        }
        boardEntries.put(entry.getGWFId(), entry);
    }

    /** The end of the boards' period, when their scores reset. */
    public synchronized void setResetDate(Date date) {
        resetDate = date;
    }
}
