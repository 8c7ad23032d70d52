/*
 * Adapts GestureDetector callbacks into two events for a SimpleGestureListener: a fling becomes
 * onSwipe with a direction code, and a double tap becomes onDoubleTap.
 */
package com.galvonia;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;

/**
 * Turns the touches that an activity hands on into swipes and double taps. A fling is a swipe in
 * its main direction: 1 = up, 2 = down, 3 = left, 4 = right.
 */
public class SimpleGestureFilter extends SimpleOnGestureListener {
	private final GestureDetector detector;
	private final SimpleGestureListener listener;

	public SimpleGestureFilter(Activity context, SimpleGestureListener sgl) {
		this.detector = new GestureDetector(context, this);
		this.listener = sgl;
	}

	/**
	 * The detector sees only the events forwarded here, so the activity must pass on every touch
	 * or no gesture is found.
	 */
	public void onTouchEvent(MotionEvent me) {
		this.detector.onTouchEvent(me);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		float dx = e2.getX() - e1.getX();
		float dy = e2.getY() - e1.getY();
		// The larger axis decides: dx = -350 and dy = 20 give 3 (left). When |dx| equals |dy| the
		// vertical branch wins, so dy = 0 then reports 2 (down).
		if (Math.abs(dx) > Math.abs(dy))
			listener.onSwipe(dx < 0 ? 3 : 4);
		else
			listener.onSwipe(dy < 0 ? 1 : 2);
		return true;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		listener.onDoubleTap();
		return true;
	}

	public interface SimpleGestureListener {
		void onSwipe(int direction);

		void onDoubleTap();
	}
}
