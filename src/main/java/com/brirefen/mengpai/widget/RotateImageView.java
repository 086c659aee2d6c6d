package com.brirefen.mengpai.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

/**
 * 随手机方向旋转图标的ImageView。
 * The drawable is turned against the device orientation, animated at 270 degrees a second the
 * short way round. Setting the degree it already turns to does nothing.
 */
public class RotateImageView extends ImageView implements Rotatable {
	private static final int DEGREES_PER_SECOND = 270;
	private int startDegree = 0, targetDegree = 0;
	private long startTime = 0, endTime = 0;

	public RotateImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setOrientation(int degree, boolean animation) {
		// Normalised to 0..359: -90 becomes 270, 450 becomes 90.
		degree = (degree % 360 + 360) % 360;
		// The same target leaves a running animation alone.
		if (degree == targetDegree) {
			return;
		}
		// Animated turns start from the angle now shown, so a change mid-turn continues from
		// there; otherwise start equals target and the turn takes no time.
		startDegree = animation ? currentDegree() : degree;
		targetDegree = degree;
		startTime = AnimationUtils.currentAnimationTimeMillis();
		int turn = shortTurn();
		// 90 degrees take 333 ms, 180 degrees 666 ms.
		endTime = startTime + Math.abs(turn) * 1000L / DEGREES_PER_SECOND;
		invalidate();
	}

	/** 从起始角度转到目标角度的最短转角，-179~180 */
	private int shortTurn() {
		// Start 350, target 10: 20, turning forward; start 10, target 350: 340, so -20.
		int turn = (targetDegree - startDegree + 360) % 360;
		return turn > 180 ? turn - 360 : turn;
	}

	private int currentDegree() {
		long now = AnimationUtils.currentAnimationTimeMillis();
		// Past the end time the angle is exactly the target, which ends the redraw loop in onDraw.
		if (now >= endTime) {
			return targetDegree;
		}
		// 200 ms in, 54 degrees have been turned.
		int turned = (int) ((now - startTime) * DEGREES_PER_SECOND / 1000);
		int degree = startDegree + (shortTurn() < 0 ? -turned : turned);
		return (degree % 360 + 360) % 360;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int degree = currentDegree();
		// Redraws every frame until the target is reached.
		if (degree != targetDegree) {
			invalidate();
		}
		canvas.save();
		// Negative, so the drawable turns against the device, about the view's centre.
		canvas.rotate(-degree, getWidth() / 2f, getHeight() / 2f);
		super.onDraw(canvas);
		canvas.restore();
	}
}
