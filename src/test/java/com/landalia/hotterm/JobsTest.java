/*
 * Runs each job of the app through Robolectric as a user and Android would: launching through the
 * manifest's launch intent, typing queries, tapping rows with real touch events, flinging, sending
 * accelerometer readings and advancing the main looper. Every test resets the model singleton
 * first, so no search or position carries over.
 */
package com.landalia.hotterm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import clk.maw.DelayedInit;
import clk.maw.PlaceholderActivity;

/** One test for each job of the app, run as Android joins it. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

	Context context;

	@Before
	public void setUp() {
		CTermModel._CTermModel = null;
		context = RuntimeEnvironment.getApplication();
	}

	/** Starts the activity named by the manifest's launch intent. */
	MainActivity launch() {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Fails if the manifest's launcher stops naming MainActivity.
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	ExpandableListView list(MainActivity main) {
		return (ExpandableListView) main.findViewById(R.id.elvChineseTerm);
	}

	/** The titles the list shows, in order: group rows and term rows. */
	List<String> rows(MainActivity main) {
		ExpandableListView list = list(main);
		List<String> rows = new ArrayList<String>();
		// getCount is the flat row count, groups plus the children of expanded groups, so titles
		// come out interleaved; the cast assumes each row's root is a TextView.
		for (int i = 0; i < list.getCount(); i++)
			rows.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
		return rows;
	}

	/** Taps a term row and returns the intent it started, checked to resolve to TermActivity. */
	Intent tap(MainActivity main, int group, int child) {
		// Lets pending main-thread work run first so the list has laid out its rows.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		ExpandableListView list = list(main);
		// Turns group and child into a flat position, then subtracts the first visible one because
		// getChildAt only indexes rows on screen, so the row must be visible.
		View row = list.getChildAt(list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child))
				- list.getFirstVisiblePosition());
		float y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// A down and an up 50 ms apart at the same point make a tap, and the idle afterwards runs
		// the click the list posts.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 20, y, 0));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals("com.landalia.hotterm.TERMACTIVITY", intent.getAction());
		// Checks that the manifest's intent filter sends this action to TermActivity, not just
		// that the action string matches.
		assertEquals(TermActivity.class.getName(),
				context.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		return intent;
	}

	TermActivity open(MainActivity main, int group, int child) {
		return Robolectric.buildActivity(TermActivity.class, tap(main, group, child)).setup().get();
	}

	String title(Activity term) {
		return ((TextView) term.findViewById(R.id.tvTermTitle)).getText().toString();
	}

	String content(Activity term) {
		return ((TextView) term.findViewById(R.id.tvTermContent)).getText().toString();
	}

	@Test
	public void startShowsEveryGroupExpanded() {
		MainActivity main = launch();
		// Thirteen rows means all three groups start expanded: three group rows plus ten terms.
		assertEquals(List.of("Internet", "Cloud", "Meme", "Hashtag", "Influencer",
				"Economy", "Inflation", "Gig economy", "Stagflation",
				"Science", "Gene editing", "Quantum computing", "Dark matter"), rows(main));
		for (int g = 0; g < 3; g++)
			assertTrue(list(main).isGroupExpanded(g));
	}

	@Test
	public void searchShowsHitsAndClearGivesFullList() {
		MainActivity main = launch();
		EditText etSearch = (EditText) main.findViewById(R.id.etSearch);
		View ivClear = main.findViewById(R.id.ivClear);
		assertEquals(View.INVISIBLE, ivClear.getVisibility());

		// setText alone changes the rows, so the search runs as the text changes, with no submit;
		// the clear icon shows once there is text.
		etSearch.setText("flation");
		assertEquals(List.of("Economy", "Inflation", "Stagflation"), rows(main));
		assertEquals(View.VISIBLE, ivClear.getVisibility());
		// A trailing space must leave the hits unchanged.
		etSearch.setText("flation ");
		assertEquals(List.of("Economy", "Inflation", "Stagflation"), rows(main));
		etSearch.setText("Stag");
		assertEquals(List.of("Economy", "Stagflation"), rows(main));

		etSearch.setText("ing");
		assertEquals(List.of("Science", "Gene editing", "Quantum computing"), rows(main));

		ivClear.performClick();
		assertEquals("", etSearch.getText().toString());
		assertEquals(View.INVISIBLE, ivClear.getVisibility());
		assertEquals(13, rows(main).size());
	}

	@Test
	public void tappingTermOpensItInFullListAndAmongHits() {
		MainActivity main = launch();
		TermActivity term = open(main, 0, 0);
		assertEquals("Cloud", title(term));
		assertEquals("\nServers, storage and software rented over the network.\nYou pay for what you use.",
				content(term));

		((EditText) main.findViewById(R.id.etSearch)).setText("matter");
		// With a query set, (0, 0) is the first hit, so the tap must open Dark matter rather than
		// Cloud.
		term = open(main, 0, 0);
		assertEquals("Dark matter", title(term));
		assertEquals("\nUnseen matter inferred from the pull of its gravity.", content(term));
	}

	/**
	 * Down, a move halfway after 20 ms and an up after 40 ms, all at y 300: for 400 to 50 that is
	 * 350 px in 40 ms, which the tests expect to count as a fling.
	 */
	void fling(View view, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 300, 0));
	}

	@Test
	public void flingStepsToNextAndPreviousTerm() {
		// Starts on Influencer, the last term of Internet, so the step forward must cross into
		// Economy.
		TermActivity term = open(launch(), 0, 3);
		View container = term.findViewById(R.id.llContainer);

		fling(container, 400, 50);
		assertEquals("Inflation", title(term));
		assertEquals("\nA general rise in prices, so money buys less.", content(term));

		fling(container, 50, 400);
		assertEquals("Influencer", title(term));
	}

	@Test
	public void shakeShowsRandomTermUntilScreenIsLeft() throws Exception {
		SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		// The fake accelerometer is added before the activity starts so the screen can find it and
		// register for it.
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensorManager).addSensor(accelerometer);
		ActivityController<TermActivity> controller = Robolectric.buildActivity(TermActivity.class, tap(launch(), 0, 0))
				.setup();
		TermActivity term = controller.get();
		// Blanked so any later change to the title proves the screen rewrote it.
		term.tvTermTitle.setText("");

		// Two readings at rest, with gravity only on z, spaced 150 ms apart in real time: no
		// shake, so the title stays blank.
		for (float[] values : new float[][] { { 0, 0, 9.8f }, { 0, 0, 9.8f } }) {
			shadowOf(sensorManager).sendSensorEventToListeners(
					SensorEventBuilder.newBuilder(accelerometer, values).build());
			Thread.sleep(150);
		}
		assertEquals("", title(term));
		// A hard jolt on all three axes counts as a shake; the screen then shows whichever term
		// the model now marks as current.
		shadowOf(sensorManager).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(accelerometer, new float[] { 30, 25, 30 }).build());
		CTermModel model = CTermModel.getInstance(null);
		assertNotEquals("", title(term));
		assertEquals(model.getCurrentTermTitle(), title(term));
		assertEquals(model.getCurrentTermContent(), content(term));

		// After back and teardown the sensor listener must be gone, so one more reading leaves the
		// blanked title alone.
		term.onBackPressed();
		assertTrue(term.isFinishing());
		controller.pause().stop().destroy();
		term.tvTermTitle.setText("");
		Thread.sleep(150);
		shadowOf(sensorManager).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(accelerometer, new float[] { 0, 0, 9.8f }).build());
		assertEquals("", title(term));
	}

	@Test
	public void adSdkStartsTenSecondsAfterLaunchAndStops() {
		ShadowLog.clear();
		launch();
		// Nothing by 9 s and one start line by 10 s, so the SDK starts 10 s after launch rather
		// than at launch.
		ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
		assertTrue(ShadowLog.getLogsForTag("AdSdk").isEmpty());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(1, ShadowLog.getLogsForTag("AdSdk").size());
		assertTrue(ShadowLog.getLogsForTag("AdSdk").get(0).msg.contains("YOUR_APP_KEY"));

		DelayedInit.getInstance().stop(context);
		assertEquals("stop", ShadowLog.getLogsForTag("AdSdk").get(1).msg);
	}

	@Test
	public void placeholderScreenOpensEmpty() throws Exception {
		// Throws if the manifest does not declare PlaceholderActivity, so this checks the
		// declaration.
		context.getPackageManager().getActivityInfo(new ComponentName(context, PlaceholderActivity.class), 0);
		Activity placeholder = Robolectric.buildActivity(PlaceholderActivity.class).setup().get();
		// The first child of the content frame is the screen's root view, expected to be a
		// TextView that shows nothing.
		View content = ((ViewGroup) placeholder.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("", ((TextView) content).getText().toString());
	}
}
