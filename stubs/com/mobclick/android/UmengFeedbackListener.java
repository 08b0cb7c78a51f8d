// Stand-in for the analytics SDK's feedback callback, which no reachable registry serves.
package com.mobclick.android;

public interface UmengFeedbackListener {
	void onFeedbackReturned(int returnCode);
}
