/*
 * Holds the single AnalyticsTracker, created when getInstance() first loads this class.
 */
package com.mivorio.dev288282.app273859;

final class AnalyticsSingleton {
	public static final AnalyticsTracker instance = new AnalyticsTracker();
}
