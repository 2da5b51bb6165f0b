package com.zaldavia.lyt;

/**
 * Keeps the old launch screen up for three seconds, then tells its handler to move on.
 */
class AdLoadRunnable implements Runnable {

	static final long SHOW_MS = 3000;

	private final SlidActivity activity;

	AdLoadRunnable(SlidActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(SHOW_MS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		activity.handler.sendEmptyMessage(SlidHandler.MSG_DONE);
	}
}
