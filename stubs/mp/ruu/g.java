/*
 * Only logs start and stop under the tag AdSdk.
 */
package mp.ruu;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ad SDK, which is outside code and not part of this project. It does no ad
 * work: it only logs that the SDK was started and stopped, so the app's code can run.
 */
public final class g {

	static final String TAG = "AdSdk";

	public static void a(Context context, String appKey, String channel) {
		Log.i(TAG, "start: appKey=" + appKey + ", channel=" + channel);
	}

	public static void a(Context context) {
		Log.i(TAG, "stop");
	}
}
