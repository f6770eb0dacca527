/*
 * Checks that a device set to French gets French word lists, French scoring and a French rack. The
 * test launches through Screen.launch, which returns once the loading animation has ended. It then
 * checks a French and an English word against the lists, rates a word typed in the search dialog,
 * and draws a full rack.
 */
package oiz.labs.scrabbletrainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import oiz.labs.tool.WordTool;
import oiz.labs.widget.TextAdapter;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fr")
public class FrenchTest {

	@Test
	public void aFrenchDeviceGetsTheFrenchListsBagAndPoints() throws Exception {
		Activity activity = Screen.launch();
		assertTrue(WordTool.isCorrect("mot"));
		assertFalse(WordTool.isCorrect("cat"));

		activity.findViewById(R.id.search).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The search dialog rates the typed word once Check is tapped, and the score view shows
		// its points, 4 for this word.
		Screen.type(dialog, "mot");
		dialog.findViewById(R.id.check_button).performClick();
		assertEquals("4 pts", ((TextView) activity.findViewById(R.id.score_tv)).getText().toString());

		activity.findViewById(R.id.refresh).performClick();
		// The seven letters are drawn 700 ms apart, so idling the main looper 7 × 700 = 4900 ms
		// draws the whole rack before the search thread is joined.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7 * 700));
		Screen.waitForSearch(activity);
		TextAdapter rack = (TextAdapter) ((GridView) activity.findViewById(R.id.gridView1)).getAdapter();
		assertTrue(rack.getPlaquesString().matches("[a-z]{7}"));
	}
}
