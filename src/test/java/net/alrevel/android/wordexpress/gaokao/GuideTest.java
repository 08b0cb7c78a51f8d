/*
 * Checks the guide screen, a four-page flipper that a horizontal fling moves between and that
 * closes when flung past its last page or when its skip image is tapped. Swipes are built from raw
 * touch events sent to the activity.
 */
package net.alrevel.android.wordexpress.gaokao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GuideTest extends AppTestBase {
	private WordExpressGuideActivity guide;

	private ViewFlipper pages() {
		return guide.findViewById(R.id.view_flipper);
	}

	/** A quick horizontal swipe, sent as touch events. */
	private void swipe(float fromX, float toX) {
		// Down, move and up only 20 ms apart give the fling a high speed; a swipe from a larger x
		// to a smaller one goes to the next page, and one the other way goes back.
		long t = SystemClock.uptimeMillis();
		guide.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		guide.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
		guide.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 200, 0));
	}

	@Test
	public void flingsPageThroughTheGuideAndTheLastPageCloses() {
		guide = Robolectric.buildActivity(WordExpressGuideActivity.class).setup().get();
		assertEquals(4, pages().getChildCount());
		swipe(300, 50);
		assertEquals(1, pages().getDisplayedChild());
		assertNotNull(pages().getInAnimation());
		swipe(50, 300);
		assertEquals(0, pages().getDisplayedChild());
		swipe(300, 50);
		swipe(300, 50);
		swipe(300, 50);
		assertEquals(3, pages().getDisplayedChild());
		assertFalse(guide.isFinishing());
		// A forward fling on the fourth page closes the guide instead of wrapping to the first
		// page.
		swipe(300, 50);
		assertTrue(guide.isFinishing());
	}

	@Test
	public void skipClosesTheGuide() {
		guide = Robolectric.buildActivity(WordExpressGuideActivity.class).setup().get();
		pages().getChildAt(0).findViewById(R.id.img_quit).performClick();
		assertTrue(guide.isFinishing());
	}
}
