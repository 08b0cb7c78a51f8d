/*
 * Drives the main recite screen through its whole lesson cycle. It covers grading typed answers,
 * browse and listen modes, the order of the four review rounds, the completion dialog, and moving
 * between groups. It also covers speech, recognition and dictionary lookups, the back-key quit
 * dialog, saving and loading the progress file in several formats, saved progress slots, and the
 * help menu. Each test starts from the reset static state and reads results from both the views
 * and WordExpressMain's static fields.
 */
package net.alrevel.android.wordexpress.gaokao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

public class MainScreenTest extends AppTestBase {

	@Test
	public void firstStartShowsWelcomePromptAndOpensGuide() {
		// iGuided 0 marks a first start, which opens the guide on top of the welcome prompt.
		WordExpressMain.iGuided = 0;
		startMain();
		assertEquals("第1组", main.getTitle().toString());
		assertEquals(main.getString(R.string.welcome), text(R.id.TextView1));
		assertEquals(main.getString(R.string.ad1), text(R.id.TextView2));
		assertEquals(main.getString(R.string.ad2), text(R.id.TextView3));
		assertEquals(chinese.getChin(0), text(R.id.TextView4));
		assertEquals(main.getString(R.string.reciteStep, 1, 5, 1, 1), text(R.id.TextView5));
		assertEquals(WordExpressGuideActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void reciteGradesAnswersAndBrowsesAfterAWrongOne() {
		startMain();
		// The capitalised answer is still graded correct, shown by the green word, so the
		// comparison ignores case.
		answer("Ability");
		assertEquals("ability", text(R.id.TextView1));
		assertEquals(symbols.getSymb(0), text(R.id.TextView2));
		assertEquals(chinese.getChin(0), text(R.id.TextView3));
		assertEquals(Color.GREEN, color(R.id.TextView1));
		assertEquals(chinese.getChin(1), text(R.id.TextView4));

		// A wrong answer, sent with Enter in portrait: red answer area and browse mode.
		TextView input = main.findViewById(R.id.editText1);
		input.setText("abel");
		// Enter released in the answer box grades the answer just as button2 does.
		input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertEquals("able", text(R.id.TextView1));
		assertEquals(Color.RED, color(R.id.TextView3));
		assertEquals("", text(R.id.TextView4));
		assertEquals(main.getString(R.string.browseStep, 1, 5, 1, 2), text(R.id.TextView5));
		// After a wrong answer on word 1, Current has already moved on to 2 while the screen
		// browses the missed word.
		assertEquals(2, WordExpressMain.Current);

		// Tapping the answer box leaves browse mode and shows the next Chinese prompt.
		click(R.id.editText1);
		assertEquals(chinese.getChin(2), text(R.id.TextView4));
		assertEquals(main.getString(R.string.reciteStep, 1, 5, 1, 3), text(R.id.TextView5));
	}

	@Test
	public void fourRoundsOfA120WordGroupFollowTheDocumentedOrder() {
		startMain();
		ArrayList<Integer> asked = new ArrayList<>();
		// Keeps answering whatever is asked until the completion dialog appears, recording each
		// asked index.
		while (dialog() == null) {
			asked.add(WordExpressMain.Current);
			assertEquals(chinese.getChin(WordExpressMain.Current), text(R.id.TextView4));
			answer(currentWord());
		}
		ArrayList<Integer> expected = new ArrayList<>();
		// Each 30-word block asks 0–14 twice, then 15–29 twice, then 0–29 once: 90 prompts, or 360
		// over the four blocks, before the final 120.
		for (int block = 0; block < 120; block += 30) {
			addRange(expected, block, block + 15);      // new words in fives
			addRange(expected, block, block + 15);      // round 2 review
			addRange(expected, block + 15, block + 30);
			addRange(expected, block + 15, block + 30);
			addRange(expected, block, block + 30);      // round 3 review
		}
		addRange(expected, 0, 120);                    // round 4: the whole group
		assertEquals(expected, asked);
		assertTrue(dialog().isShowing());
	}

	private static void addRange(ArrayList<Integer> list, int from, int to) {
		for (int i = from; i < to; i++) {
			list.add(i);
		}
	}

	@Test
	public void windowEndReturnsToTheFirstWrongWord() {
		startMain();
		// Words 0 and 1 are right and word 2 is wrong, so Current becomes 3; words 3 and 4 then
		// close the five-word window.
		answer(currentWord());
		answer(currentWord());
		answer("wrong");
		assertEquals(3, WordExpressMain.Current);
		click(R.id.editText1);
		answer(currentWord());
		answer(currentWord());
		// The window end returns to word 2, the only miss; answering it correctly jumps to 5,
		// because 3 and 4 are already marked correct.
		assertEquals(2, WordExpressMain.Current);
		assertEquals(chinese.getChin(2), text(R.id.TextView4));
		answer(currentWord());
		assertEquals(5, WordExpressMain.Current);
	}

	/** Puts the lesson one answer before the end of its final round. */
	private void lastWordOfGroup(int lesson) {
		// Marks the first 119 Check entries correct (fill stops before index 119) and sets
		// CircleOrder 3, the final round, so one correct answer on word 119 finishes the group.
		startMain();
		WordExpressMain.iLesson = lesson;
		WordExpressMain.StartPoint = lesson * 120;
		WordExpressMain.CircleOrder = 3;
		Arrays.fill(WordExpressMain.Check, 0, 119, 1);
		WordExpressMain.Current = 119;
		answer(currentWord());
	}

	@Test
	public void finishedGroupSharesProgressAndMovesToNextGroup() {
		lastWordOfGroup(0);
		AlertDialog done = dialog();
		assertEquals("恭喜", shadowOf(done).getTitle().toString());
		assertTrue(shadowOf(done).getMessage().toString().startsWith("第1组已经完成，单词量: 120"));

		// Sharing opens a chooser around a send intent and leaves the dialog open, so the user can
		// still choose the next group.
		press(AlertDialog.BUTTON_POSITIVE);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("第1组"));
		assertTrue(done.isShowing());

		// The negative button starts the next group: StartPoint advances by 120 and the Check
		// flags are cleared.
		press(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(done.isShowing());
		assertEquals(120, WordExpressMain.StartPoint);
		assertEquals("第2组", main.getTitle().toString());
		assertEquals(chinese.getChin(120), text(R.id.TextView4));
		assertEquals(0, WordExpressMain.Check[0]);
	}

	@Test
	public void cancelledCompletionDialogAsksTheLastWordAgain() {
		lastWordOfGroup(0);
		AlertDialog done = dialog();
		// Cancelling leaves the group unfinished, so answering word 119 again brings up a fresh
		// completion dialog.
		done.cancel();
		idle();
		answer(english.getEngl(119));
		assertTrue(dialog() != done && dialog().isShowing());
	}

	@Test
	public void nextGroupAfterTheLastWrapsToTheFirst() {
		// Group 31 is the last of the 32 groups, so its next group is group 0.
		lastWordOfGroup(31);
		press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(0, WordExpressMain.iLesson);
		assertEquals(0, WordExpressMain.StartPoint);
		assertEquals(chinese.getChin(0), text(R.id.TextView4));
	}

	@Test
	public void listenSpeaksTheWordAndAutoReadPromptsByVoice() {
		startMain();
		ShadowTextToSpeech tts = enableSpeech();
		assertTrue(main.findViewById(R.id.button1).isEnabled());
		WordExpressMain.bAutoRead = true;
		// With auto-read on, a wrong answer speaks the word spelled out letter by letter and then
		// whole.
		answer("wrong");
		assertEquals(Arrays.asList("a b i l i t y ", "ability"), tts.getSpokenTextList());

		// The listen button speaks the next word and switches the step text to listen mode.
		click(R.id.button1);
		assertEquals("able", tts.getLastSpokenText());
		assertEquals(main.getString(R.string.listenStep, 1, 5, 1, 2), text(R.id.TextView5));

		// In listen mode the next prompt is spoken and the Chinese prompt area stays empty.
		answer("able");
		assertEquals("abnormal", tts.getLastSpokenText());
		assertEquals("", text(R.id.TextView4));
		assertEquals(main.getString(R.string.listenStep, 1, 5, 1, 3), text(R.id.TextView5));
	}

	@Test
	public void answerAreaSpellsRecognisesAndLooksUp() {
		startMain();
		ShadowTextToSpeech tts = enableSpeech();
		answer("ability");
		// Tapping the answer word speaks its spelling first, then the word.
		click(R.id.TextView1);
		assertEquals("ability", tts.getLastSpokenText());
		assertEquals("a b i l i t y ", tts.getSpokenTextList().get(0));

		click(R.id.TextView2);
		IntentForResult recognize = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(1234, recognize.requestCode);
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognize.intent.getAction());
		Intent results = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
				new ArrayList<>(Arrays.asList("ability", "agility")));
		// Delivers the recognition results as if the recogniser returned them; the app lists every
		// candidate in a dialog, and its positive button starts recognition again.
		shadowOf(main).receiveResult(recognize.intent, WordExpressMain.RESULT_OK, results);
		AlertDialog candidates = dialog();
		assertEquals("系统识别为：\nability\nagility",
				((TextView) shadowOf(candidates).getView().findViewById(R.id.dialog_bodytext)).getText().toString());
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(1234, shadowOf(main).getNextStartedActivityForResult().requestCode);

		click(R.id.TextView3);
		// iDictionary 2, the reset default, selects this lookup site.
		assertEquals("http://tw.dictionary.yahoo.com/dictionary?p=ability",
				shadowOf(main).getNextStartedActivity().getDataString());

		// With activity checking on, intents that no installed activity can handle fail, so the
		// app shows its not-found toasts.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		click(R.id.TextView2);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("找不到语音识别模块"));
		click(R.id.TextView3);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("找不到浏览器"));
	}

	@Test
	public void dictionaryChoiceSetsTheLookupSite() {
		// Indexed by iDictionary; the seventh entry repeats the third site.
		String[] sites = {"http://dict.youdao.com/search?q=", "http://3g.dict.cn/s.php?q=",
				"http://tw.dictionary.yahoo.com/dictionary?p=", "http://wap.iciba.com/cword/",
				"http://dictionary.cambridge.org/search/british/direct/?q=",
				"http://www.oxfordlearnersdictionaries.com/definition/english/",
				"http://tw.dictionary.yahoo.com/dictionary?p="};
		startMain();
		answer("ability");
		for (int i = 0; i < sites.length; i++) {
			WordExpressMain.iDictionary = i;
			click(R.id.TextView3);
			assertEquals(sites[i] + "ability", shadowOf(main).getNextStartedActivity().getDataString());
		}
	}

	@Test
	public void volumeKeysSpeakAndBackConfirmsQuitAfterSaving() {
		startMain();
		ShadowTextToSpeech tts = enableSpeech();
		// Volume up speaks without any answer graded yet, and volume down after one speaks the
		// word just answered.
		main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals("WordExpress", tts.getLastSpokenText());
		answer("ability");
		main.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals("ability", tts.getLastSpokenText());

		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("温馨提示", shadowOf(dialog()).getTitle().toString());
		assertTrue(shadowOf(dialog()).getMessage().toString().startsWith("确认退出吗？\n(本组累计用时：0时0分"));
		press(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(dialog().isShowing());

		// The file is deleted before confirming, so its presence afterwards shows the quit button
		// wrote it.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		File save = main.getFileStreamPath("wordexpress_save.bin");
		save.delete();
		SecurityManager before = System.getSecurityManager();
		// System.exit would end the test JVM, so this manager turns an exit into a
		// SecurityException and allows every other permission.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			press(AlertDialog.BUTTON_POSITIVE);
		} catch (SecurityException expected) {
			// The positive button exits with status 0 after saving.
			assertEquals("exit 0", expected.getMessage());
		} finally {
			System.setSecurityManager(before);
		}
		assertTrue(save.exists());
	}

	@Test
	public void autosaveOnStopIsReloadedOnStart() {
		startMain();
		answer("ability");
		answer("wrong");
		// Advances the clock one minute so the saved elapsed time reads 0h1m0s in the quit dialog
		// below.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		controller.pause().stop();
		// Clears the static state after the stop wrote the file, so the restored values can only
		// come from the save.
		resetLessonState();
		startMain();
		assertEquals(2, WordExpressMain.Current);
		assertEquals("able", text(R.id.TextView1));
		assertEquals(Color.RED, color(R.id.TextView1));
		assertEquals(chinese.getChin(2), text(R.id.TextView4));
		// Loading the autosave clears its valid flag in the preferences.
		assertFalse(main.getSharedPreferences("WordExpressPreferences", 0).getBoolean("WordExpressSaveValid", true));
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("确认退出吗？\n(本组累计用时：0时1分0秒)", shadowOf(dialog()).getMessage().toString());
	}

	@Test
	public void olderSaveVersionsLoadWithDefaultsForWhatTheyLack() throws Exception {
		startMain();
		int[] check = new int[200];
		check[0] = 1;
		// Version 1 holds only these fields, so group size, round sizes and word order take their
		// 120-word defaults, with an identity order.
		writeSave("wordexpress_save_1", 7, 240, 2, 6, 1, check);
		assertTrue(main.LoadSave(0));
		assertEquals(7, WordExpressMain.Current);
		assertEquals(240, WordExpressMain.StartPoint);
		assertEquals(120, WordExpressMain.GroupWordCount);
		assertEquals(15, WordExpressMain.CircleNumber[1]);
		assertEquals(119, WordExpressMain.arrayOfWordOrder[119]);

		int[] order = new int[80];
		order[0] = 79;
		// Version 3 adds group size, word order, auto-read, voice rate and time; the 80-word group
		// gives round sizes 5, 10, 20, 80.
		writeSave("wordexpress_save_3", 3, 80, 1, 2, 0, check, 80, 0, true, order, 1, 1.5f, 65000L);
		assertTrue(main.LoadSave(0));
		assertEquals(80, WordExpressMain.GroupWordCount);
		assertArrayEquals(new int[] {5, 10, 20, 80}, WordExpressMain.CircleNumber);
		assertEquals(79, WordExpressMain.arrayOfWordOrder[0]);
		assertTrue(WordExpressMain.bAutoRead);
		assertEquals(1.5f, WordExpressMain.VoiceRate, 0f);

		// An unknown version tag makes LoadSave return false.
		writeSave("wordexpress_save_9", 1, 0, 0, -1, 0, check);
		assertFalse(main.LoadSave(0));
	}

	/**
	 * Writes the version tag and then each field in the given order, using the primitive writer
	 * that matches its boxed type, so the reader sees ints, booleans, floats and longs. Arrays and
	 * other objects go through writeObject.
	 */
	private void writeSave(String version, Object... fields) throws Exception {
		try (java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(
				main.openFileOutput("wordexpress_save.bin", 0))) {
			out.writeObject(version);
			for (Object field : fields) {
				if (field instanceof Integer) {
					out.writeInt((Integer) field);
				} else if (field instanceof Boolean) {
					out.writeBoolean((Boolean) field);
				} else if (field instanceof Float) {
					out.writeFloat((Float) field);
				} else if (field instanceof Long) {
					out.writeLong((Long) field);
				} else {
					out.writeObject(field);
				}
			}
		}
	}

	@Test
	public void progressChartSavesAndRestoresASlot() {
		startMain();
		answer("ability");
		// The progress chart's positive button leads to the save-slot list; item 1 is the second
		// slot.
		shadowOf(main).clickMenuItem(WordExpressMain.ITEM1);
		assertEquals("进度", shadowOf(dialog()).getTitle().toString());
		assertNotNull(shadowOf(dialog()).getView());
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("保存进度", shadowOf(dialog()).getTitle().toString());
		shadowOf(dialog()).clickOnItem(1);
		idle();

		answer("able");
		answer("abnormal");
		assertEquals(3, WordExpressMain.Current);
		// Tapping the step text reopens the chart, whose negative button lists the slots to
		// restore.
		click(R.id.TextView5);
		press(AlertDialog.BUTTON_NEGATIVE);
		AlertDialog restore = dialog();
		assertEquals("恢复进度", shadowOf(restore).getTitle().toString());
		// The slot label shows the saved position 1-based: Current 1 is the second word, in round
		// 1.
		assertEquals("进度二 (第1组,单词量:120;第2个单词,第1轮)", shadowOf(restore).getItems()[1].toString());
		shadowOf(restore).clickOnItem(1);
		idle();
		assertEquals(1, WordExpressMain.Current);
		assertEquals(chinese.getChin(1), text(R.id.TextView4));
		assertEquals("ability", text(R.id.TextView1));
	}

	@Test
	public void helpRecommendsAndFeedbackReportsNoNetwork() {
		// The help dialog's positive button sends the invite text through a chooser; each menu tap
		// builds a new dialog.
		startMain();
		shadowOf(main).clickMenuItem(WordExpressMain.ITEM2);
		assertEquals("帮助", shadowOf(dialog()).getTitle().toString());
		AlertDialog help = dialog();
		press(AlertDialog.BUTTON_POSITIVE);
		Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(main.getString(R.string.dict_invite_friend_text), send.getStringExtra(Intent.EXTRA_TEXT));

		shadowOf(main).clickMenuItem(WordExpressMain.ITEM2);
		assertTrue(dialog() != help);
		press(AlertDialog.BUTTON_NEGATIVE);
		// Without a network connection, feedback from the help dialog ends in this toast.
		assertEquals("反馈失败，无网络连接", ShadowToast.getTextOfLatestToast());
	}
}
