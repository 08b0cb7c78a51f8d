/*
 * Gives every screen test the same starting point: before each test it writes known values into
 * WordExpressMain's static lesson fields, and a test then calls startMain to build and resume the
 * activity. The helpers drive the screen as a user would, by typing, clicking views and pressing
 * dialog buttons. After each action they drain the main looper, so posted work lands before the
 * test asserts.
 */
package net.alrevel.android.wordexpress.gaokao;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;

/** Shared set-up for the screen tests: the app keeps its lesson state in static fields. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected final engl english = new engl();
	protected final chin chinese = new chin();
	protected final symb symbols = new symb();
	protected ActivityController<WordExpressMain> controller;
	protected WordExpressMain main;

	@Before
	public void resetLessonState() {
		// Static fields outlive one test in the same JVM, so without this reset a test would start
		// wherever the previous test left the lesson.
		WordExpressMain.Current = 0;
		WordExpressMain.StartPoint = 0;
		WordExpressMain.iLesson = 0;
		WordExpressMain.iLastWord = -1;
		WordExpressMain.CircleOrder = 0;
		// The round sizes that go with a 120-word group; other tests show the same pattern for
		// other sizes, such as 5, 20, 40, 160 for a group of 160.
		WordExpressMain.CircleNumber = new int[] {5, 15, 30, 120};
		WordExpressMain.GroupWordCount = 120;
		WordExpressMain.arrayOfWordOrder = null;
		WordExpressMain.LandScapeType = 0;
		WordExpressMain.bAutoRead = false;
		WordExpressMain.WordOrder = 0;
		WordExpressMain.VoiceRate = 1.0f;
		WordExpressMain.FontSizeType = 0;
		WordExpressMain.iDefaultShow = 0;
		WordExpressMain.iLearnMode = 0;
		WordExpressMain.iDictionary = 2;
		WordExpressMain.iGuided = 1;
		WordExpressMain.Check = new int[200];
	}

	protected WordExpressMain startMain() {
		controller = Robolectric.buildActivity(WordExpressMain.class).setup();
		main = controller.get();
		return main;
	}

	/** Lets the last TextToSpeech created finish its start with English available. */
	protected ShadowTextToSpeech enableSpeech() {
		// English must be registered before the listener runs, because a SUCCESS without it leads
		// to the missing-voice prompt instead.
		ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH);
		ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
		return tts;
	}

	protected String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	protected int color(int id) {
		return ((TextView) main.findViewById(id)).getCurrentTextColor();
	}

	protected void click(int id) {
		main.findViewById(id).performClick();
		idle();
	}

	/** Types the answer and grades it with button2. */
	protected void answer(String typed) {
		((TextView) main.findViewById(R.id.editText1)).setText(typed);
		click(R.id.button2);
	}

	/** The English of the word the prompt asks for now. */
	protected String currentWord() {
		// arrayOfWordOrder maps a position in the group to an offset, and StartPoint shifts it
		// into the whole list; with StartPoint 120 and an identity order, Current 5 is word 125.
		return english.getEngl(WordExpressMain.arrayOfWordOrder[WordExpressMain.Current] + WordExpressMain.StartPoint);
	}

	protected AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	protected void press(int which) {
		dialog().getButton(which).performClick();
		idle();
	}

	/**
	 * Robolectric's paused looper holds posted messages until idled, so effects of clicks are only
	 * visible after this.
	 */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
