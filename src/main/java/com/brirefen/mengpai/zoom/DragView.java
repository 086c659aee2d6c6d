package com.brirefen.mengpai.zoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 可拖动的模板容器，放模板的图片和文字。
 * A long press arms it (initClick); the finger then drags it, kept inside the size given by
 * setParentSize, the same clamp as MovingEventListener. Lifting the finger ends the drag. Taps on
 * the children still reach them.
 */
public class DragView extends RelativeLayout {
	private boolean isDrag = false;
	private int parentWidth, parentHeight;
	private float lastX, lastY;

	public DragView(Context context) {
		super(context);
	}

	public DragView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 开始拖动，直到手指抬起 */
	public void initClick() {
		isDrag = true;
		// 拖动期间不让ViewPager和侧滑菜单抢走手势
		getParent().requestDisallowInterceptTouchEvent(true);
	}

	/** 可拖动的范围 {宽, 高} */
	public void setParentSize(int[] size) {
		parentWidth = size[0];
		parentHeight = size[1];
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Raw screen coordinates, because translating the view shifts its local coordinates
		// mid-drag.
		float x = event.getRawX(), y = event.getRawY();
		int action = event.getAction();
		if (isDrag && action == MotionEvent.ACTION_MOVE) {
			moveBy(x - lastX, y - lastY);
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			isDrag = false;
		}
		// Kept on every event, DOWN included, so the first move after initClick measures from the
		// latest point.
		lastX = x;
		lastY = y;
		// super still runs so children get their clicks and long presses; while dragging, true
		// keeps the moves coming.
		boolean handled = super.onTouchEvent(event);
		return handled || isDrag;
	}

	private void moveBy(float dx, float dy) {
		float left = getLeft() + getTranslationX() + dx;
		float top = getTop() + getTranslationY() + dy;
		// Parent 1000 wide, view 300: left stays within 0..700. Without setParentSize the size is
		// 0 and the view is pinned at 0, 0.
		left = Math.max(0, Math.min(left, parentWidth - getWidth()));
		top = Math.max(0, Math.min(top, parentHeight - getHeight()));
		// Moves by translation, so the layout position stays and a relayout keeps the offset.
		setTranslationX(left - getLeft());
		setTranslationY(top - getTop());
	}
}
