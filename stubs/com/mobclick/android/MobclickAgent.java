// Stand-in for the analytics and feedback SDK, which no reachable registry serves. The analytics
// calls do nothing. There is no feedback server, so openFeedbackActivity reports 2 (failed, no
// network) to the listener that was set.
package com.mobclick.android;

import android.content.Context;

public class MobclickAgent {
	private static UmengFeedbackListener feedbackListener;

	public static void onError(Context context) {
	}

	public static void update(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void setFeedbackListener(UmengFeedbackListener listener) {
		feedbackListener = listener;
	}

	public static void openFeedbackActivity(Context context) {
		if (feedbackListener != null) {
			feedbackListener.onFeedbackReturned(2);
		}
	}
}
