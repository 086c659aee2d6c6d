/*
 * Draws a horizontal color strip and lets the user drag a marker across it to pick a color.
 * setView paints an eight-stop gradient into mPaint and into an offscreen hueBitmap. onDraw draws
 * that gradient to the screen, while onTouchEvent reads colors back from hueBitmap and passes them
 * to the registered listener. setWidth resizes or centers the strip and rebuilds both.
 */
package com.brirefen.mengpai.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.brirefen.mengpai.R;

public class PickerColorView extends View {

	Paint mPaint = null;// 画笔
	/**
	 * The gradient gets null positions, so these eight stops are spread evenly from x 0 to width.
	 */
	int[] colors = { 0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF,
			0xFF0000FF, 0xFFFF00FF, 0xFFFFFFFF, 0xFF000000 };// 画线的颜色
	int circle_x = 50;// 原点圆圈的x坐标
	int circle_y = 50;// 原点的y坐标
	Paint circle_Paint;
	Bitmap hueBitmap;// 色彩画布
	Bitmap point;// 原点的图标
	ColorChangeListener changeListener;// 点击事件
	Boolean control = true;// 点击时间的控制
	int height = 200;// 高度
	int width = 800;// 长度
	int toleft = 0;// 向左移动
	Canvas canvas = null;// 画布

	public void setOnColorChangeListener(ColorChangeListener changeListener) {
		this.changeListener = changeListener;
	}

	// 必须自定义这个构造器
	public PickerColorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public void init() {
		mPaint = new Paint();// 进行初始化
		circle_Paint = new Paint();
		circle_Paint.setColor(0xFFFFFFFF);
		canvas = new Canvas();
		point = BitmapFactory.decodeResource(getResources(), R.drawable.dian);
		setView();
	}

	// 由外界调用进行布局设置
	public void setWidth(int width1) {
		// Example with width 800 and getLeft() 20: width1 700 shrinks the strip to 660, while
		// width1 1000 keeps 800 and shifts the strip right by (1000 - 40 - 800) / 2 = 80.
		if (width1 <= width + getLeft() * 2) {
			width = width1 - getLeft() * 2;
		} else {
			toleft = (width1 - getLeft() * 2 - width) / 2;
		}
		setView();
	}

	// 设置View
	public void setView() {
		Shader mLinearGradient1 = new LinearGradient(0, height, width, height,
				colors, null, Shader.TileMode.CLAMP);

		mPaint.setShader(mLinearGradient1);

		// A new bitmap is made on each call, and the Canvas created in init is only pointed at it.
		hueBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		canvas.setBitmap(hueBitmap);
		canvas.drawRect(0, 0, width, height, mPaint);
	}

	protected void onDraw(Canvas canvas) {

		// toleft shifts drawing right, and onTouchEvent subtracts the same amount so touches map
		// back to hueBitmap pixels.
		canvas.translate(toleft, 0);
		canvas.drawRect(0, 0, width, height, mPaint);
		canvas.drawBitmap(point, circle_x, circle_y, circle_Paint);

	}

	// 当用户触碰布局进行移动时调用
	public boolean onTouchEvent(MotionEvent event) {
		boolean touch = true;// 是否能触碰的变量
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		// Only ACTION_MOVE picks a color, so a tap without movement leaves the marker where it is.
		case MotionEvent.ACTION_DOWN:

			break;

		case MotionEvent.ACTION_POINTER_DOWN:
			break;

		case MotionEvent.ACTION_MOVE:

			touch = true;
			if (control) {
				int x = (int) event.getX() - toleft;
				int y = (int) event.getY();
				// Touch coordinates are in the view's own frame, as the bitmap's are; the last
				// pixel row and column are excluded so getPixel stays inside the bitmap.
				if (x > 0
						&& x < hueBitmap.getWidth() - 1
						&& y > 0
						&& y < hueBitmap.getHeight() - 1) {
					// Offsets by half the icon's size so the marker is centered on the finger.
					// With a 20-pixel icon and x 100, the icon is drawn from 90.
					circle_x = x - point.getWidth() / 2;
					circle_y = y - point.getHeight() / 2;
					int color = hueBitmap.getPixel(x, y);
					Log.i("qiyi", "颜色：" + color);
					changeColor(color);
					invalidate();
					control = true;
				} else {
					control = true;
				}
			} else {
				touch = false;
			}

			break;
		}

		// Returning true for ACTION_DOWN keeps the view receiving the MOVE events of the same
		// gesture.
		return touch;
	}

	private void changeColor(int color) {
		// changeListener is used without a null check, so setOnColorChangeListener must be called
		// before the first move that lands inside the strip.
		changeListener.OnColorChangeListener(color);
	}

	public interface ColorChangeListener {
		void OnColorChangeListener(int color);
	}

}
