/*
 * Starts whatever activity the manifest's launch intent names, found by class name, and prints its
 * title, then each group title with its term titles indented by two spaces.
 */
package com.landalia.hotterm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Does the launcher's part: starts the activity that the manifest's launch intent names and
 * prints what its list shows. Run by the README's start command, not by the test command.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

	@Test
	public void launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Loaded by name so the launch follows the manifest rather than a fixed class; asSubclass
		// fails if the class is not an Activity.
		Class<? extends Activity> activityClass = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();

		System.out.println("Started " + activityClass.getName() + ": " + activity.getTitle());
		ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.elvChineseTerm);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		for (int group = 0; group < adapter.getGroupCount(); group++) {
			// Rows are built straight from the adapter, not read from the list, so terms print
			// whatever the group's expanded state and whether or not they are on screen.
			View row = adapter.getGroupView(group, list.isGroupExpanded(group), null, list);
			System.out.println(((TextView) row.findViewById(R.id.tvGroup)).getText());
			for (int child = 0; child < adapter.getChildrenCount(group); child++) {
				row = adapter.getChildView(group, child, false, null, list);
				System.out.println("  " + ((TextView) row.findViewById(R.id.tvTitle)).getText());
			}
		}
	}
}
