package com.meldelix.gems;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import java.util.List;
import java.util.Timer;

/**
 *  Coordinate loading interstitial ads.
 */
public class InterstitialFetcher extends AbstractFetcher {
    
    final Context context;
    final String position;
    final InterstitialProviderRegistry providerRegistry;
    
    /** Remaining tasks to try, in order. */
    List<AdInfo> taskList;

    /** The AdInfo for the interstitial ad we are currently trying to fetch. */
    AdInfo currentTask;
    
    /** The thread that gets tasks from taskList and loads the providers. */
    FetchThread fetchThread;
    
    /** Rules used to fetch ads. */
    AdReport rules;
    
    /** The timer thread used to launch timeout events in providers. */
    private Timer timeoutTimer;
    
    /** Handles messages regarding interstitial ads. */
    final Handler handler;
    
    /** The ad listener to report interstitial events to. */
    FetchListener listener;

    /** Lets helper classes reach the private receive handler. */
    static void callHandleReceive(InterstitialFetcher fetcher, AdInfo task) {
        fetcher.handleReceive(task);
    }

    /** Lets helper classes reach the private timeout starter. */
    static void callStartTimeoutTimer(InterstitialFetcher fetcher, InterstitialProvider provider) {
        fetcher.startTimeoutTimer(provider);
    }
    
    /**
     *  Store position and context for use with later events.
     * 
     *  @param context     the context is often an activity
     *  @param position    the ad position to fetch rules for
     */
    public InterstitialFetcher(Context context, String position) {
        this.context = context;
        this.position = position;
        providerRegistry = InterstitialProviderRegistry.getInstance();
        handler = new InterstitialFetcherHandler(this);
    }
    
    /** Set the listener that will receive information about the interstitial ad as it is loaded. */
    public void setListener(FetchListener listener) {
        this.listener = listener;
    }
    
    /**
     *  Display an Interstitial.
     *  
     *  @param activity    the activity that will house the ad
     */
    public void display(Activity activity) {
        NexageLog.info("IntFetcher", "calling InterstitialFetcher.display");
        // A task is shown only once it has been received, and only once; other calls only log.
        if (currentTask != null && !currentTask.received) {
            NexageLog.info("IntFetcher", "ignored: current ad isn't received yet");
        } else if (currentTask != null && !currentTask.displayed) {
            currentTask.activity = activity;
            currentTask.provider.display(currentTask);
            // The impression is recorded and the listener told only after the provider's display
            // call returns.
            AdStats.recordImpression();
            if (listener != null) {
                listener.onAdDisplayed();
            }
        } else {
            NexageLog.info("IntFetcher", (currentTask == null) ? "current ad null" : "current ad already displayed");
        }
    }
    
    /** Fetches an interstitial ad, but does not show it. */
    public void fetch() {
        NexageLog.info("IntFetcher", "calling InterstitialFetcher.getAd");
        // A fetch while tasks remain is ignored. Only an idle fetcher starts a new rule lookup.
        if (!isTaskListEmpty()) {
            NexageLog.info("IntFetcher", "fetch in progress, return");
        
        } else {
            if (currentTask != null) {
                // The previous task's provider is cancelled before the state is cleared.
                InterstitialProvider ip = providerRegistry.getProvider(currentTask.adTag.network, context, currentTask.adTag.sdkNetwork);
                ip.cancel();
            }
            if (AdPosition.isOffline(context)) {
                NexageLog.info("IntFetcher", "device offline, skip interstitial fetch");
            } else {
                // Clearing currentTask makes late callbacks for the old task fail the identity
                // checks in handleReceive and handleFail.
                taskList = null;
                currentTask = null;
                new RuleFetchThread(this).start();
            }
        }
    }
    
    /**
     *  Determine if there are no tasks left to fetch.
     * 
     *  @return    true if the task list is null or empty
     */
    final synchronized boolean isTaskListEmpty() {
        return (taskList == null || taskList.size() == 0);
    }
    
    /**
     *  Ran when an ad was received.
     *  
     *  @param receivedTask    the task to handle receiving
     */
    private void handleReceive(AdInfo receivedTask) {
        NexageLog.info("IntFetcher", "handleReceive " + receivedTask.adTag.name);
        // Compared by identity, so callbacks from any task other than the current one are dropped.
        if (currentTask == null || (receivedTask != currentTask)) {
            NexageLog.info("IntFetcher", "ignored, currentTask is " + ((currentTask == null) ? "null" : currentTask.adTag.name));
        } else {
            // The timeout is cancelled first so it cannot also fire for an ad already received.
            cancelTimeout();
            // wakeFetchThread clears the task list, so the fetch thread exits and the remaining
            // fallback tasks are dropped.
            wakeFetchThread();
            currentTask.received = true;
            currentTask.setElapsedTime(System.currentTimeMillis() - currentTask.startTime);
            ActivityConfigurator.logAdEvent(rules, currentTask, 1);
            ActivityConfigurator.flushAdEvents(rules);
            // Requires a listener to have been set with setListener.
            listener.onAdReceived(currentTask);
        }
    }

