package kr.co.garberex.arathi.gesture;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Removes a row of a ListView that is swiped sideways. The row follows the finger; let go past
 * half its width (or flung sideways) it slides out and the callbacks get its position, otherwise
 * it slides back. Taps are left to the list, so its OnItemClickListener still works.
 */
public class SwipeDismissListViewTouchListener implements View.OnTouchListener {

	public interface DismissCallbacks {
		boolean canDismiss(int position);
		void onDismiss(ListView listView, int[] reverseSortedPositions);
	}

	private final ListView listView;
	private final DismissCallbacks callbacks;
	private final int slop;
	private final int maxFlingVelocity;
	private final long animationTime;

	private boolean paused = false;

	// The row being touched, null when none.
	private View downView;
	private int downPosition;
	private float downX;
	private float downY;
	private boolean swiping = false;
	private VelocityTracker velocityTracker;

	// Rows sliding out. onDismiss is called once the last of them has gone.
	private final List<Integer> dismissedPositions = new ArrayList<Integer>();
	private final List<View> dismissedViews = new ArrayList<View>();
	private int sliding = 0;

	public SwipeDismissListViewTouchListener(ListView listView, DismissCallbacks callbacks) {
		this.listView = listView;
		this.callbacks = callbacks;
		ViewConfiguration vc = ViewConfiguration.get(listView.getContext());
		slop = vc.getScaledTouchSlop();
		maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
		animationTime = listView.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
	}

	/**
	 * Swiping is paused while the user scrolls the list.
	 */
	public AbsListView.OnScrollListener makeScrollListener() {
		return new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				paused = (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
			}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		};
	}

	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			reset();
			if (paused) 
				return false;
			View child = childAt((int) event.getX(), (int) event.getY());
			if (child != null) {
				int position = listView.getPositionForView(child);
				if (position != ListView.INVALID_POSITION && callbacks.canDismiss(position)) {
					downView = child;
					downPosition = position;
					downX = event.getRawX();
					downY = event.getRawY();
					velocityTracker = VelocityTracker.obtain();
					velocityTracker.addMovement(event);
				}
			}
			// Not consumed: a tap must still reach the list.
			return false;

		case MotionEvent.ACTION_MOVE:
			if (downView == null || paused) 
				return false;
			velocityTracker.addMovement(event);
			float dx = event.getRawX() - downX;
			float dy = event.getRawY() - downY;
			if (!swiping && Math.abs(dx) > slop && Math.abs(dy) < Math.abs(dx) / 2) {
				swiping = true;
				// From here the gesture is ours: the list must not scroll or click.
				listView.requestDisallowInterceptTouchEvent(true);
				MotionEvent cancel = MotionEvent.obtain(event);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				listView.onTouchEvent(cancel);
				cancel.recycle();
			}
			if (swiping) {
				downView.setTranslationX(dx);
				downView.setAlpha(Math.max(0f, 1f - Math.abs(dx) / downView.getWidth()));
				return true;
			}
			return false;

		case MotionEvent.ACTION_UP:
			if (downView == null) 
				return false;
			boolean wasSwiping = swiping;
			if (swiping) {
				velocityTracker.addMovement(event);
				velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
				float moved = event.getRawX() - downX;
				float vx = velocityTracker.getXVelocity();
				// A fling: sideways, in the direction moved, and fast enough to cross the row twice a second.
				boolean fling = Math.abs(vx) > 2 * downView.getWidth() 
						&& Math.abs(vx) > Math.abs(velocityTracker.getYVelocity())
						&& (vx < 0) == (moved < 0);
				if (Math.abs(moved) > downView.getWidth() / 2 || fling) 
					slideOut(downView, downPosition, moved < 0 ? -1 : 1);
				else 
					slideBack(downView);
			}
			reset();
			return wasSwiping;

		case MotionEvent.ACTION_CANCEL:
			if (downView != null && swiping) 
				slideBack(downView);
			reset();
			return false;
		}
		return false;
	}

	private View childAt(int x, int y) {
		Rect rect = new Rect();
		for (int i = 0; i < listView.getChildCount(); i++) {
			View child = listView.getChildAt(i);
			child.getHitRect(rect);
			if (rect.contains(x, y)) 
				return child;
		}
		return null;
	}

	private void slideBack(View row) {
		row.animate().translationX(0).alpha(1).setDuration(animationTime).setListener(null);
	}

	private void slideOut(final View row, final int position, int direction) {
		sliding++;
		row.animate().translationX(direction * row.getWidth()).alpha(0).setDuration(animationTime)
				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						row.animate().setListener(null);
						dismissedPositions.add(position);
						dismissedViews.add(row);
						if (--sliding == 0) 
							dismissAll();
					}
				});
	}

	private void dismissAll() {
		int[] positions = new int[dismissedPositions.size()];
		Collections.sort(dismissedPositions, Collections.reverseOrder());
		for (int i = 0; i < positions.length; i++) 
			positions[i] = dismissedPositions.get(i);
		// The rows are reused by the list, so they are put back before it is told.
		for (View row : dismissedViews) {
			row.setTranslationX(0);
			row.setAlpha(1);
		}
		dismissedPositions.clear();
		dismissedViews.clear();
		Log.i("DEBUG_JS", String.format("[%s.dismiss] %d row(s)", getClass().getSimpleName(), positions.length));
		callbacks.onDismiss(listView, positions);
	}

	private void reset() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
		downView = null;
		swiping = false;
	}
}
