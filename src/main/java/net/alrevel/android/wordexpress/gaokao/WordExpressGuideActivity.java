/*
 * Shows a full-screen, title-less guide of four image pages held in a ViewFlipper, where
 * horizontal flings move between pages and the guide can be closed from any page. onCreate builds
 * each page with CreateView, which sets the page image and a skip or quit button whose clicks
 * reach onClick. Touch events are handed to a GestureDetector with this activity as listener, and
 * of its callbacks only onFling acts: it pages forward or back, or closes the guide when it is on
 * the last page.
 */
package net.alrevel.android.wordexpress.gaokao;

import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ViewFlipper;

/**
 * 引导页，通过滑动在各引导图之间切换，点击按钮退出
 */
public class WordExpressGuideActivity extends Activity implements OnGestureListener,OnClickListener {

	
	private ViewFlipper gViewFlipper;
	protected LayoutInflater flater;
	private GestureDetector gestureDetector;

	/*
	 * 創建單個的view
	 * 
	 * @param res - 圖片的id;
	 * 
	 * @param end - 是否為最後一頁;
	 * 
	 * @return View;
	 * */
	public View CreateView(int res, boolean end) {
		// 獲取到 caption view
		View captionView = flater.inflate(R.layout.guide_view_flipper, null);

		ImageView caption = (ImageView) captionView.findViewById(R.id.guide_iv);
		caption.setImageResource(res);

		// The last page shows the quit image and the others show skip, but both get the same
		// listener and behave alike.
		ImageView quit = (ImageView) captionView.findViewById(R.id.img_quit);
		if (end) {
			quit.setImageResource(R.drawable.quit_guide);
		} else {
			quit.setImageResource(R.drawable.skip_guide);
		}
		
		quit.setOnClickListener(this);

		return captionView;
	}

	/*
	 * 初始化手势和引导页
	 * */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The detector calls back into this activity, and onTouchEvent below feeds it every touch
		// event.
		gestureDetector = new GestureDetector(this);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature has to run before setContentView, which is why it comes ahead of
		// the next line.
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guide_page);
		// flater must be set before the CreateView calls below, which inflate each page with it.
		flater = LayoutInflater.from(this);
		gViewFlipper = (ViewFlipper) findViewById(R.id.view_flipper);
		
		// Adding order fixes the page indices at 0 to 3; onFling treats 0 as the first page and 3
		// as the last, so changing the page count means changing those checks too.
		gViewFlipper.addView(CreateView(R.drawable.guide1, false));
		gViewFlipper.addView(CreateView(R.drawable.guide2, false));
		gViewFlipper.addView(CreateView(R.drawable.guide3, false));
		gViewFlipper.addView(CreateView(R.drawable.guide4, true));
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	
	@Override
	public void onShowPress(MotionEvent e) {
		
	}
	
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}
	
	@Override
	public void onLongPress(MotionEvent e) {
		
	}
	
	/*
	 * 屏幕滑动效果
	 * */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Only horizontal travel of more than 100 pixels counts, and velocities are ignored; for
		// example, a start x of 400 and an end x of 250 give 150, so on pages 0 to 2 this shows
		// the next page.
		float minMove = 100;
		float startx = e1.getX();
		float endx = e2.getX();
		if (startx - endx > minMove && gViewFlipper.getDisplayedChild() != 3) {
			this.gViewFlipper.setInAnimation(AnimationUtils.loadAnimation(this,R.anim.animation_right_in));
			this.gViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,R.anim.animation_left_out));
			this.gViewFlipper.showNext();// 向左滑动，显示下一页
		} else if (endx - startx > minMove && gViewFlipper.getDisplayedChild() != 0) {
			this.gViewFlipper.setInAnimation(AnimationUtils.loadAnimation(this,R.anim.animation_left_in));
			this.gViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,R.anim.animation_right_out));
			this.gViewFlipper.showPrevious();// 向右滑动，显示上一页
		} else {
			// This branch takes too-short flings and flings past either end; on the last page it
			// also closes the guide, so swiping left there exits.
			if (gViewFlipper.getDisplayedChild() == 3) {
				finish();
			}
			return false;
		}
		return true;
	}
	
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector's return value is passed back as whether the activity consumed the event.
		return gestureDetector.onTouchEvent(event);
	}


	/**
	 * Skip and quit both end the guide immediately, from whatever page is showing.
	 */
	@Override
	public void onClick(View v) {
		finish();		
	}
}
