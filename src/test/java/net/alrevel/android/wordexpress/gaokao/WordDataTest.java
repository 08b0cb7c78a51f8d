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
		assertEquals(english.getWordCount(), chinese.chin.length);
		for (int i = 0; i < english.getWordCount(); i++) {
			String meaning = chinese.getChin(i);
			assertFalse("empty meaning at " + i, meaning.trim().isEmpty());
			assertNotEquals("meaning equals English at " + i, english.getEngl(i), meaning);
		}
	}
}
