/*
 * Checks that the three word tables line up by index: each English entry has a non-empty Chinese
 * meaning that differs from the English, and phonetic symbols sit at the index of their words.
 */
package net.alrevel.android.wordexpress.gaokao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class WordDataTest {
	private final engl english = new engl();

	@Test
	public void chinHasOneMeaningPerEnglishEntry() {
		chin chinese = new chin();
		// The meaning array must be exactly as long as the English list, so no index is missing
		// its meaning.
		assertEquals(english.getWordCount(), chinese.chin.length);
		for (int i = 0; i < english.getWordCount(); i++) {
			String meaning = chinese.getChin(i);
			assertFalse("empty meaning at " + i, meaning.trim().isEmpty());
			assertNotEquals("meaning equals English at " + i, english.getEngl(i), meaning);
		}
	}

	@Test
	public void symbLinesUpWithEngl() {
		symb symbols = new symb();
		assertEquals(english.getWordCount(), symbols.getWordCount());
		String[][] pairs = {{"long", "/lCN/"}, {"look", "/luk/"}, {"look after", "/5a:ftE/"},
				{"loose", "/lu:s/"}, {"puzzle", "/5pQzl/"}, {"timetable", "/5taim7teibEl/"},
				{"requirement", "/ri5kwaiEmEnt/"}, {"way", "/wei/"}, {"zoo", "/zu:/"}};
		for (String[] pair : pairs) {
			// Each pair is found by its English word, so a shift in the symbol table before any of
			// these words shows up as a mismatch.
			int index = java.util.Arrays.asList(english.engl).indexOf(pair[0]);
			assertEquals(pair[0], pair[1], symbols.getSymb(index));
		}
	}
}
