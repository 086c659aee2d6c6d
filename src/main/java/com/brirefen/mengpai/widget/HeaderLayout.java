package com.brirefen.mengpai.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirefen.mengpai.R;

/**
 * 顶部导航栏：左按钮、中间标题（文字或图片）、右按钮
 */
public class HeaderLayout extends RelativeLayout {

	public enum HeaderStyle {
		DEFAULT_TITLE, TITLE_DOUBLE_IMAGEBUTTON
	}

	public interface onLeftImageButtonClickListener {
		void onClick();
	}

	public interface onRightImageButtonClickListener {
		void onClick();
	}

	private Button mLeftButton, mRightButton;
	private TextView mTitleText;
	private ImageView mTitleImage;

	public HeaderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// attachToRoot true makes common_header's views children of this layout, so findViewById
		// below finds them.
		LayoutInflater.from(context).inflate(R.layout.common_header, this, true);
		// Cast to Button, so the layout must give these ids Button views.
		mLeftButton = (Button) findViewById(R.id.header_layout_leftview_container);
		mRightButton = (Button) findViewById(R.id.header_layout_rightview_container);
		mTitleText = (TextView) findViewById(R.id.header_htv_subtitle);
		mTitleImage = (ImageView) findViewById(R.id.iv_header_subtitle);
	}

	/**
	 * 只有标题时两边按钮不占位；双按钮样式时按钮占位，由设置方法显示
	 */
	public void init(HeaderStyle style) {
		// Call before the set methods: it hides both buttons again, undoing any shown earlier.
		// GONE gives their space to the title; INVISIBLE keeps it.
		int hidden = style == HeaderStyle.DEFAULT_TITLE ? View.GONE : View.INVISIBLE;
		mLeftButton.setVisibility(hidden);
		mRightButton.setVisibility(hidden);
	}

	/**
	 * Text and image titles exclude each other: showing one hides the other.
	 */
	public void setDefaultTitle(String title) {
		mTitleText.setText(title);
		mTitleText.setVisibility(View.VISIBLE);
		mTitleImage.setVisibility(View.GONE);
	}

	private void setTitlePicture(int titlePic) {
		mTitleImage.setImageResource(titlePic);
		mTitleImage.setVisibility(View.VISIBLE);
		mTitleText.setVisibility(View.GONE);
	}

	private void setLeftButton(int drawable, final onLeftImageButtonClickListener listener) {
		// Replaces the button's background with the drawable resource.
		mLeftButton.setBackgroundResource(drawable);
		mLeftButton.setVisibility(View.VISIBLE);
		mLeftButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a null listener the button still shows and a click does nothing.
				if (listener != null) {
					listener.onClick();
				}
			}
		});
	}

	private void setRightButton(int drawable, String text, final onRightImageButtonClickListener listener) {
		mRightButton.setBackgroundResource(drawable);
		// setTitleAndRightImageButton passes null here, giving a button with no label.
		mRightButton.setText(text);
		mRightButton.setVisibility(View.VISIBLE);
		mRightButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick();
				}
			}
		});
	}

	public void setTitleAndLeftImageButton(String title, int drawable,
			onLeftImageButtonClickListener listener) {
		setDefaultTitle(title);
		setLeftButton(drawable, listener);
	}

	public void setTitleAndLeftImageButton(int titlePic, int drawable,
			onLeftImageButtonClickListener listener) {
		setTitlePicture(titlePic);
		setLeftButton(drawable, listener);
	}

	public void setTitleAndRightButton(int titlePic, int drawable, String text,
			onRightImageButtonClickListener listener) {
		setTitlePicture(titlePic);
		setRightButton(drawable, text, listener);
	}

	public void setTitleAndRightImageButton(String title, int drawable,
			onRightImageButtonClickListener listener) {
		setDefaultTitle(title);
		setRightButton(drawable, null, listener);
	}
}
