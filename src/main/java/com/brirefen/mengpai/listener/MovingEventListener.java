/*
 * Lets the user drag a view by finger and, when built with a text view, tap it to edit that text.
 * Drags move the view by raw screen deltas between events. Each move is clamped inside screenWidth
 * by screenHeight before calling layout and invalidating parentView. A release within 10 px of the
 * press point counts as a tap and opens FontPopWindow, whose callback writes the edited style back
 * to the text view.
 */
package com.brirefen.mengpai.listener;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirefen.mengpai.activity.FontPopWindow;
import com.brirefen.mengpai.bean.TextEditInfo;
import com.brirefen.mengpai.util.CommonUtil;

public class MovingEventListener implements View.OnTouchListener {
	int lastX;
	int lastY;
	int firstX;
	int firstY;
	private static final int TOUCH_SLOP = 20;
	TextView textview = null;
	ImageView imageview = null;
	Bitmap bitmap;
	private Matrix matrix = new Matrix();
	private Matrix savedMatrix = new Matrix();

	private int mLastMotionX, mLastMotionY;
	private boolean isMoved;
	int screenWidth;
	int screenHeight;
	Activity activity;
	View parentView;
	int imageWidth;
	int imageHeight;

	PointF start = new PointF();
	PointF mid = new PointF();
	float oldDist = 1f;
	int mode = NONE;
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;

	/**
	 * Built this way textview stays null, so taps never open the editor.
	 */
	public MovingEventListener(int width, int height, View view) {
		screenWidth = width;
		screenHeight = height;
		parentView = view;
	}

	public MovingEventListener(Activity activity, int width, int height,
			TextView textview, View view) {

		this.screenWidth = width;
		this.screenHeight = height;

		this.activity = activity;
		this.parentView = view;
		this.textview = textview;

	}

	boolean isLongPress = false;
	private Runnable mLongPressRunnable;

	@Override
	public boolean onTouch(final View v, MotionEvent event) {

		int ea = event.getAction();
		// The action is not masked, so a second finger's down or up carries index bits and falls
		// to default.
		switch (ea) {
		case MotionEvent.ACTION_DOWN: {

			// Raw screen coordinates stay stable while the view itself moves under the finger.
			lastX = (int) event.getRawX();
			lastY = (int) event.getRawY();
			firstX = lastX;
			firstY = lastY;

			break;
		}

		case MotionEvent.ACTION_UP: {
			int disX = (int) event.getRawX() - firstX;
			int disY = (int) event.getRawY() - firstY;
			// a tap without noticeable movement opens the text editor
			if (textview != null && Math.abs(disX) < 10 && Math.abs(disY) < 10) {

				onEditText();
			}

			break;
		}

		case MotionEvent.ACTION_MOVE: {
			// Delta since the previous move event; lastX and lastY are refreshed below so each
			// step applies only new motion.
			int dx = (int) event.getRawX() - lastX;
			int dy = (int) event.getRawY() - lastY;
			int left = v.getLeft() + dx;
			int top = v.getTop() + dy;
			int right = v.getRight() + dx;
			int bottom = v.getBottom() + dy;

			// Clamping keeps the view's size: right 1100 on a 1080 screen with width 200 becomes
			// right 1080, left 880.
			if (left < 0) {
				left = 0;
				right = left + v.getWidth();
			}
			if (right > screenWidth) {
				right = screenWidth;
				left = right - v.getWidth();
			}
			if (top < 0) {
				top = 0;
				bottom = top + v.getHeight();
			}
			if (bottom > screenHeight) {
				bottom = screenHeight;
				top = bottom - v.getHeight();
			}
			v.layout(left, top, right, bottom);
			parentView.invalidate();
			lastX = (int) event.getRawX();
			lastY = (int) event.getRawY();

			break;
		}
		default:
			break;
		}
		// Consuming ACTION_DOWN keeps the move and up events coming to this listener.
		return true;
	}

	public void onEditText() {

		TextEditInfo textEditInfo = new TextEditInfo();
		textEditInfo.setContent(textview.getText().toString());

		textEditInfo.setWordColor(textview.getCurrentTextColor());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			textEditInfo.setShadowColor(textview.getShadowColor());
		}
		textEditInfo.setSize(CommonUtil.px2sp(activity,
				textview.getTextSize()));

		textEditInfo.setTypeface(textview.getTypeface());
		FontPopWindow menuWindow = new FontPopWindow(activity, textEditInfo,
				new FontPopWindow.TextEditListener() {

					@Override
					public void getTextEditInfo(TextEditInfo txteditver) {

						textview.setTextColor(txteditver.getWordColor());
						// Shadow is reapplied only on API 16 and up, matching where its colour was
						// read.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							textview.setShadowLayer(20, 0, 0,
									txteditver.getShadowColor());
						}
						if (txteditver.getContent() != null) {
							textview.setText(txteditver.getContent());
						}
						textview.setTextSize(txteditver.getSize());
						if (txteditver.getTypeface() != null) {
							textview.setTypeface(txteditver.getTypeface());
						}
					}
				});
		menuWindow.showAtLocation(parentView, Gravity.BOTTOM
				| Gravity.CENTER_HORIZONTAL, 0, 0);

	}

}
