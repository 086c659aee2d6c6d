/*
 * Opens a font editing popup for a text view when clicked. It copies the view's text, colour,
 * shadow colour, size and typeface into a TextEditInfo and shows FontPopWindow at the bottom
 * centre of parentView. The popup's callback then writes the edited values back to the same view.
 */
package com.brirefen.mengpai.listener;

import android.app.Activity;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.brirefen.mengpai.activity.FontPopWindow;
import com.brirefen.mengpai.bean.TextEditInfo;
import com.brirefen.mengpai.tool.MyLog;
import com.brirefen.mengpai.util.CommonUtil;

public class EditingListenerOnlistener implements View.OnClickListener {
	View parentView;
	TextView textview;
	Activity activity;
	boolean isEditText;

	public EditingListenerOnlistener(Activity activity, TextView textview,
			View parentView, boolean isEditText) {
		this.textview = textview;
		this.activity = activity;
		this.parentView = parentView;
		this.isEditText = isEditText;
	}

	@Override
	public void onClick(View arg0) {
		TextEditInfo textEditInfo = new TextEditInfo();
		textEditInfo.setContent(textview.getText().toString());
		textEditInfo.setEditText(isEditText);
		textEditInfo.setWordColor(textview.getCurrentTextColor());
		// getShadowColor exists only from API 16.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			textEditInfo.setShadowColor(textview.getShadowColor());
		}
		// Size is handed over in sp, matching setTextSize(float), which reads its argument as sp
		// when the edit comes back.
		textEditInfo.setSize(CommonUtil
				.px2sp(activity, textview.getTextSize()));
		textEditInfo.setTypeface(textview.getTypeface());

		FontPopWindow menuWindow = new FontPopWindow(activity, textEditInfo,
				new FontPopWindow.TextEditListener() {

					@Override
					public void getTextEditInfo(TextEditInfo txteditver) {
						textview.setTextColor(txteditver.getWordColor());
						// The shadow is always redrawn with radius 20 and no offset.
						textview.setShadowLayer(20, 0, 0,
								txteditver.getShadowColor());
						// A null content or typeface keeps the view's current value.
						if (txteditver.getContent() != null) {
							textview.setText(txteditver.getContent());
						}
						if (txteditver.getTypeface() != null) {
							textview.setTypeface(txteditver.getTypeface());
						}

						textview.setTextSize(txteditver.getSize());
						MyLog.toLog("返回文字大小：" + textview.getTextSize());
					}
				});
		menuWindow.showAtLocation(parentView, Gravity.BOTTOM
				| Gravity.CENTER_HORIZONTAL, 0, 0);

	}

}
