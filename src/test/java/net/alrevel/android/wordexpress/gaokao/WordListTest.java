/*
 * Checks the word-list screen that tapping the Chinese prompt opens. It shows the current group,
 * scrolls to the current word, and toggles a row between English with phonetics and Chinese on a
 * tap. A long press looks up the word in the dictionary when the row shows Chinese, or speaks it
 * when it shows English. Rows come from the adapter as Words objects.
 */
package net.alrevel.android.wordexpress.gaokao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

public class WordListTest extends AppTestBase {
	private ActivityController<WordList> listController;
	private WordList list;
	private ListView rows;

	private void openWordList() {
		// Tapping the Chinese prompt starts WordList; the list is built from that intent.
		click(R.id.TextView4);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(WordList.class.getName(), intent.getComponent().getClassName());
		listController = Robolectric.buildActivity(WordList.class, intent).setup();
		list = listController.get();
		rows = list.findViewById(R.id.words);
	}

	private Words row(int position) {
		return (Words) rows.getAdapter().getItem(position);
	}

	@Test
	public void wordListShowsTheGroupTogglesRowsAndLooksUpOrSpeaks() {
		startMain();
		WordExpressMain.StartPoint = 120;
		answer(currentWord());
		openWordList();
		// The title follows iLesson, still 0 here, while the rows follow StartPoint 120, so row 5
		// is word 125.
		assertEquals("第1组", list.getTitle().toString());
		assertEquals(120, rows.getAdapter().getCount());
		idle();
		assertTrue(rows.getHeight() > 0 && rows.getChildCount() > 1);
		// After one answer Current is 1, and the list opens scrolled to that row.
		assertEquals(1, rows.getFirstVisiblePosition());
		assertEquals(english.getEngl(125), row(5).getText1());
		assertEquals(symbols.getSymb(125), row(5).getText2());
		assertTrue(((android.view.ViewGroup) list.findViewById(R.id.wordslist_wi_ad)).getChildAt(0) instanceof AdView);

		// A tap toggles the row to its Chinese meaning and empties the phonetic text.
		rows.performItemClick(null, 5, 5);
		assertEquals(chinese.getChin(125), row(5).getText1());
		assertEquals("", row(5).getText2());
		// With Chinese showing, a long press opens the dictionary site for the English word.
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 5, 5);
		assertEquals("http://tw.dictionary.yahoo.com/dictionary?p=" + english.getEngl(125),
				shadowOf(list).getNextStartedActivity().getDataString());

		rows.performItemClick(null, 5, 5);
		assertEquals(english.getEngl(125), row(5).getText1());
		ShadowTextToSpeech tts = enableSpeech();
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 5, 5);
		assertEquals(english.getEngl(125), tts.getLastSpokenText());
		// Destroying the list shuts down its speech engine.
		listController.pause().stop().destroy();
		assertTrue(tts.isShutdown());
	}

	@Test
	public void defaultShowOneListsChineseMeanings() {
		startMain();
		// iDefaultShow 1 opens the list with Chinese meanings, and a tap switches a row to
		// English.
		WordExpressMain.iDefaultShow = 1;
		openWordList();
		assertEquals(chinese.getChin(0), row(0).getText1());
		rows.performItemClick(null, 0, 0);
		assertEquals("ability", row(0).getText1());
	}
}
