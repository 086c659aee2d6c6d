package com.brirefen.mengpai.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brirefen.mengpai.R;
import com.brirefen.mengpai.TestServer;
import com.brirefen.mengpai.adapter.FontLibAdapter;
import com.brirefen.mengpai.bean.Font;
import com.brirefen.mengpai.dataoperation.MeterialDeatailDataOperation;
import com.brirefen.mengpai.download.DownFontDao;
import com.brirefen.mengpai.download.DownloadThread;
import com.brirefen.mengpai.sharedpreferences.StatisticInfoFile;
import com.brirefen.mengpai.templet.Templet20;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FontLibActivityTest {
	/** Held by a test: the transfer waits before saving each chunk, as on a slow network. */
	private static final Object NETWORK = new Object();
	/**
	 * Set by openFontLib and openAgain and used by the helpers below.
	 */
	private HomePageActivity home;
	private TextView templetText;
	private PopupWindow pop;
	private ListView list;

	@Test
	public void downloadedFontJoinsFontListAndTemplate() throws Exception {
		FontLibActivity lib = openFontLib();
		View row = list.getChildAt(0);
		Font font = font(0);
		row.findViewById(R.id.iv_download_font).performClick();
		// The FontLib table gets its row only once the transfer has finished.
		TestServer.waitFor(() -> MeterialDeatailDataOperation.queryFontLib(home).size() == 1);
		byte[] served = served(font);

		assertEquals(100, ((ProgressBar) row.findViewById(R.id.down_fonts_progressBar)).getProgress());
		assertEquals(View.GONE, row.findViewById(R.id.ll_itemview_layout).getVisibility());
		assertEquals("下载完成,已在字体列表中!", ShadowToast.getTextOfLatestToast());
		// 滚动时这一行被复用给另一个字体: 又显示出来
		assertEquals(View.VISIBLE, list.getAdapter().getView(1, row, list).findViewById(R.id.ll_itemview_layout).getVisibility());
		Font down = DownFontDao.getInstance(lib).queryData(font.getFontFileUrl());
		assertEquals(served.length, down.getDownLength());
		assertEquals(served.length, down.getTotalLength());
		Font libRow = MeterialDeatailDataOperation.queryFontLib(home).get(0);
		assertEquals(font.getFontId(), libRow.getFontId());
		assertEquals(down.getDownPath(), libRow.getFontFileUrl());
		// The library row's file URL is the local path, and the file there holds the served bytes.
		assertArrayEquals(served, Files.readAllBytes(Paths.get(libRow.getFontFileUrl())));
		assertTrue(new File(libRow.getFontNameIcon()).isFile());
		List<Font> fonts = HomePageActivity.listFonts;
		// The new font is appended at the end of the shared font list.
		assertEquals(libRow.getFontFileUrl(), fonts.get(fonts.size() - 1).getFontFileUrl());

		// FontPopWindow's strip: the 4 local fonts, the new one, "more"
		LinearLayout strip = (LinearLayout) pop.getContentView().findViewById(R.id.font_view_a_LinearLayout);
		assertEquals(6, strip.getChildCount());
		Typeface before = templetText.getTypeface();
		// Child 4 is the downloaded font, after the four bundled ones.
		strip.getChildAt(4).performClick();
		pop.getContentView().findViewById(R.id.fonts_comit).performClick();
		TextView edit = (TextView) pop.getContentView().findViewById(R.id.fonts_edittext);
		assertNotSame(before, templetText.getTypeface());
		assertSame(edit.getTypeface(), templetText.getTypeface());
	}

	@Test
	public void pauseKeepsPartialFileAndResumeAfterRestartCompletesIt() throws Exception {
		FontLibActivity lib = openFontLib();
		Font font = font(1);
		DownloadThread transfer;
		// While NETWORK is held, updateData blocks, so the transfer stalls after its first chunk
		// and the pause lands mid-transfer; leaving the block lets it stop, and join waits for
		// that.
		synchronized (NETWORK) {
			transfer = start(1);
			list.getChildAt(1).findViewById(R.id.iv_pause_show).performClick();
		}
		transfer.join();
		File partial = new File(font.getDownPath());
		int kept = font.getDownLength();
		// 3 is the state a paused transfer has; 1 is asserted once it finishes.
		assertEquals(3, font.getState());
		// Strictly between 0 and the full length, so resuming has a rest to fetch.
		assertTrue(kept > 0 && kept < font.getTotalLength());
		assertEquals(kept, partial.length());
		assertEquals(kept, DownFontDao.getInstance(lib).queryData(font.getFontFileUrl()).getDownLength());

		// 重新进入字库: the row shows the kept part; resume asks the server for the rest (Range)
		lib.finish();
		openAgain();
		View row = list.getChildAt(1);
		assertEquals(View.VISIBLE, row.findViewById(R.id.fontlib_item_down_layout).getVisibility());
		// Integer percent, e.g. 30000 of 120000 bytes shows 25.
		assertEquals(kept * 100 / font.getTotalLength(), ((ProgressBar) row.findViewById(R.id.down_fonts_progressBar)).getProgress());
		row.findViewById(R.id.iv_pause_show).performClick();
		TestServer.waitFor(() -> MeterialDeatailDataOperation.queryFontLib(home).size() == 1);
		assertEquals(1, font(1).getState());
		// The finished file equals the served one, so the rest was appended to the kept part, not
		// written over it.
		assertArrayEquals(served(font), Files.readAllBytes(partial.toPath()));
		// the row read back from FontDown keeps the server's font id
		assertEquals(font.getFontId(), MeterialDeatailDataOperation.queryFontLib(home).get(0).getFontId());
	}

	@Test
	public void noNetworkRefusesAndDeleteRemovesFileAndRow() throws Exception {
		FontLibActivity lib = openFontLib();
		Font font = font(2);
		ConnectivityManager cm = (ConnectivityManager) lib.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo connected = cm.getActiveNetworkInfo();
		// A null active network means no connection; the broadcast lets the activity's receiver
		// update isNetWork.
		shadowOf(cm).setActiveNetworkInfo(null);
		lib.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(FontLibActivity.isNetWork);
		assertEquals("网络连接不可用!", ShadowToast.getTextOfLatestToast());
		for (int button : new int[] { R.id.iv_download_font, R.id.iv_pause_show }) {
			// Reset so each button's toast is checked on its own.
			ShadowToast.reset();
			list.getChildAt(2).findViewById(button).performClick();
			assertEquals("当前网络不可用!", ShadowToast.getTextOfLatestToast());
		}
		assertEquals(0, font.getState());
		assertNull(DownFontDao.getInstance(lib).queryData(font.getFontFileUrl()));

		shadowOf(cm).setActiveNetworkInfo(connected);
		lib.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(FontLibActivity.isNetWork);
		assertEquals("网络连接成功!", ShadowToast.getTextOfLatestToast());
		// 下载中点删除
		DownloadThread transfer;
		synchronized (NETWORK) {
			transfer = start(2);
			// The partial file exists before the delete, so its absence afterwards shows the
			// delete removed it.
			assertTrue(new File(font.getDownPath()).isFile());
			// During a transfer this button deletes; NETWORK stays held until the tap is handled.
			list.getChildAt(2).findViewById(R.id.iv_download_font).performClick();
		}
		transfer.join();
		assertFalse(new File(font.getDownPath()).exists());
		assertNull(DownFontDao.getInstance(lib).queryData(font.getFontFileUrl()));
		assertEquals(0, font.getState());
		assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.fontlib_item_down_layout).getVisibility());
	}

	@Test
	public void listRedrawnBeforeTheLengthArrivesShowsTheDownloadAtZero() throws Exception {
		openFontLib();
		// Kept so the shared server is restored in finally.
		String port = System.getProperty("http.proxyPort");
		// 服务器迟迟不答复文件长度时, 列表重绘
		try (ServerSocket slow = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(slow.getLocalPort()));
			list.getChildAt(0).findViewById(R.id.iv_download_font).performClick();
			((FontLibAdapter) list.getAdapter()).notifyDataSetChanged();
			shadowOf(Looper.getMainLooper()).idle();
			View row = list.getChildAt(0);
			assertEquals(View.VISIBLE, row.findViewById(R.id.fontlib_item_down_layout).getVisibility());
			assertEquals("0%", ((TextView) row.findViewById(R.id.received_progress_percent)).getText().toString());
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		// the closed socket ends the length query; the task goes on to register its loader
		TestServer.waitFor(() -> ((FontLibAdapter) list.getAdapter()).mFileDownloaders.containsKey(font(0).getFontFileUrl()));
	}

	@Test
	@Config(qualifiers = "w320dp-h100dp")
	public void rowScrolledAwayDuringDownloadKeepsShowingItsNewFont() throws Exception {
		openFontLib();
		View first = list.getChildAt(0);
		// 下载中往下滚, 第一行的视图被复用给另一个字体
		synchronized (NETWORK) {
			start(0);
			// Scrolls 10 px at a time, at most 50 times, until the first row's view is detached
			// (-1) or bound to a later position.
			for (int i = 0; i < 50 && list.getPositionForView(first) <= 0; i++) {
				list.scrollListBy(10);
			}
		}
		int other = list.getPositionForView(first);
		assertTrue(other > 0);
		TestServer.waitFor(() -> MeterialDeatailDataOperation.queryFontLib(home).size() == 1);
		list.setSelection(other);
		shadowOf(Looper.getMainLooper()).idle();
		View row = list.getChildAt(other - list.getFirstVisiblePosition());
		// The font now in that view was not downloaded: controls shown, progress 0.
		assertEquals(View.VISIBLE, row.findViewById(R.id.ll_itemview_layout).getVisibility());
		assertEquals(0, ((ProgressBar) row.findViewById(R.id.down_fonts_progressBar)).getProgress());
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		// Back at the top, the downloaded font's row hides its controls.
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.ll_itemview_layout).getVisibility());
	}

	/** A later start (past the guide): home, "later" on the update dialog, a template's text opens FontPopWindow, its "more". */
	private FontLibActivity openFontLib() throws InterruptedException {
		TestServer.start();
		// Storage must read as mounted for code that checks it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Application app = RuntimeEnvironment.getApplication();
		// Marks a later start, so home skips the guide.
		new StatisticInfoFile(app).setIsInstall(false);
		// Replaces the shared DAO so each progress save waits while a test holds NETWORK.
		DownFontDao.mDownFontDao = new DownFontDao(app) {
			@Override
			public synchronized long updateData(Font font) {
				synchronized (NETWORK) {
					return super.updateData(font);
				}
			}
		};
		home = HomePageActivityTest.home();
		Templet20 templet = new Templet20(home, null);
		home.addContentView(templet, new ViewGroup.LayoutParams(-1, -1));
		templetText = (TextView) templet.findViewById(R.id.templet20_tv_mood);
		templetText.performClick();
		// Tapping the template text opens FontPopWindow, the latest popup.
		pop = shadowOf(app).getLatestPopupWindow();
		return openAgain();
	}

	/** FontPopWindow's "more": the server's fonts; waits for the icon of each row shown. */
	private FontLibActivity openAgain() throws InterruptedException {
		LinearLayout strip = (LinearLayout) pop.getContentView().findViewById(R.id.font_view_a_LinearLayout);
		// The strip's last child is "more".
		strip.getChildAt(strip.getChildCount() - 1).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(FontLibActivity.class.getName(), intent.getComponent().getClassName());
		FontLibActivity lib = Robolectric.buildActivity(FontLibActivity.class, intent).setup().get();
		list = (ListView) lib.findViewById(R.id.fontlib_listView);
		// Done when every visible row has its icon: the icon list's size equals the child count.
		TestServer.waitFor(() -> list.getChildCount() > 0 && list.getChildCount() == FontLibAdapter.listDrawble.size());
		return lib;
	}

	/** Taps download; returns the transfer once its first chunk is written (it waits while NETWORK is held). */
	private DownloadThread start(int position) throws InterruptedException {
		Font font = font(position);
		list.getChildAt(position).findViewById(R.id.iv_download_font).performClick();
		// A length above 0 means the first chunk was written; with NETWORK held the thread waits
		// there.
		TestServer.waitFor(() -> font.getDownLength() > 0);
		// The transfer thread from the adapter's loader registered under the font's URL.
		return ((FontLibAdapter) list.getAdapter()).mFileDownloaders.get(font.getFontFileUrl()).getThreads();
	}

	private Font font(int position) {
		return (Font) list.getAdapter().getItem(position);
	}

	private static byte[] served(Font font) throws Exception {
		String url = font.getFontFileUrl();
		// Served file is files/ plus the URL's last segment, e.g. ".../fonts/f1.ttf" gives
		// files/f1.ttf.
		return Files.readAllBytes(Paths.get("stubs/server/data/files", url.substring(url.lastIndexOf('/') + 1)));
	}
}
