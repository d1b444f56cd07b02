/*
 * Works through the fetcher's task list on a thread of its own, one task at a time in list order.
 * Each task gets the fetcher's rules, handler and position and a start time. A provider is then
 * looked up for it, a timeout timer and a ProviderRunnable thread are started, and this thread
 * waits on its own monitor. The fetcher's receive, fail and timeout handling notify it to go on,
 * and wakeFetchThread also clears the task list, which ends the loop.
 */
package com.meldelix.gems;

/**
 *  The fetch thread gets requests to load interstitial ads into the fetch queue.
 */
class FetchThread extends Thread {
    final InterstitialFetcher fetcher;
    
    FetchThread(InterstitialFetcher fetcher) {
        this.fetcher = fetcher;
        this.setName("FetchThread");
    }
    
    @Override
    public void run() {
        NexageLog.info("IntFetcher", "starting fetch thread");
        int i = 0;
        while (!fetcher.isTaskListEmpty()) {
            NexageLog.info("IntFetcher", "entering while loop " + i++);
            try {
                // The removed task becomes currentTask, which the fetcher's handlers compare by
                // identity so that callbacks for an earlier task are ignored.
                fetcher.currentTask = fetcher.taskList.remove(0);
                fetcher.currentTask.rules = fetcher.rules;
                fetcher.currentTask.startTime = ActivityConfigurator.currentTime();
                fetcher.currentTask.handler = fetcher.handler;
                fetcher.currentTask.position = fetcher.position;
                // A task without a tag is skipped and the next one is tried; when it was the last,
                // the failure is reported as for a missing provider.
                if (fetcher.currentTask.adTag == null) {
                    NexageLog.warn("task adTag is null, moving to next task");
                    if (fetcher.isTaskListEmpty()) {
                        fetcher.listener.onAdFailed(fetcher.currentTask);
                        fetcher.currentTask = null;
                    }
                } else {
                    NexageLog.info("IntFetcher", "currentTask " + fetcher.currentTask.adTag.name + " " + (fetcher.currentTask.startTime % 10000L));
                    InterstitialProvider interstitialProvider = fetcher.providerRegistry.getProvider(fetcher.currentTask.adTag.network,
                                                                                            fetcher.context, fetcher.currentTask.adTag.sdkNetwork);
                    // With no provider and tasks still left, nothing is reported and the loop goes
                    // straight to the next task; only the last task's failure reaches the
                    // listener.
                    if (interstitialProvider == null) {
                    	if(fetcher.isTaskListEmpty()) {
	                        NexageLog.info("IntFetcher", "taskList is null/empty");
	                        fetcher.listener.onAdFailed(fetcher.currentTask);
	                        fetcher.currentTask = null;
	                        fetcher.wakeFetchThread();
                    	}
                    } else {
                        NexageLog.info("IntFetcher", "interstitialProvider is class " + interstitialProvider.getClass().getSimpleName());
                        fetcher.currentTask.provider = interstitialProvider;
                        Thread t = new Thread(new ProviderRunnable(this, interstitialProvider));
                        t.setName("ProviderThread");
                        // The timer and provider thread start while this monitor is held, so a
                        // handler's notify, which needs the same monitor, cannot fire before wait
                        // releases it and be lost.
                        synchronized (this) {
                            InterstitialFetcher.callStartTimeoutTimer(fetcher, interstitialProvider);
                            t.start();
                            NexageLog.info("IntFetcher", "calling wait...");
                            wait();
                            NexageLog.info("IntFetcher", "waking up; task list is empty: " + fetcher.isTaskListEmpty());
                        }
                    }
                }
            } catch (InterruptedException e) {
                NexageLog.info("IntFetcher", "got InterruptedException");
            }
        }
        NexageLog.info("IntFetcher", "ending fetch thread");
    }
}
