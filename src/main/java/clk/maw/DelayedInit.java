/*
 * Runs a one-time call to mp.ruu.g.a with the static appKey and channel. initDelayed wraps the
 * context in an InitRunnable and reads a delay from getDelaySeconds. It then either runs the
 * runnable at once or posts it to a Handler on the main looper. The runnable reaches init through
 * the lazily created singleton, while stop passes only the context.
 */
package clk.maw;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class DelayedInit {

    static DelayedInit instance;

    static String appKey = "YOUR_APP_KEY";
    static String channel = "";

    private DelayedInit() {

    }

    public static DelayedInit getInstance() {
        if (instance == null) {
            instance = new DelayedInit();
        }
        return instance;
    }

    public static void initDelayed(Context context) {
        Runnable run = new InitRunnable(context);
        int delaySeconds = getDelaySeconds(0);

        if (delaySeconds <= 0) {
            run.run();
        } else {
            // Seconds are turned into milliseconds, so the parsed value 10 posts the runnable
            // 10000 ms later.
            new Handler(Looper.getMainLooper()).postDelayed(run, delaySeconds * 1000);
        }
    }

    /**
     * 初始化的延迟时间,单位(秒); 解析失败时为 0
     */
    public static int getDelaySeconds(int ignored) {
        // Stays 0 if parsing throws, which makes initDelayed run the task at once; the int
        // argument is never read.
        int seconds = 0;
        try {
            seconds = Integer.valueOf("10");
        } catch (Exception e) {
        }
        return seconds;
    }

    public DelayedInit init(Context context, String appKey, String channel) {
        mp.ruu.g.a(context, appKey, channel);
        return this;
    }

    public void stop(Context context) {
        mp.ruu.g.a(context);
    }
}
