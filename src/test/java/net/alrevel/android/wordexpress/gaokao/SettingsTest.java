/*
 * Opens the settings screen from the main menu and checks its summaries, group-list sizing and
 * clamping, and how the main screen applies each setting on return. The settings activity is built
 * from the intent the main screen started for result and is closed by delivering a result back to
 * the main screen. Preference values are written straight into the settings' SharedPreferences,
 * which updates the summaries as if the user had chosen them.
 */
package net.alrevel.android.wordexpress.gaokao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.preference.Preference;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class SettingsTest extends AppTestBase {
	private WordExpressPreferenceActivity settings;
	private IntentForResult opened;

	private void openSettings() {
		// The menu starts settings for result with request code 1; the returned result is what
		// makes the main screen apply the changes.
		shadowOf(main).clickMenuItem(WordExpressMain.ITEM0);
		opened = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(1, opened.requestCode);
		settings = Robolectric.buildActivity(WordExpressPreferenceActivity.class, opened.intent).setup().get();
	}

	private SharedPreferences prefs() {
		return settings.getPreferenceScreen().getSharedPreferences();
	}

	private Preference pref(String key) {
		return settings.findPreference(key);
	}

	private void closeSettings() {
		// Changes apply even on RESULT_CANCELED, so closing by back still takes effect.
		shadowOf(main).receiveResult(opened.intent, Activity.RESULT_CANCELED, null);
	}

	@Test
	public void settingsShowCurrentValuesAndApplyChangesOnReturn() {
		startMain();
		WordExpressMain.iDictionary = 4;
		openSettings();
		assertEquals("120", pref("group_wordcount_key").getSummary());
		assertEquals("第1组", pref("choose_group_key").getSummary());
		assertEquals("顺序", pref("choose_wordorder_key").getSummary());
		assertEquals("正常", pref("choose_voicerate_key").getSummary());
		assertEquals("剑桥词典", pref("choose_dictionary_key").getSummary());
		// 3833 words in groups of 120 give 3833 / 120 + 1 = 32 groups.
		assertEquals(32, ((ListPreference) pref("choose_group_key")).getEntries().length);

		prefs().edit().putString("choose_group_key", "2").putString("choose_wordorder_key", "1")
				.putString("choose_voicerate_key", "1.5").putString("choose_fontsize_key", "2")
				.putString("choose_voice_key", "1").putBoolean("auto_read_key", true).commit();
		assertEquals("第3组", pref("choose_group_key").getSummary());
		assertEquals("逆序", pref("choose_wordorder_key").getSummary());
		assertEquals("快", pref("choose_voicerate_key").getSummary());
		assertEquals("大", pref("choose_fontsize_key").getSummary());
		assertEquals("英式发音", pref("choose_voice_key").getSummary());

		closeSettings();
		assertEquals(2, WordExpressMain.iLesson);
		assertEquals(240, WordExpressMain.StartPoint);
		// Word order "1" is reverse, so position 0 of a 120-word group is offset 119.
		assertEquals(119, WordExpressMain.arrayOfWordOrder[0]);
		assertEquals(1.5f, WordExpressMain.VoiceRate, 0f);
		assertTrue(WordExpressMain.bAutoRead);
		assertEquals(2, WordExpressMain.FontSizeType);
		assertTrue(main.getFileStreamPath("wordexpress_save.bin").exists());
		// After a restart the first prompt is group 3's word 240 + 119, which confirms the saved
		// reverse order.
		controller.pause().stop().start();
		assertEquals("第3组", main.getTitle().toString());
		assertEquals(chinese.getChin(119 + 240), ((TextView) main.findViewById(R.id.TextView4)).getText().toString());
	}

	@Test
	public void groupListFollowsTheGroupSizeAndKeepsTheGroupInRange() {
		startMain();
		WordExpressMain.iLesson = 30;
		openSettings();
		ListPreference group = (ListPreference) pref("choose_group_key");
		// Group-size choice "3" means 200 words: 3833 / 200 + 1 = 20 groups, so group 30 is
		// clamped to 19, the last.
		prefs().edit().putString("group_wordcount_key", "3").commit();
		assertEquals("200", pref("group_wordcount_key").getSummary());
		assertEquals(3833 / 200 + 1, group.getEntries().length);
		assertEquals("19", group.getValue());
		assertEquals("第20组", group.getSummary());
		// Back at 80 words there are 48 groups, and 19 is still in range, so it is kept.
		prefs().edit().putString("group_wordcount_key", "0").commit();
		assertEquals(3833 / 80 + 1, group.getEntries().length);
		assertEquals("19", group.getValue());
	}

	@Test
	public void groupSizeChangeRestartsTheLessonAndClampsTheGroup() {
		startMain();
		answer("ability");
		openSettings();
		// Written past the settings screen's own clamp, as an older settings file may hold it.
		prefs().edit().putString("group_wordcount_key", "2").commit();
		// Group 40 is past the last of 3833 / 160 = 23 groups, so it is clamped to 23 with
		// StartPoint 23 * 160 = 3680. Learn mode "1" starts at CircleOrder 3.
		prefs().edit().putString("choose_group_key", "40").putString("choose_learnmode_key", "1").commit();
		closeSettings();
		assertEquals(160, WordExpressMain.GroupWordCount);
		assertEquals(160, WordExpressMain.arrayOfWordOrder.length);
		assertEquals("[5, 20, 40, 160]", java.util.Arrays.toString(WordExpressMain.CircleNumber));
		assertEquals(3833 / 160, WordExpressMain.iLesson);
		assertEquals(WordExpressMain.iLesson * 160, WordExpressMain.StartPoint);
		assertEquals(0, WordExpressMain.Current);
		assertEquals(3, WordExpressMain.CircleOrder);
		assertEquals(-1, WordExpressMain.iLastWord);
		// A group-size change restarts the lesson: position, last word and Check flags are
		// cleared.
		assertEquals(0, WordExpressMain.Check[0]);
	}

	@Test
	public void smallerGroupForgetsTheCorrectFlagsOfTheLargerOne() {
		WordExpressMain.GroupWordCount = 200;
		WordExpressMain.CircleNumber = new int[] {5, 25, 50, 200};
		// All flags are set while the group size is 200; switching to 80 must clear them, or old
		// flags would count as correct answers in the new group.
		java.util.Arrays.fill(WordExpressMain.Check, 1);
		startMain();
		openSettings();
		prefs().edit().putString("group_wordcount_key", "0").putString("choose_learnmode_key", "1").commit();
		closeSettings();
		for (int i = 0; i < 80; i++) {
			answer(currentWord());
		}
		// The group completes only after all 80 words are answered and reports its size as 80.
		assertTrue(shadowOf(dialog()).getMessage().toString().startsWith("第1组已经完成，单词量: 80"));
	}

	@Test
	public void aboutShowsTheVersionAndGuideEntryOpensTheGuide() {
		startMain();
		openSettings();
		Preference about = pref("aboutMe");
		assertEquals("当前版本：3.14", about.getSummary());
		// The click handler returns true and shows the version dialog.
		assertTrue(about.getOnPreferenceClickListener().onPreferenceClick(about));
		idle();
		assertEquals("版本信息", shadowOf(dialog()).getTitle().toString());
		assertEquals("高考英语词汇\n版本：3.14", ((TextView) shadowOf(dialog()).getView()
				.findViewById(R.id.dialog_bodytext)).getText().toString());

		Preference guide = pref("WordExpressGuide");
		guide.getOnPreferenceClickListener().onPreferenceClick(guide);
		assertEquals(WordExpressGuideActivity.class.getName(),
				shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		// Opening the guide also closes the settings screen.
		assertTrue(settings.isFinishing());
	}
}
