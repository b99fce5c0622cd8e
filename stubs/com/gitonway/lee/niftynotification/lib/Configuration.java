/*
 * Replacement for the NiftyNotification view library, which no registry serves: how long a
 * notice stays and how its text sits.
 */
package com.gitonway.lee.niftynotification.lib;

public class Configuration {

	final long displayDuration;
	final int textGravity;

	private Configuration(Builder builder) {
		displayDuration = builder.displayDuration;
		textGravity = builder.textGravity;
	}

	public static class Builder {

		private long displayDuration;
		private int textGravity;

		public Builder setDispalyDuration(long displayDuration) {
			this.displayDuration = displayDuration;
			return this;
		}

		public Builder setTextGravity(int textGravity) {
			this.textGravity = textGravity;
			return this;
		}

		public Configuration build() {
			return new Configuration(this);
		}
	}
}
