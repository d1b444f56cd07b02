/*
 * Loads the fetcher's task list for its position, retrying while it comes back empty. It then
 * either reports failure to the listener with a null AdInfo, or loads the position's rules and
 * starts a FetchThread to work through the tasks.
 */
package com.meldelix.gems;

/**
 *  Gets the task list from AdSdkStarter.
 */
class RuleFetchThread extends Thread {
    final InterstitialFetcher fetcher;
    
    RuleFetchThread(InterstitialFetcher fetcher) {
        this.fetcher = fetcher;
    }
    
    @Override
    public void run() {
        fetcher.taskList = AdSdkStarter.fetchTaskList(fetcher.position);
        for (int i = 0; i < 4 && fetcher.isTaskListEmpty(); ++i) {
            try {
                Thread.sleep(2000L);
            } catch (InterruptedException e) {
                // do nothing
            }
            fetcher.taskList = AdSdkStarter.fetchTaskList(fetcher.position);
        }
        // Reached after at most five fetches, with four two-second sleeps between them.
        if (fetcher.isTaskListEmpty()) {
            NexageLog.warn("IntFetcher", "failed to find rules for position " + fetcher.position);
            fetcher.listener.onAdFailed(null);

        } else {
            fetcher.rules = ActivityConfigurator.loadRules(fetcher.position);
            fetcher.fetchThread = new FetchThread(fetcher);
            NexageLog.info("IntFetcher", "about to start _fetchThread");
            fetcher.fetchThread.start();
        }
    }
}
