/*
 * Builds the app's dialogs and toasts. DialogforUpdate shows a non-cancelable update prompt whose
 * buttons report back to a caller's Handler. The showDialog overloads and progressDialog create
 * progress or loading dialogs. Callers keep these dialogs and later pass them to dismissDialog or
 * closeDialog, both of which accept null. showToastDialog shows a short centered toast on the App
 * instance.
 */
package com.brirefen.mengpai.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirefen.mengpai.R;
import com.brirefen.mengpai.app.App;
import com.brirefen.mengpai.bean.ClientUpdateVersion;
import com.brirefen.mengpai.tool.Constant;

/**
 * 提示工具类
 * 
 */
public class PrintAlertUtil {

	public static void DialogforUpdate(final Context context,
			final ClientUpdateVersion clientUpdateVersion,
			final Handler handler) {
		final Dialog dialog = new Dialog(context, R.style.dialog);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogview = inflater.inflate(R.layout.myapp_update_dialog, null);
		TextView codeview = (TextView) dialogview
				.findViewById(R.id.update_dialog_content);
		codeview.setText(clientUpdateVersion.getVersionInfo());
		LinearLayout layout = (LinearLayout) dialogview
				.findViewById(R.id.update_dialog_button_layout);

		Button button3 = (Button) dialogview
				.findViewById(R.id.update_dialog_button3);

		// Only the exact string "1" selects forced mode. Null or any other value gives the
		// two-button layout.
		if (clientUpdateVersion.getIsConstraint() != null
				&& clientUpdateVersion.getIsConstraint().equals("1")) {

			// In forced mode the two-button row is hidden and only button3 can close the dialog.
			layout.setVisibility(View.GONE);
			button3.setVisibility(View.VISIBLE);

			button3.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (handler != null) {
						Message msg = handler.obtainMessage();
						msg.what = Constant.STATIC_SOFT_FORCE_UPDATE;
						// handleMessage is called directly, so the handler's code runs at once on
						// the click's thread instead of going through the message queue.
						handler.handleMessage(msg);
					}
					dialog.dismiss();
				}
			});
		} else {
			Button button1 = (Button) dialogview
					.findViewById(R.id.update_dialog_button1);
			Button button2 = (Button) dialogview
					.findViewById(R.id.update_dialog_button2);
			button1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Starts the download of the package path through CommonUtil, then reports
					// STATIC_GO_IN just as button2 does, so either button lets the caller
					// continue.
					CommonUtil.systemDownload(context,
							clientUpdateVersion.getFileDownloadPath(), null,
							null);
					if (handler != null) {
						Message msg = handler.obtainMessage();
						msg.what = Constant.STATIC_GO_IN;
						handler.handleMessage(msg);
					}

					dialog.dismiss();
				}
			});
			button2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					if (handler != null) {
						Message msg = handler.obtainMessage();
						msg.what = Constant.STATIC_GO_IN;
						handler.handleMessage(msg);
					}
					dialog.dismiss();
				}
			});

		}

		dialog.setContentView(dialogview);
		// The dialog is not cancelable, so only its buttons close it and send their message.
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * 显示不定长进度条提示
	 * 
	 * @param ctx
	 *            上下文
	 * @param strContent
	 *            正文内容
	 */
	public static ProgressDialog showDialog(Activity ctx, String strContent) {
		// When ctx is null, nothing is shown and null is returned, so callers should pass the
		// result to dismissDialog rather than dismiss it themselves.
		ProgressDialog progressdialog = null;
		if (ctx != null) {
			progressdialog = new ProgressDialog(ctx);
			progressdialog.setMessage(strContent);// 设置正文内容
			progressdialog.setCancelable(true);
			progressdialog.show();// 显示对话框
		}
		return progressdialog;
	}

	/**
	 * 显示带进度的进度框
	 * 
	 * @param ctx
	 * @param strContent
	 * @param total
	 * @return
	 */
	public static ProgressDialog showDialog(Activity ctx, String strContent,
			int total) {
		ProgressDialog progressdialog = null;
		if (ctx != null) {
			progressdialog = new ProgressDialog(ctx);

			progressdialog.setMessage(strContent);// 设置正文内容
			progressdialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// total sets the bar's maximum, and callers advance the bar with setProgress on the
			// returned dialog.
			progressdialog.setMax(total);
			progressdialog.setProgress(0);

			progressdialog.show();// 显示对话框
		}
		return progressdialog;
	}

	/**
	 * 隐藏提示对话框
	 * 
	 * @param infoDialog
	 *            显示的对话框
	 */
	public static void dismissDialog(ProgressDialog infoDialog) {
		if (infoDialog != null) {
			infoDialog.dismiss();
		}
	}

	/**
	 * 显示等待加载框
	 * 
	 * @param context
	 * @return
	 */

	public static Dialog progressDialog(Activity context, String content) {
		Dialog dialog = new Dialog(context, R.style.DialogStyle);// Style为弹出框样式
		dialog.setCancelable(true); // 是否可取消
		// The dialog is shown before its content view is set, and the inflated layout is attached
		// right after.
		dialog.show();
		View v = LayoutInflater.from(context).inflate(R.layout.item_loading,
				null);
		RelativeLayout relative = (RelativeLayout) v
				.findViewById(R.id.relative_dialog_login);
		TextView textView = (TextView) v.findViewById(R.id.tv_dialog_content);
		textView.setText(content);
		// Alpha 160 of 255 makes the loading panel's background about 63% opaque.
		relative.getBackground().setAlpha(160);
		dialog.setContentView(v, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		return dialog;
	}

	/**
	 * 关闭等待加载框
	 * 
	 * @param p
	 */
	public static void closeDialog(Dialog p) {

		if (p != null) {
			p.dismiss();
		}
	}

	/**
	 * 显示居中的提示
	 * 
	 * @param content
	 */
	public static void showToastDialog(String content) {
		// Uses the application instance as the context, so no Activity is needed.
		Toast toast = Toast.makeText(App.getInstance(), content,
				Toast.LENGTH_SHORT);
		View view = toast.getView();
		// A text toast has a view (with a background) only below API 30; alpha 125 of 255 is about
		// half opaque.
		if (view != null) view.getBackground().setAlpha(125);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setView(view);
		toast.show();
	}
}
