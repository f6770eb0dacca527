package oiz.labs.scrabbletrainer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test helper: starts the launcher activity as the device does and waits for the app's threads.
 */
class Screen {

	static Activity launch() throws Exception {
		// The launcher activity is resolved from the manifest's MAIN/LAUNCHER entry rather than
		// named. get(0) throws if there is none.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
		Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, main).setup().get();
		waitForProgress(activity);
		return activity;
	}

	/** Runs the main looper until the progress animation has given way to another image. */
	static void waitForProgress(Activity activity) throws InterruptedException {
		ImageView progress = activity.findViewById(R.id.progress_img);
		// Waits up to 600 × 10 ms ≈ 6 s before failing.
		for (int i = 0; i < 600; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			// The empty drawable marks the end of loading.
			if (backgroundOf(progress) == R.drawable.empty) return;
			Thread.sleep(10);
		}
		throw new AssertionError("progress animation still running");
	}

	/** Waits for the activity's search thread, then runs what it posted. */
	static void waitForSearch(Activity activity) throws InterruptedException {
		// The first idle lets the search thread start. The join waits for it to finish, and the
		// second idle runs the results it posted. The field name must match the activity's field.
		shadowOf(Looper.getMainLooper()).idle();
		((Thread) ReflectionHelpers.getField(activity, "result_thread")).join();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the letters on a typing dialog's keypad. */
	static void type(Dialog dialog, String letters) {
		GridView keypad = dialog.findViewById(R.id.saisie_gv);
		for (char c : letters.toCharArray())
			for (int i = 0; i < keypad.getCount(); i++)
				if (keypad.getAdapter().getItem(i).equals(String.valueOf(c)))
					keypad.performItemClick(null, i, 0);
	}

	static int backgroundOf(View view) {
		Drawable d = view.getBackground();
		// Returns 0 when the view has no background.
		return d == null ? 0 : shadowOf(d).getCreatedFromResId();
	}
}
