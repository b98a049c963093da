/*
 * Carries download progress from the service to the update screen over EventBus, with -1 plus a
 * message marking failure.
 */
package com.zenvirix.module.update;

public class DownloadEvents {
	public static class ProgressEvent {
		private int progress;
		private String message;

		public ProgressEvent(int progress, String message) {
			this.progress = progress;
			this.message = message;
		}

		public int getProgress() {
			return progress;
		}

	}
}
