package com.brirefen.mengpai.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 三栏滑动菜单：左侧菜单、中间相机、右侧素材。
 * The centre fills the view; the side panes lie beside it and show when the view scrolls
 * (negative scroll shows the left pane, positive the right one).
 */
public class SlidingMenu extends ViewGroup {
	/**
	 * Static, so the last SlidingMenu to call setLeftView or setRightView owns these views.
	 */
	public static View mMenuView;// 左侧菜单
	public static View mMaterialView;// 右侧素材
	public static boolean isShowLeft = false;
	public static boolean isShowRight = false;
	private View mCenterView;
	private Handler handler;
	private ObjectAnimator animator;
	private boolean canSlideLeft = true, canSlideRight = false, isCanScroll = true, isDragging;
	private float downX, downY, lastX;
	private int minScroll, maxScroll;
	private int touchSlop;

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// The flags are static too, so a new menu starts with both panes closed.
		isShowLeft = false;
		isShowRight = false;
	}

	public void setLeftView(View view) {
		mMenuView = view;
		// INVISIBLE keeps the pane measured and laid out but unseen until showPanes reveals it.
		view.setVisibility(INVISIBLE);
		addView(view);
	}

	public void setRightView(View view) {
		mMaterialView = view;
		view.setVisibility(INVISIBLE);
		addView(view);
	}

	public void setCenterView(View view) {
		mCenterView = view;
		addView(view);
	}

	/** 右侧菜单打开时发送 what=10 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/** 是否允许滑出左侧、右侧菜单 */
	public void setCanSliding(boolean left, boolean right) {
		canSlideLeft = left;
		canSlideRight = right;
	}

	public void setIsCanScroll(boolean isCanScroll) {
		this.isCanScroll = isCanScroll;
	}

	public void showLeftView() {
		smoothTo(isShowLeft ? 0 : -paneWidth());
	}

	public void showRightView() {
		smoothTo(isShowRight ? 0 : paneWidth());
	}

	private int paneWidth() {
		// Must match the 4/5 in onMeasure and onLayout: 1080 wide gives 864.
		return getWidth() * 4 / 5;
	}

	private void smoothTo(int target) {
		// Checked before isShowRight changes, so message 10 goes only when the right pane starts
		// opening.
		if (target > 0 && !isShowRight && handler != null) {
			handler.sendEmptyMessage(10);
		}
		// Set before animating so showPanes keeps the target pane visible while the scroll is
		// still 0.
		isShowLeft = target < 0;
		isShowRight = target > 0;
		if (animator != null) {
			animator.cancel();
		}
		// onScrollChanged fires only once the scroll moves, so the target pane is revealed here.
		showPanes(getScrollX());
		// The scrollX property goes through setScrollX, so every frame reaches onScrollChanged.
		animator = ObjectAnimator.ofInt(this, "scrollX", target).setDuration(250);
		animator.start();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		showPanes(l);
	}

	/** 只显示正在打开或已露出的一侧菜单 */
	private void showPanes(int scroll) {
		mMenuView.setVisibility(scroll < 0 || isShowLeft ? VISIBLE : INVISIBLE);
		mMaterialView.setVisibility(scroll > 0 || isShowRight ? VISIBLE : INVISIBLE);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Centre gets the full width, side panes 4/5 of it, all the full height.
			child.measure(MeasureSpec.makeMeasureSpec(child == mCenterView ? width : width * 4 / 5,
					MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l, pane = width * 4 / 5;
		// Width 1000: left pane -800..0, right pane 1000..1800, so scroll -800 shows the whole
		// left pane.
		mMenuView.layout(-pane, 0, 0, b - t);
		mCenterView.layout(0, 0, width, b - t);
		mMaterialView.layout(width, 0, width + pane, b - t);
	}

	/** 水平滑动超过触摸阈值，且该方向允许时开始拖动；已打开的菜单总能拖回 */
	private boolean checkDrag(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			downY = ev.getY();
			isDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			int scroll = getScrollX();
			// Past the slop and more horizontal than vertical; from closed only toward an allowed
			// pane, while an open pane can always be dragged back.
			if (!isDragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)
					&& (scroll != 0 || dx > 0 && canSlideLeft || dx < 0 && canSlideRight)) {
				isDragging = true;
				// From closed, a right swipe limits the drag to -pane..0 and a left swipe to
				// 0..pane; an open pane limits it to that side and 0.
				minScroll = scroll < 0 || scroll == 0 && dx > 0 ? -paneWidth() : 0;
				maxScroll = scroll > 0 || scroll == 0 && dx < 0 ? paneWidth() : 0;
				// Restarts from here so the first move doesn't jump by the slop distance.
				lastX = ev.getX();
				// A running snap animation would fight the finger.
				if (animator != null) {
					animator.cancel();
				}
			}
			break;
		}
		return isDragging;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Once a drag starts, the gesture is taken from the children.
		return isCanScroll && checkDrag(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isCanScroll) {
			return false;
		}
		// Claiming the event, DOWN included, keeps the later moves coming here so checkDrag can
		// still start a drag.
		if (!isDragging) {
			checkDrag(ev);
			return true;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Scroll moves against the finger: a finger 30 px to the right lowers the scroll by
			// 30, bringing the left pane in.
			int to = (int) (getScrollX() - (ev.getX() - lastX));
			scrollTo(Math.max(minScroll, Math.min(maxScroll, to)), 0);
			lastX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isDragging = false;
			// DOWN in checkDrag also clears isDragging.
			int scroll = getScrollX(), half = paneWidth() / 2;
			// Snaps to the nearer end: with an 800 px pane, -450 opens the left pane fully and
			// -300 closes it.
			smoothTo(scroll < -half ? -paneWidth() : scroll > half ? paneWidth() : 0);
			break;
		}
		return true;
	}
}
