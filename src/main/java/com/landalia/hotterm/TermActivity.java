/*
 * Detail screen that shows the model's current term title and content when it is created. A strong
 * accelerometer change picks a random term, and a horizontal fling steps to the next or previous
 * term. Each of these moves the shared CTermModel position and then rewrites both text views. The
 * SensorListener is registered in onCreate and unregistered in onDestroy.
 */
package com.landalia.hotterm;

import android.app.Activity;
import android.hardware.SensorListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TermActivity extends Activity implements SensorListener,
        View.OnTouchListener {

    TextView tvTermTitle;
    TextView tvTermContent;

    SensorManager sensorManager;

    /**
     * Compared with the scaled speed from onSensorChanged; larger values need a harder shake.
     */
    private static final int SHAKE_THRESHOLD = 800;
    /**
     * Starts at zero, so the first reading passes the 100 ms gate but is divided by the whole
     * clock value, giving a tiny speed; it only seeds last_x, last_y and last_z.
     */
    long lastUpdate = 0;
    float last_x = 0;
    float last_y = 0;
    float last_z = 0;

    LinearLayout containerLayout;
    GestureDetector detector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_term);

        tvTermTitle = (TextView) findViewById(R.id.tvTermTitle);
        tvTermContent = (TextView) findViewById(R.id.tvTermContent);
        tvTermTitle.setText(CTermModel.getInstance(null).getCurrentTermTitle());
        tvTermContent
                .setText(CTermModel.getInstance(null).getCurrentTermContent());

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensorManager.registerListener(this,
                SensorManager.SENSOR_ACCELEROMETER,
                SensorManager.SENSOR_DELAY_GAME);

        containerLayout = (LinearLayout) findViewById(R.id.llContainer);
        containerLayout.setOnTouchListener(this);
        // When the listener returns false, the view's own onTouchEvent consumes the gesture only
        // if the view is clickable or long-clickable, so later move and up events keep reaching
        // the detector.
        containerLayout.setLongClickable(true);

        // mGestureListener is a field initializer, so it is already set when onCreate runs.
        detector = new GestureDetector(this, mGestureListener);
    }

    @Override
    protected void onDestroy() {
        sensorManager.unregisterListener(this);
        super.onDestroy();
    }

    @Override
    public void onAccuracyChanged(int sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(int sensor, float[] values) {
        if (sensor == SensorManager.SENSOR_ACCELEROMETER) {
            long curTime = System.currentTimeMillis();
            // only allow one update every 100ms.
            if ((curTime - lastUpdate) > 100) {
                long diffTime = curTime - lastUpdate;
                lastUpdate = curTime;

                float x = values[SensorManager.DATA_X];
                float y = values[SensorManager.DATA_Y];
                float z = values[SensorManager.DATA_Z];

                // Change in the sum of the three axes per millisecond, times 10000. A sum change
                // of 12 over 120 ms gives 12/120*10000 = 1000, which is above 800 and shows a
                // random term.
                float speed = Math.abs(x + y + z - last_x - last_y - last_z)
                        / diffTime * 10000;

                if (speed > SHAKE_THRESHOLD) {
                    // get one random Term
                    getRandomTerm();

                }

                // Updated only on readings that pass the 100 ms gate, so the next speed is
                // measured against this sample.
                last_x = x;
                last_y = y;
                last_z = z;
            }
        }
    }

    /**
     * randomSelect needs at least one visible group; a query with no hits leaves zero groups.
     */
    private void getRandomTerm() {

        // random choose
        CTermModel.getInstance(null).randomSelect();

        // show on UI
        tvTermTitle.setText(CTermModel.getInstance(null).getCurrentTermTitle());
        tvTermContent
                .setText(CTermModel.getInstance(null).getCurrentTermContent());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // onDown returns false, so on ACTION_DOWN the view's own handling keeps the gesture going.
        return detector.onTouchEvent(event);
    }

    private GestureDetector.OnGestureListener mGestureListener = new GestureDetector.OnGestureListener() {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                float distanceX, float distanceY) {
            // Consumes scroll events but does nothing with them.
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                float velocityY) {
            // The first event can be null when the detector missed the down event, so no fling is
            // evaluated then.
            if (e1 != null && e2 != null) {
                // A fling counts only if the finger moved more than 100 px across and horizontal
                // velocity is above 200 px/s; right to left goes forward, left to right goes back.
                if (e1.getX() - e2.getX() > 100
                        && Math.abs(velocityX) > 200) {
                    // 向左滑动
                    getNextTerm();
                } else if (e2.getX() - e1.getX() > 100
                        && Math.abs(velocityX) > 200) {
                    // 向右滑动
                    getPrevTerm();
                }
            }
            // Returns false even after a step; the displayed term has already been changed.
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }
    };

    /**
     * The model leaves the position unchanged at the very first term, so the same term is shown
     * again.
     */
    private void getPrevTerm() {
        // move to the previous term
        CTermModel.getInstance(null).getPrevTerm();

        // show on UI
        tvTermTitle.setText(CTermModel.getInstance(null).getCurrentTermTitle());
        tvTermContent
                .setText(CTermModel.getInstance(null).getCurrentTermContent());
    }

    /**
     * At the very last term the model keeps the position, so the views are rewritten with the same
     * term.
     */
    private void getNextTerm() {

        // move to the next term
        CTermModel.getInstance(null).getNextTerm();

        // show on UI
        tvTermTitle.setText(CTermModel.getInstance(null).getCurrentTermTitle());
        tvTermContent
                .setText(CTermModel.getInstance(null).getCurrentTermContent());
    }
}
