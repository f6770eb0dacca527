/*
 * Drives the main activity through Robolectric. The tests cover loading the lists on a background
 * thread, drawing racks tile by tile and moving tiles to the answer row. They also cover rating
 * answers, sorting the solution tabs, opening definitions depending on network state, and the
 * keyboard and search dialogs. Each test starts from a fresh activity whose lists are already
 * loaded. Private helpers idle the main looper after each click, read the rack, answer and
 * solution adapters, and fake wifi and mobile states on the shadow ConnectivityManager.
 */
package oiz.labs.scrabbletrainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import oiz.labs.app.ConnectedActivity;
import oiz.labs.tool.WordTool;
import oiz.labs.widget.ListAdapter;
import oiz.labs.widget.TextAdapter;

@RunWith(RobolectricTestRunner.class)
public class ScrabbleTrainerActivityTest {

	private Activity activity;

	@Before
	public void launch() throws Exception {
		// Screen.launch returns only once the progress image shows the empty drawable, so every
		// test begins with the lists loaded.
		activity = Screen.launch();
	}

	@Test
	public void launchLoadsTheListsOnItsThreadWithTheAnimationRunning() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Activity loading;
		// the loading thread reads the assets: holding their lock keeps it loading
		synchronized (app.getAssets()) {
			// Building a second activity inside the lock starts a new load that stays blocked, so
			// the assertions below can see the loading state.
			loading = Robolectric.buildActivity(ScrabbleTrainerActivity.class).setup().get();
			ImageView progress = loading.findViewById(R.id.progress_img);
			// Polls up to 500 times, 10 ms apart, idling the main looper so the animation
			// background can be set, and stops as soon as it is an AnimationDrawable.
			for (int i = 0; i < 500 && !(progress.getBackground() instanceof AnimationDrawable); i++) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertTrue(((AnimationDrawable) progress.getBackground()).isRunning());
			// While loading, each of these three buttons only shows the loading toast; the reset
			// clears it so the next button's toast is read on its own.
			for (int id : new int[] {R.id.refresh, R.id.keyboard, R.id.search}) {
				loading.findViewById(id).performClick();
				assertEquals(loading.getString(R.string.loading_in_progress), ShadowToast.getTextOfLatestToast());
				ShadowToast.reset();
			}
		}
		// Leaving the synchronized block frees the assets, and waitForProgress then polls until
		// the load has finished.
		Screen.waitForProgress(loading);
		assertTrue(WordTool.isCorrect("cat"));
		assertTrue((loading.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		for (int id : new int[] {R.id.refresh, R.id.keyboard, R.id.search, R.id.progress_img, R.id.rate, R.id.score_tv,
				R.id.btn_longueur, R.id.btn_points, R.id.gridView1, R.id.gridView2, R.id.delete_button,
				R.id.check_button, R.id.resulat_list})
			assertNotNull(loading.findViewById(id));
	}

	@Test
	public void newRackDrawsALetterEvery700msAndWorksRoundAfterRound() throws Exception {
		// click idles the looper, so one tile is already drawn when the loop starts: n = 1 before
		// any delay, and each 700 ms idle adds one, reaching 7.
		click(R.id.refresh);
		for (int n = 1; n <= 7; n++) {
			assertEquals(n, rack().getPlaquesString().length());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
		}
		// Twenty rounds of Check then Refresh, each idling 4900 ms and joining the search thread,
		// must each end with a rack of seven lowercase letters.
		for (int round = 0; round < 20; round++) {
			Screen.waitForSearch(activity);
			assertTrue(rack().getPlaquesString().matches("[a-z]{7}"));
			click(R.id.check_button);
			click(R.id.refresh);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7 * 700));
		}
	}

	@Test
	public void rackTilesMoveToTheAnswerAndDeleteSendsTheLastBack() throws Exception {
		typeRack("cat");
		GridView tiles = activity.findViewById(R.id.gridView1);
		// Slots keep their places: tapping slot 2 moves 't' and leaves slot 2 empty, so the second
		// tap adds nothing. Tapping slot 0 then moves 'c', giving answer "tc" and rack "a".
		tiles.performItemClick(null, 2, 0);
		tiles.performItemClick(null, 2, 0);
		tiles.performItemClick(null, 0, 0);
		assertEquals("tc", answer().getPlaquesString());
		assertEquals("a", rack().getPlaquesString());
		// Delete returns the last answer letter, 'c', to its own slot 0, so the rack reads "ca"
		// and the answer "t".
		click(R.id.delete_button);
		assertEquals("t", answer().getPlaquesString());
		assertEquals("ca", rack().getPlaquesString());
		assertEquals('c', rack().getPlaque(0));
	}

	@Test
	public void checkRatesTheAnswerAndListsEverySolutionLongestFirst() throws Exception {
		typeRack("cats");
		// check moves c, a, t from the rack "cats". A valid answer gets the accept image, a good
		// rating and 5 points, and the list must not grow longer from one entry to the next.
		check("cat");
		assertEquals(R.drawable.navigation_accept, Screen.backgroundOf(activity.findViewById(R.id.progress_img)));
		assertEquals(R.drawable.rating_good, Screen.backgroundOf(activity.findViewById(R.id.rate)));
		assertEquals("5 pts", text(R.id.score_tv));
		List<String> listed = listed();
		assertTrue(listed.containsAll(List.of("act", "cat", "sat", "ca", "at")));
		for (int i = 1; i < listed.size(); i++)
			assertTrue(listed.get(i - 1).length() >= listed.get(i).length());

		typeRack("cat");
		// "tca" uses the rack letters but is not a word, so it is rated bad with 0 points.
		check("tca");
		assertEquals(R.drawable.rating_bad, Screen.backgroundOf(activity.findViewById(R.id.rate)));
		assertEquals("0 pts", text(R.id.score_tv));

		typeRack("qz");
		// An empty answer on a rack with no solutions shows the cancel image and leaves the
		// solution list empty.
		check("");
		assertEquals(R.drawable.navigation_cancel, Screen.backgroundOf(activity.findViewById(R.id.progress_img)));
		assertTrue(listed().isEmpty());
	}

	@Test
	public void tabsSortTheSolutionsOnlyAfterTheCheck() throws Exception {
		typeRack("zoat");
		// Before a check, the points tab only swaps the tab backgrounds; the solution list has no
		// adapter yet.
		click(R.id.btn_points);
		assertEquals(R.drawable.tab_white_selected, Screen.backgroundOf(activity.findViewById(R.id.btn_points)));
		assertEquals(R.drawable.tab_white, Screen.backgroundOf(activity.findViewById(R.id.btn_longueur)));
		assertNull(((ListView) activity.findViewById(R.id.resulat_list)).getAdapter());
		check("");
		// After the check, the points tab orders the words by WordTool.getPoints, highest first:
		// for "zoat", "oz" comes before "oat". The length tab then puts "oat" first.
		click(R.id.btn_points);
		List<String> byPoints = listed();
		for (int i = 1; i < byPoints.size(); i++)
			assertTrue(WordTool.getPoints(byPoints.get(i - 1)) >= WordTool.getPoints(byPoints.get(i)));
		assertEquals(List.of("oz", "oat"), byPoints.subList(0, 2));
		click(R.id.btn_longueur);
		assertEquals(R.drawable.tab_white_selected, Screen.backgroundOf(activity.findViewById(R.id.btn_longueur)));
		assertEquals("oat", listed().get(0));
	}

	@Test
	public void definitionOpensOnlineAndAlertsOffline() throws Exception {
		typeRack("cat");
		check("");
		// Row 0 is rebuilt with getView after each tap, so whether def_wv is present shows the
		// adapter's current state for that row.
		ListAdapter solutions = (ListAdapter) ((ListView) activity.findViewById(R.id.resulat_list)).getAdapter();
		String word = (String) solutions.getItem(0);

		// With both networks disconnected, the definition button opens the connection alert and
		// adds no web view.
		network(false, false);
		solutions.getView(0, null, null).findViewById(R.id.btn_def).performClick();
		assertEquals(activity.getString(R.string.connection_alert_title),
				shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString());
		assertNull(solutions.getView(0, null, null).findViewById(R.id.def_wv));

		// With wifi connected, the button shows a web view loading the word's definition URL, and
		// a second tap removes it.
		network(true, false);
		solutions.getView(0, null, null).findViewById(R.id.btn_def).performClick();
		View row = solutions.getView(0, null, null);
		WebView definition = row.findViewById(R.id.def_wv);
		assertEquals(WordTool.getUrlSensagent(word), shadowOf(definition).getLastLoadedUrl());
		row.findViewById(R.id.btn_def).performClick();
		assertNull(solutions.getView(0, null, null).findViewById(R.id.def_wv));
	}

	@Test
	public void hasInternetOnlyOnAConnectedWifiOrMobileNetwork() {
		ConnectedActivity connected = (ConnectedActivity) activity;
		// Wifi alone or mobile alone counts as internet, but a connected ethernet network with
		// both others down does not.
		network(true, false);
		assertTrue(connected.hasInternet());
		network(false, true);
		assertTrue(connected.hasInternet());
		network(false, false);
		shadowOf(connectivity()).setNetworkInfo(ConnectivityManager.TYPE_ETHERNET,
				networkInfo(ConnectivityManager.TYPE_ETHERNET, "ETHERNET", true));
		assertFalse(connected.hasInternet());
	}

	@Test
	public void keyboardTakesATypedRackOfTwoLettersOrMore() throws Exception {
		click(R.id.keyboard);
		Dialog keypad = ShadowDialog.getLatestDialog();
		// A single letter is refused with the input-error toast and the dialog stays open.
		Screen.type(keypad, "c");
		keypad.findViewById(R.id.check_button).performClick();
		assertEquals(activity.getString(R.string.saisie_err), ShadowToast.getTextOfLatestToast());
		assertTrue(keypad.isShowing());
		// Typing "ax" and deleting the 'x' exercises the delete key, and adding 't' completes
		// "cat", which closes the dialog.
		Screen.type(keypad, "ax");
		keypad.findViewById(R.id.delete_button).performClick();
		Screen.type(keypad, "t");
		keypad.findViewById(R.id.check_button).performClick();
		assertFalse(keypad.isShowing());
		assertEquals("cat", rack().getPlaquesString());
		Screen.waitForSearch(activity);
		check("");
		// Compared as a set, since the listing order is checked elsewhere.
		assertEquals(Set.of("act", "cat", "ca", "at", "ct"), new HashSet<String>(listed()));
	}

	@Test
	public void searchRatesATypedWord() throws Exception {
		// The search helper types an extra 'e' and deletes it. "cax" is rated bad with 0 points
		// and "cat" good with 5 points.
		search("cax");
		assertEquals(R.drawable.rating_bad, Screen.backgroundOf(activity.findViewById(R.id.rate)));
		assertEquals("0 pts", text(R.id.score_tv));
		search("cat");
		assertEquals(R.drawable.rating_good, Screen.backgroundOf(activity.findViewById(R.id.rate)));
		assertEquals("5 pts", text(R.id.score_tv));
	}

	@Test
	public void backLeavesBothTypingDialogsOpen() {
		for (int id : new int[] {R.id.search, R.id.keyboard}) {
			click(id);
			Dialog dialog = ShadowDialog.getLatestDialog();
			// Both halves of the back key are sent, down and up, and the dialog must still be
			// showing afterwards.
			dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(dialog.isShowing());
			// Check ends the search round, so that Keyboard opens its dialog next
			dialog.findViewById(R.id.check_button).performClick();
		}
	}

	/**
	 * Idling after the click runs whatever the click posted to the main looper before the caller
	 * asserts.
	 */
	private void click(int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * gridView1 holds the rack and gridView2 the answer row.
	 */
	private TextAdapter rack() {
		return (TextAdapter) ((GridView) activity.findViewById(R.id.gridView1)).getAdapter();
	}

	private TextAdapter answer() {
		return (TextAdapter) ((GridView) activity.findViewById(R.id.gridView2)).getAdapter();
	}

	private List<String> listed() {
		// The solution list has no adapter until a check, which gives an empty list here.
		android.widget.Adapter list = ((ListView) activity.findViewById(R.id.resulat_list)).getAdapter();
		List<String> words = new ArrayList<String>();
		for (int i = 0; list != null && i < list.getCount(); i++)
			words.add((String) list.getItem(i));
		return words;
	}

	/** Types a rack with Keyboard and Play, and waits for its search. */
	private void typeRack(String letters) throws Exception {
		click(R.id.keyboard);
		Dialog keypad = ShadowDialog.getLatestDialog();
		Screen.type(keypad, letters);
		keypad.findViewById(R.id.check_button).performClick();
		// Waiting for the search keeps the check that follows from running against a rack still
		// being searched.
		Screen.waitForSearch(activity);
	}

	/** Moves the word's tiles from the rack to the answer, then taps Check. */
	private void check(String word) {
		GridView tiles = activity.findViewById(R.id.gridView1);
		// For each letter, taps the first of the seven rack slots holding it; a letter not on the
		// rack is skipped without failing.
		for (char c : word.toCharArray())
			for (int i = 0; i < 7; i++)
				if (rack().getPlaque(i) == c) {
					tiles.performItemClick(null, i, 0);
					break;
				}
		click(R.id.check_button);
	}

	private void search(String word) {
		click(R.id.search);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Types the word with an extra 'e', then deletes it, so each search also exercises the
		// delete key.
		Screen.type(dialog, word + "e");
		dialog.findViewById(R.id.delete_button).performClick();
		dialog.findViewById(R.id.check_button).performClick();
		assertFalse(dialog.isShowing());
	}

	private ConnectivityManager connectivity() {
		return (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/** Sets the device's wifi and mobile networks as a device reports them, with their type names. */
	private void network(boolean wifi, boolean mobile) {
		shadowOf(connectivity()).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
				networkInfo(ConnectivityManager.TYPE_WIFI, "WIFI", wifi));
		shadowOf(connectivity()).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
				networkInfo(ConnectivityManager.TYPE_MOBILE, "MOBILE", mobile));
	}

	private static NetworkInfo networkInfo(int type, String name, boolean connected) {
		// The shadow's factory takes the detailed state, type, subtype, availability and state.
		// The type name is then set by reflection to the name passed in.
		NetworkInfo info = ShadowNetworkInfo.newInstance(null, type, 0, true,
				connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		ReflectionHelpers.setField(info, "mTypeName", name);
		return info;
	}
}
