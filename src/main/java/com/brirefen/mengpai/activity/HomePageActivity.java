/*
 * Serves as the launcher screen: it records screen size, runs first-launch and version checks, and
 * sends the user to the shop, album picker, camera or app list. The first launch goes to
 * GuideActivity and ends this screen. Later launches ask the server for version info, and the
 * handler either shows an update dialog or continues to initData. initData fills the static
 * listFonts and creates the shared AsyncImageLoader. Other screens, such as FontPopWindow, read
 * these static fields, so they are empty until that path has run.
 */
package com.brirefen.mengpai.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brirefen.mengpai.R;
import com.brirefen.mengpai.app.App;
import com.brirefen.mengpai.bean.ClientUpdateVersion;
import com.brirefen.mengpai.bean.Font;
import com.brirefen.mengpai.dataoperation.DBHelper;
import com.brirefen.mengpai.dataoperation.MeterialDeatailDataOperation;
import com.brirefen.mengpai.server.ForeceUpdateService;
import com.brirefen.mengpai.server.StatisticService;
import com.brirefen.mengpai.server.TestSendActivity;
import com.brirefen.mengpai.sharedpreferences.StatisticInfoFile;
import com.brirefen.mengpai.tool.AsyncImageLoader;
import com.brirefen.mengpai.tool.Constant;
import com.brirefen.mengpai.util.BitmapUtils;
import com.brirefen.mengpai.util.CommonUtil;
import com.brirefen.mengpai.util.PrintAlertUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页界面
 * 
 */
public class HomePageActivity extends BaseFragmentActivity {
	private ImageView ivAboutMe, ivAlbum, ivCamera, ivMore;
	/**
	 * Static so other screens can read the display size recorded in onCreate.
	 */
	public static int screenHeight = 0;
	public static int screenWidth = 0;

	/**
	 * Bundled asset fonts. Their count is the boundary FontPopWindow uses between asset and
	 * downloaded fonts.
	 */
	public static String[] fontFileUrls = { "fonts/font1.ttf",
			"fonts/font2.ttf", "fonts/font3.ttf", "fonts/font4.ttf" };
	public static List<Font> listFonts = new ArrayList<Font>();
	private long firstTime;
	int localVersion = -1;
	private App app;
	public static AsyncImageLoader asyncImageLoader;
	/**
	 * Icon for each bundled font, by the same index. It needs at least as many entries as
	 * fontFileUrls.
	 */
	String[] fontImageUrls = { "font_image_1.png", "font_image_2.png",
			"font_image_3.png", "font_image_4.png" };

