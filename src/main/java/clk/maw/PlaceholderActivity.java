/*
 * Activity that prints an empty line to standard output and uses a blank TextView as its whole
 * content.
 */
package clk.maw;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 一个空的placeholder Activity
 */
public class PlaceholderActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		System.out.println("");

		setContentView(new TextView(this));
	}

}
