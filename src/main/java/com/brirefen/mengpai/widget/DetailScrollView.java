/*
 * Implements a ScrollView that takes over a gesture only when it is mostly vertical.
 * onInterceptTouchEvent intercepts only if ScrollView would and the gesture detector reports a
 * scroll. canScroll latches false once a movement is mainly horizontal and is reset only on
 * ACTION_UP, so a sideways drag stays with the child until the finger lifts.
 */
package com.brirefen.mengpai.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class DetailScrollView extends ScrollView {
	View.OnTouchListener mGestureListener;
	
	private GestureDetector mGestureDetector = new GestureDetector(new MYScrollDetector());  
	
	public DetailScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	class MYScrollDetector extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			// Once false, the flag stays false for the rest of the gesture; for example distanceX
			// 12 and distanceY 5 clears it.
			if(canScroll){
				if(Math.abs(distanceY)>=Math.abs(distanceX)){
					canScroll = true;
				}else{
					canScroll = false;
				}
			}
			
			return canScroll;
		}
	}
	
	private boolean canScroll = true;
	@Override  
   public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			canScroll = true;
        }
        // The && short-circuits, so the detector sees an event only when ScrollView already wants
        // to intercept it.
        return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);  
   }  
}