	/**
	 * Set elsewhere to make the next onResume open the album picker once.
	 */
	public static boolean isExcuteAlbum = false;
	private ClientUpdateVersion updateVersion;// 更新对话框所示的版本

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_page);
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		app = (App) getApplication();
		ivAboutMe = (ImageView) findViewById(R.id.iv_click_aboutme);
		ivAlbum = (ImageView) findViewById(R.id.iv_click_album);
		ivCamera = (ImageView) findViewById(R.id.iv_click_camera);
		ivMore = (ImageView) findViewById(R.id.iv_click_more);
		bindListener();
		isNewInstall();
		IsInstall();
	}

	
	/**
	 * Deletes the SeriesGroup row for the given id only if a query first finds it. The query and
	 * the delete share one database handle, which is closed afterwards.
	 */
	public void deleteSeries(Context context, String series_idStr) {
		String[] col = { "series_id", "series_name", "group_id" };
		DBHelper dbHelper = new DBHelper(context, "mengpai.db");
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("SeriesGroup", col, "series_id=?",
				new String[] { series_idStr }, null, null, null);
		if (cursor.moveToFirst()) {
			String series_id = cursor.getString(cursor
					.getColumnIndex("series_id"));
			db.delete("SeriesGroup", "series_id=?",
					new String[] { series_id });
		}
		cursor.close();
		db.close();
	}

	private void bindListener() {
		ivAboutMe.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomePageActivity.this,
						ShopActivity.class);
				intent.putExtra("isNeedChange", false);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});

		ivAlbum.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				enterAlbum(1);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});

		ivCamera.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomePageActivity.this,
						SlidingActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});
		ivMore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomePageActivity.this,
						AppsActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});
	}

	/**
	 * Opens the system picker for any image type, and the result returns with request code 1.
	 */
	private void enterAlbum(int requestCode) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		intent.putExtra("return-data", true);
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent d) {
		// A cancelled pick usually returns null data and is skipped. resultCode is not checked.
		if (null != d) {
			switch (requestCode) {
			case 1:// 相册
				try {
					Uri originalUri = d.getData();
					// Turns the content Uri into a file path for ScreenShotActivity. Any failure
					// is printed and nothing opens.
					String path = BitmapUtils.getPath(getApplicationContext(),
							originalUri);
					Intent intent = new Intent(HomePageActivity.this,
							ScreenShotActivity.class);
					intent.putExtra("fromActiviy", "homePage");
					intent.putExtra("path", path);
					intent.putExtra("isMirror", true);
					startActivity(intent);
				} catch (Exception e) {

					e.printStackTrace();
				}
				break;
			}
		}
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constant.STATIC_VERSION_LOAD_FINISH:// 检查版本更新
				ClientUpdateVersion clientUpdateVersion = (ClientUpdateVersion) msg.obj;
				checkVersion(clientUpdateVersion);
				break;
			case Constant.STATIC_SOFT_FORCE_UPDATE:// 强制更新
				ForceDialogforUpdate();
				break;
			case Constant.STATIC_GO_IN:// 初始化数据
			case Constant.STATIC_VERSION_LOAD_FAIL:
				initData();
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * If the stored version string differs from the installed versionCode, the new value is saved.
	 * StatisticService is then started unless it is already running. If the lookup fails,
	 * localVersion stays at -1.
	 */
	private void isNewInstall() {// 判断是否是新的应用程序
		try {
			localVersion = this.getPackageManager().getPackageInfo(
					this.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		StatisticInfoFile share = new StatisticInfoFile(getApplicationContext());
		if (!share.getLocalVersion().equals(localVersion + "")) {
			share.setLocalVersion(localVersion + "");
			Boolean isServiceRunning = CommonUtil.isServiceRunning(
					getApplicationContext(), "StatisticService");
			if (!isServiceRunning) {
				Intent service = new Intent(this, StatisticService.class);
				startService(service);
			}
		}
	}

	/**
	 * With no server info, or when the server version is not newer, the app continues to initData.
	 * For example, local 5 and server "6" show the update dialog, and the handler gets its choice.
	 */
	private void checkVersion(ClientUpdateVersion clientUpdateVersion) {
		try {
			int localVersion = this.getPackageManager().getPackageInfo(
					this.getPackageName(), 0).versionCode;
			if (clientUpdateVersion == null) {
				initData();
				return;
			}
			if (localVersion < Integer.valueOf(clientUpdateVersion
					.getSoftwareVersion())) {
				// Saved so ForceDialogforUpdate can read the download path later.
				updateVersion = clientUpdateVersion;
				PrintAlertUtil.DialogforUpdate(this, clientUpdateVersion,
						handler);
			} else {
				initData();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Shows a dialog that cannot be cancelled, with a progress bar and text. ForeceUpdateService
	 * downloads from the saved updateVersion and reports progress to them.
	 */
	public void ForceDialogforUpdate() {
		Dialog dialog = new Dialog(this, R.style.dialog);
		View dialogview = getLayoutInflater().inflate(
				R.layout.force_update_dialog, null);
		ProgressBar progerssbar = (ProgressBar) dialogview
				.findViewById(R.id.forceUpdate_progress_dialog_progress);
		TextView progressText = (TextView) dialogview
				.findViewById(R.id.forceUpdate_progress_dialog_text);
		dialog.setContentView(dialogview);
		dialog.setCancelable(false);
		dialog.show();
		String url = updateVersion.getFileDownloadPath();
		new ForeceUpdateService(this, progerssbar, progressText)
				.startUpdate(url);
	}

	private void initData() {
		loadLocationFonts();// 加载本地字库（网络下载字库）
		asyncImageLoader = new AsyncImageLoader();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isExcuteAlbum) {
			enterAlbum(1);
			isExcuteAlbum = false;
		}
	}

	private void IsInstall() {// 判断是不是第一次打开应用
		StatisticInfoFile share = new StatisticInfoFile(getApplicationContext());
		boolean isFirstIn = share.getIsInstall();
		// On first launch the guide opens and this activity finishes, so the version check is
		// skipped.
		if (isFirstIn) {
			Intent go2Guide = new Intent(HomePageActivity.this,
					GuideActivity.class);
			startActivity(go2Guide);
			Log.i("LOG", "===" + "first open app" + "===");
			finish();
		} else {
			TestSendActivity.getClientUpdateVersionInfo(handler);
		}
	}

	/**
	 * Rebuilds listFonts with the bundled fonts first, ids "1" to "4", followed by each downloaded
	 * font whose file still exists. FontPopWindow relies on this order.
	 */
	private void loadLocationFonts() {// 本地字库
		listFonts.clear();
		for (int i = 0; i < fontFileUrls.length; i++) {
			Font font = new Font();
			font.setFontId(i + 1 + "");
			font.setFontNameIcon(fontImageUrls[i]);
			font.setFontFileUrl(fontFileUrls[i]);
			listFonts.add(font);
		}

		List<Font> sqlListFont = MeterialDeatailDataOperation
				.queryFontLib(this);
		if (sqlListFont.size() != 0)// 判断从服务端下载的字体有几个
			for (Font font : sqlListFont) {
				String sdcardPath = font.getFontFileUrl();
				File file = new File(sdcardPath);
				if (file.exists()) {
					Font newFont = new Font();
					newFont.setFontId(font.getFontId());
					newFont.setFontNameIcon(font.getFontNameIcon());
					newFont.setFontFileUrl(font.getFontFileUrl());
					listFonts.add(newFont);
				} else {
					// A downloaded font whose file is gone is removed from both FontLib and
					// FontDown by its path, so it is not listed again.
					MeterialDeatailDataOperation.delete(
							getApplicationContext(), "FontLib",
							new String[] { "font_localpath" },
							new String[] { sdcardPath });
					MeterialDeatailDataOperation.delete(
							getApplicationContext(), "FontDown",
							new String[] { "download_localpath" },
							new String[] { sdcardPath });
				}
			}
	}

	@Override
	public void onBackPressed() {
		// Two presses within 2000 ms exit. firstTime is updated on every press, and because it
		// starts at 0 the first press always shows the toast.
		if (firstTime + 2000 > System.currentTimeMillis()) {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		} else {
			ShowToast(this, "再按一次退出程序");
		}
		firstTime = System.currentTimeMillis();
	}
}
