/*
 * Runnable that hands its stored context and DelayedInit's static appKey and channel to
 * DelayedInit.init, printing any exception instead of letting it escape.
 */
package clk.maw;

import android.content.Context;

final class InitRunnable implements Runnable {

	final Context context;

	InitRunnable(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		try {
			DelayedInit.getInstance().init(context, DelayedInit.appKey, DelayedInit.channel);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