    /**
     *  Ran when an interstitial ad fails to load.
     * 
     *  @param failedTask    the task that failed to fetch
     */
    final void handleFail(AdInfo failedTask) {
        NexageLog.info("IntFetcher", "handleFail:" + failedTask.adTag.name + ":" + (failedTask.startTime % 10000L));
        if (currentTask == null || (failedTask != currentTask)) {
            NexageLog.info("IntFetcher", "ignored, currentTask is " + ((currentTask == null) ? "null" : currentTask.adTag.name));
        } else {
            cancelTimeout();
            failedTask.setElapsedTime(System.currentTimeMillis() - currentTask.startTime);
            ActivityConfigurator.logAdEvent(rules, failedTask, failedTask.failCode);
            // With no tasks left the failure goes to the listener and the thread is stopped.
            // Otherwise the list is kept and the thread picks the next task.
            if (isTaskListEmpty()) {
                NexageLog.info("IntFetcher", "taskList is null/empty");
                listener.onAdFailed(failedTask);
                ActivityConfigurator.flushAdEvents(rules);
                currentTask = null;
                wakeFetchThread();
            } else {
                NexageLog.info("IntFetcher", "taskList size " + this.taskList.size() + ", trying next task");
                synchronized (fetchThread) {
                    fetchThread.notify();
                }
            }
        }
    }
    
    /**
     *  Ran when an interstitial ad is clicked.
     * 
     *  @param clickedTask    the task that was clicked
     */
    final void handleClick(AdInfo clickedTask) {
        NexageLog.warn("warning: handleClick does nothing");
    }
    
    /**
     *  Ran when an interstitial ad's timeout expires.
     * 
     *  @param timeoutTask    the task that will timeout
     */
    final void handleTimeout(AdInfo timeoutTask) {
        if (timeoutTask != null) {
            NexageLog.info("IntFetcher", "handleTimeout:" + timeoutTask.adTag.name + ":" + (timeoutTask.startTime % 10000L));
        } else {
            NexageLog.info("IntFetcher", "handleTimeout: null task");
        }
        // Acts on currentTask whatever task is passed; the argument is used only for logging.
        if (currentTask == null) {
            NexageLog.warn("IntFetcher", "current task should not be null!");
            
        } else {
            // The timer has fired its one task; cancelling it ends its thread.
            cancelTimeout();
            currentTask.provider.cancel();
            // The recorded elapsed time is always the fixed 7500 ms limit from startTimeoutTimer.
            currentTask.setElapsedTime(7500L);
            ActivityConfigurator.logAdEvent(rules, currentTask, -2);
            if (isTaskListEmpty()) {
                NexageLog.info("IntFetcher", "taskList is null/empty");
                listener.onAdFailed(currentTask);
                ActivityConfigurator.flushAdEvents(rules);
                currentTask = null;
                wakeFetchThread();
            } else {
                NexageLog.info("IntFetcher", "taskList size " + this.taskList.size() + ", trying next task");
                synchronized (fetchThread) {
                    fetchThread.notify();
                }
            }
        }
    }

    /**
     *  Ran when an interstitial leaves this application.
     * 
     *  @param task    the task that is leaving the app
     */
    final void handleLeaveApplication(AdInfo task) {
        listener.onAdLeftApplication();
        AdFetcher.clearPending();
    }
    
    /**
     *  Start the interstitial timeout timer.
     * 
     *  @param interstitialProvider    the provider being fetched from
     */
    private void startTimeoutTimer(InterstitialProvider interstitialProvider) {
        // Any earlier timer is cancelled so at most one timeout is pending.
        cancelTimeout();
        NexageLog.info("IntFetcher", "startTimeoutTimer");
        timeoutTimer = new Timer();
        // Fires once, 7500 ms after the provider starts loading.
        timeoutTimer.schedule(new FetchTimeoutTask(this), 7500L);
    }

    /** Cancel the timeout timer. */
    private void cancelTimeout() {
        NexageLog.info("IntFetcher", "cancelTimeout");
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
    }
    
    /** Clears the task list and wakes the fetch thread. */
    final void wakeFetchThread() {
        // The list is cleared before notifying, so the woken thread fails its loop check and
        // exits. Requires fetchThread to exist already.
        taskList = null;
        synchronized (fetchThread) {
            fetchThread.notify();
        }
    }
}
