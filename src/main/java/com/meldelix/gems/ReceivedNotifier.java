/*
 * A Runnable posted to a Handler after a load. It first tells the listener and ignores any
 * exception, so the next step still runs. With autoDisplay on it then displays under the owner's
 * lock; otherwise it appends the current adapter to the owner's queue under the queue's lock.
 */
package com.meldelix.gems;

class ReceivedNotifier implements Runnable {
	final InterstitialAdapter adapter;

	ReceivedNotifier(InterstitialAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		if (adapter.owner.listener != null) {
			try {
				adapter.owner.listener.onInterstitialReceived(adapter.owner);
			} catch (Exception e) {
			}
		}
		
		if (NexageInterstitial.autoDisplay == true) {
			synchronized(adapter.owner) {
				adapter.owner.controller.display(adapter.owner.activity);
			}
		} else {
			synchronized(adapter.owner.queue) {
				NexageLog.info(adapter.owner.placementId, "adding item to m_InterstitialQ");
				adapter.owner.queue.add(adapter.owner.currentAdapter);
				NexageLog.info("Queue contains: " + adapter.owner.queue.size());
			}
		}
		
	}
}
