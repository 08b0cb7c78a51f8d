/*
 * Covers what happens when speech is not fully ready. Without an English voice, the app copies
 * bundled voice files to external storage; if the engine fails, it offers the engine's store page
 * and retries on return. It also checks that a banner ad is added only once the stored
 * completed-group count is high enough. Speech start-up is driven by calling the last
 * TextToSpeech's init listener directly.
 */
package net.alrevel.android.wordexpress.gaokao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Environment;
import android.speech.tts.TextToSpeech;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.util.Locale;

public class VoiceDataAndAdsTest extends AppTestBase {

	@Test
	public void missingEnglishVoiceOffersToCopyTheBundledData() {
		startMain();
		// Runs AsyncTask work inline, so the voice-file copy finishes before the next assertions.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// SUCCESS with no English registered counts as a missing voice and keeps the listen button
		// disabled.
		shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		assertEquals("您的设备现在缺少英语语音包，是否要安装语音包?(无需网络)", shadowOf(dialog()).getMessage().toString());
		assertFalse(main.findViewById(R.id.button1).isEnabled());
		press(AlertDialog.BUTTON_POSITIVE);

		// The copy's progress dialog is dismissed and replaced by a success message.
		assertFalse(main.mDlg.isShowing());
		assertEquals("安装成功。", shadowOf(dialog()).getMessage().toString());
		File svox = new File(Environment.getExternalStorageDirectory(), "svox");
		assertTrue(new File(svox, "en-US_lh0_sg.bin").length() > 0);
		assertTrue(new File(svox, "en-US_ta.bin").length() > 0);

		ShadowTextToSpeech.addLanguageAvailability(Locale.US);
		// A second SUCCESS with US English available enables listening.
		shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		assertTrue(main.findViewById(R.id.button1).isEnabled());
	}

	@Test
	public void failingEngineOffersTheStoreAndRetriesOnReturn() {
		startMain();
		shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.ERROR);
		assertTrue(shadowOf(dialog()).getMessage().toString().startsWith("您的设备目前不支持语音朗读"));
		press(AlertDialog.BUTTON_POSITIVE);
		IntentForResult store = shadowOf(main).getNextStartedActivityForResult();
		// The store page is opened for result with request code 2222; returning from it builds a
		// new engine, which enableSpeech then completes.
		assertEquals(2222, store.requestCode);
		assertEquals("https://market.android.com/details?id=com.google.tts", store.intent.getDataString());

		shadowOf(main).receiveResult(store.intent, Activity.RESULT_CANCELED, null);
		enableSpeech();
		assertTrue(main.findViewById(R.id.button1).isEnabled());
	}

	@Test
	public void bannerShowsOnlyAfterTheThirdGroup() {
		startMain();
		assertEquals(0, ((ViewGroup) main.findViewById(R.id.main_wi_ad)).getChildCount());
		// Sets the stored count of finished groups to 3; the banner appears on the next start,
		// while the count of 0 at first start shows none.
		RuntimeEnvironment.getApplication().getSharedPreferences("WordExpressPreferences", 0).edit()
				.putInt("WordExpressLessons", 3).commit();
		controller.pause().stop();
		startMain();
		assertTrue(((ViewGroup) main.findViewById(R.id.main_wi_ad)).getChildAt(0) instanceof AdView);
	}
}
