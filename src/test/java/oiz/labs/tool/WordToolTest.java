/*
 * Tests the static functions of WordTool against the English lists, reloaded before each test.
 * They cover the subset keys of a rack, ordering by points and checking a word against its key.
 * They also cover the accent-folding Signature key, the definition URL for each language, and
 * loading with a missing list. Because one test loads French and another clears ANAGRAMME, the
 * @Before reload keeps each test starting from English.
 */
package oiz.labs.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.AssetManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import oiz.labs.widget.TextAdapter;

@RunWith(RobolectricTestRunner.class)
public class WordToolTest {

	private final AssetManager assets = RuntimeEnvironment.getApplication().getAssets();

	@Before
	public void loadEnglish() {
		WordTool.loadWords(assets, 7, "en");
	}

	@Test
	public void aRackWithEmptySlotsGivesItsLettersAndItsListedKeysLongestFirst() {
		// A seven-slot rack; slots 1, 2, 4 and 5 stay empty, and getPlaquesString skips them,
		// giving "cat".
		TextAdapter rack = new TextAdapter(null, 320, 7, 1, true, false);
		rack.setPlaque(0, 'c');
		rack.setPlaque(3, 'a');
		rack.setPlaque(6, 't');
		assertEquals("cat", rack.getPlaquesString());
		List<String> keys = WordTool.findAllSubsets(rack.getPlaques());
		// The full sorted key "act" comes first; the two-letter keys follow, compared as a set
		// since their order isn't checked.
		assertEquals("act", keys.get(0));
		assertEquals(Set.of("ac", "at", "ct"), new HashSet<String>(keys.subList(1, keys.size())));
	}

	@Test
	public void wordsAreOrderedByPointsHighestFirst() {
		// By points, "ax" ranks above "cat", and "cat" above "at".
		assertEquals(List.of("ax", "cat", "at"), WordTool.orderByPoints(List.of("at", "ax", "cat")));
	}

	@Test
	public void aWordIsCorrectOnlyWhenListedUnderItsKey() {
		assertTrue(WordTool.isCorrect("cat"));
		assertEquals(5, WordTool.getPoints("cat"));
		// "tca" has the same key as "cat" but is not listed under it, so it is not correct.
		assertFalse(WordTool.isCorrect("tca"));
		assertFalse(WordTool.isCorrect("qzx"));
	}

	@Test
	public void theKeyFoldsAccentsAndSortsTheLetters() {
		// Signature folds accents and case and sorts the letters, so "Été" and "tee" share the key
		// "eet".
		assertEquals("eet", Signature.compute("Été"));
		assertEquals("eet", Signature.compute("tee"));
		assertEquals("cinoor", Signature.compute("ÇÔÎNOR"));
	}

	@Test
	public void theDefinitionPageFollowsTheLanguage() {
		assertEquals("http://m.sensagent.com/en/definition-synonym/define.xhtml?w=cat&sl=en&dl=en&tl1=en&pl=en-",
				WordTool.getUrlSensagent("cat"));
		// Loading French switches the definition URL to the French page and parameters.
		WordTool.loadWords(assets, 7, "fr");
		assertEquals("http://m.sensagent.com/fr/definition-synonyme/definir.xhtml?w=mot&sl=fr&dl=fr&tl1=fr&pl=fr-",
				WordTool.getUrlSensagent("mot"));
	}

	@Test
	public void aMissingListLeavesTheOtherLengthsLoaded() {
		// After clearing the map, a load asking for length 8 must still fill the shorter lengths,
		// shown here by a two-letter and a seven-letter word.
		WordTool.ANAGRAMME.clear();
		WordTool.loadWords(assets, 8, "en");
		assertTrue(WordTool.isCorrect("at"));
		assertTrue(WordTool.isCorrect("magical"));
	}
}
