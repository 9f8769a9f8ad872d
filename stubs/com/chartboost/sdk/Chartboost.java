package com.chartboost.sdk;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Chartboost ad service, which can't be had here. Caching a location's rewarded
 * video makes it available at once; showing it uses it up and tells the delegate that it was
 * watched to the end. The lifecycle calls do nothing.
 */
public class Chartboost {
	private static final Set<String> cachedRewardedVideos = new HashSet<String>();
	private static ChartboostDelegate delegate;

	public static void startWithAppId(Activity activity, String appId, String appSignature) {
	}

	public static void setDelegate(ChartboostDelegate chartboostDelegate) {
		delegate = chartboostDelegate;
	}

	public static boolean hasRewardedVideo(String location) {
		return cachedRewardedVideos.contains(location);
	}

	public static void cacheRewardedVideo(String location) {
		cachedRewardedVideos.add(location);
	}

	public static void showRewardedVideo(String location) {
		if (cachedRewardedVideos.remove(location) && delegate != null) {
			// No reward amount is configured for this stand-in.
			delegate.didCompleteRewardedVideo(location, 0);
		}
	}

	/** No ad is ever open, so there is none for the back key to close. */
	public static boolean onBackPressed() {
		return false;
	}

	public static void onCreate(Activity activity) {
	}

	public static void onStart(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

	public static void onStop(Activity activity) {
	}

	public static void onDestroy(Activity activity) {
	}
}
