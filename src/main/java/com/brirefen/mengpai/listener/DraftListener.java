/*
 * Touch handler that lets the user pan and pinch-zoom a bitmap inside an ImageView through its
 * image matrix. The constructor scales the bitmap just enough to cover the given shot size and
 * centres it on screen. Each touch event rebuilds the matrix from savedMatrix, the snapshot taken
 * when a finger went down. CheckView then limits the scale, and adjustPosition pulls edges back so
 * the image keeps covering the band from topBottomHeight to the screen height minus
 * topBottomHeight.
 */
package com.brirefen.mengpai.listener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.brirefen.mengpai.activity.HomePageActivity;
import com.brirefen.mengpai.app.App;

public class DraftListener implements View.OnTouchListener {
	Bitmap bitmap;
	ImageView imgView;
	RectF bitmapSize;
	float shotWidth;
	float shotHeight;
	public int imgWidth;
	public int imgHeight;
	// These matrices will be used to move and zoom image
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();

	// We can be in one of these 3 states
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	int mode = NONE;
	final static float MAX_SCALE = 10.0f;
	// Remember some things for zooming
	PointF prev = new PointF();
	PointF mid = new PointF();
	float dist = 1f;
	float minScaleR = 1.0f;
	int topBottomHeight = 0;

	public DraftListener(int topBottomHeight, ImageView view, Bitmap map,
			float width, float height) {
		this.topBottomHeight = topBottomHeight;
		Log.i("LOG", "bitmapW===" + map.getWidth() + ",bitmapH==="
				+ map.getHeight() + ",width===" + width + ",height===" + height);
		bitmap = map;
		imgView = view;
		shotWidth = width;
		shotHeight = height;
		bitmapSize = new RectF(0f, 0f, map.getWidth(), map.getHeight());
		initPosition();
	}

	Context context = App.getInstance();

	private void initPosition() {
		minScaleR = getMinScale(bitmapSize.width(), bitmapSize.height(),
				shotWidth, shotHeight);
		// mid is still (0,0) here, so the scale is anchored at the top-left corner; a zero result,
		// e.g. from zero shot sizes, leaves the matrix unscaled.
		if (minScaleR > 0f)
			matrix.postScale(minScaleR, minScaleR, mid.x, mid.y);
		center();
		imgView.setImageMatrix(matrix);
		imgWidth = imgView.getWidth();
		imgHeight = imgView.getHeight();
	}

	/**
	 * Every branch yields the larger of v_w/b_w and v_h/b_h, the smallest uniform scale that
	 * covers both view sides: a 2000x1000 bitmap on a 1000x800 view gives 0.8, i.e. 1600x800.
	 */
	private float getMinScale(float b_w, float b_h, float v_w, float v_h) {
		float recommend = 0.0f;
		if (b_w > v_w && b_h > v_h) { // 比较宽高
			float x = v_w / b_w;
			float y = v_h / b_h;
			recommend = x > y ? x : y;
		} else if (b_w > v_w && b_h < v_h) {
			recommend = v_h / b_h;
		} else if (b_w < v_w && b_h > v_h) {
			recommend = v_w / b_w;
		} else {
			float x = v_w / b_w;
			float y = v_h / b_h;
			recommend = x > y ? x : y;
		}
		return recommend;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(matrix);
			prev.set(event.getX(), event.getY());
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			dist = spacing(event);
			// 如果连续两点距离大于10，则判定为多点模式
			if (spacing(event) > 10f) {
				savedMatrix.set(matrix);
				midPoint(mid, event);
				mode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting any finger ends the gesture; dragging resumes only after a fresh
			// ACTION_DOWN.
			mode = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				// Rebuilding from savedMatrix applies the total offset since the finger went down,
				// so earlier move deltas are never added twice.
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - prev.x, event.getY()
						- prev.y);
			} else if (mode == ZOOM) {
				float newDist = spacing(event);
				if (newDist > 10f) {
					matrix.set(savedMatrix);
					// Ratio to the starting spread, e.g. 100 px grown to 150 px gives 1.5 around
					// the midpoint.
					float tScale = newDist / dist;
					matrix.postScale(tScale, tScale, mid.x, mid.y);
				}
			}
			break;
		}
		imgView.setImageMatrix(matrix);
		CheckView();
		return true;
	}

	private void CheckView() {
		float p[] = new float[9];
		matrix.getValues(p);
		if (mode == ZOOM) {
			// p[0] is the x scale; setScale replaces the whole matrix and drops its translation,
			// which adjustPosition then corrects.
			if (p[0] < minScaleR) {
				matrix.setScale(minScaleR, minScaleR);
			}
			if (p[0] > MAX_SCALE) {
				matrix.set(savedMatrix);
			}
		}
		adjustPosition();
	}

	public void center() {
		center(true, true);
	}

	public void adjustPosition() {
		Matrix m = new Matrix();
		m.set(matrix);
		RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		m.mapRect(rect);
		float bottomLinewY = HomePageActivity.screenHeight - topBottomHeight;
		float deltaX = 0, deltaY = 0;
		// Checks run in order, so when the image is narrower than the screen the right-edge shift
		// overrides the left one, and vertically the top check overrides the bottom. E.g.
		// topBottomHeight 100, screenHeight 1000, rect.top 150 gives deltaY -50.
		if (rect.left > 0) {
			deltaX = -rect.left;
		}
		if (rect.bottom < bottomLinewY) {
			deltaY = bottomLinewY - rect.bottom;
		}
		if (rect.top > topBottomHeight) {
			deltaY = -(rect.top - topBottomHeight);
		}
		if (rect.right < HomePageActivity.screenWidth) {
			deltaX = HomePageActivity.screenWidth - rect.right;
		}
		matrix.postTranslate(deltaX, deltaY);
	}

	protected void center(boolean horizontal, boolean vertical) {

		Matrix m = new Matrix();
		m.set(matrix);
		RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		m.mapRect(rect);

		float deltaX = 0, deltaY = 0;

		if (vertical) {
			// A smaller image is centred: height 800 on a 1000 screen with top 0 gives deltaY 100;
			// a taller one only has a gap at top or bottom closed.
			if (rect.height() < HomePageActivity.screenHeight) {
				deltaY = (HomePageActivity.screenHeight - rect.height()) / 2
						- rect.top;
			} else if (rect.top > 0) {
				deltaY = -rect.top;
			} else if (rect.bottom < HomePageActivity.screenHeight) {

				deltaY = imgView.getHeight() - rect.bottom;
			}
		}

		if (horizontal) {
			if (rect.width() < HomePageActivity.screenWidth) {
				deltaX = (HomePageActivity.screenWidth - rect.width()) / 2
						- rect.left;
			} else if (rect.left > 0) {
				deltaX = -rect.left;
			} else if (rect.right < HomePageActivity.screenWidth) {
				deltaX = HomePageActivity.screenWidth - rect.right;
			}
		}
		matrix.postTranslate(deltaX, deltaY);
	}

	@SuppressLint("FloatMath")
	private float spacing(MotionEvent event) {
		// Reads pointers 0 and 1, so call only while two fingers are down, which holds in ZOOM
		// mode since any pointer up resets it.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

}
