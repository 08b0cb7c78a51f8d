/*
 * Starts the app the way a home screen would: it resolves the launcher activity from the package's
 * launch intent and builds it through Robolectric. It then prints the title, the text and enabled
 * state of the main views, any alert dialog still showing, and any activity the start opened.
 */
package net.alrevel.android.wordexpress.gaokao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (see README): starts the launcher activity the way its host does and prints
 * what the main screen shows. Its name keeps it out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The launcher class is read from the manifest through the package manager, so the command
		// follows whichever activity is declared as the launcher.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher =
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity main = Robolectric.buildActivity(launcher, launch).setup().get();

		System.out.println("== " + launcher.getSimpleName() + ": " + main.getTitle());
		int[] views = {R.id.TextView1, R.id.TextView2, R.id.TextView3, R.id.TextView4, R.id.TextView5,
				R.id.button1, R.id.button2};
		for (int id : views) {
			TextView view = main.findViewById(id);
			System.out.println(main.getResources().getResourceEntryName(id) + ": " + view.getText()
					+ (view.isEnabled() ? "" : " (disabled)"));
		}
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		// Only a dialog that is still showing is printed, because the latest dialog may already
		// have been dismissed during start-up.
		if (dialog instanceof AlertDialog && dialog.isShowing()) {
			System.out.println("dialog: " + shadowOf((AlertDialog) dialog).getTitle() + " - "
					+ shadowOf((AlertDialog) dialog).getMessage());
		}
		// Reports an activity started during start-up, such as the guide on a first run.
		Intent next = shadowOf(main).getNextStartedActivity();
		if (next != null) {
			System.out.println("opened: " + next.getComponent().getClassName());
		}
	}
}
