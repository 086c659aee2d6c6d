package com.brirefen.mengpai.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brirefen.mengpai.CameraScreen;
import com.brirefen.mengpai.R;
import com.brirefen.mengpai.activity.ScreenShotActivity;
import com.brirefen.mengpai.activity.SlidingActivity;
import com.brirefen.mengpai.adapter.ViewPagerAdapter;
import com.brirefen.mengpai.app.App;
import com.brirefen.mengpai.dataoperation.MeterialDeatailDataOperation;
import com.brirefen.mengpai.wxapi.WXEntryActivity;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.List;

import photoservice.PhotoServer;
import standin.ShadowCameraDevice;

/**
 * Native graphics mode gives bitmaps real pixels, which the colour checks below read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCameraDevice.class, qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraFragmentTest {

	@Test
	public void previewFlashZoomFocusAndFrontBackSwitch() throws Exception {
		ActivityController<SlidingActivity> controller = CameraScreen.open(true);
		SlidingActivity screen = controller.get();
		// 预览: 后置摄像头, 模板页和页码, 闪光灯与切换按钮代替"正在打开相机"
		Camera camera = CameraFragment.mCamera;
		// Camera id 0 is the back camera opened first; after the switch, id 1 is the front one.
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		assertTrue(shadowOf(camera).isPreviewing());
		ViewPager pager = (ViewPager) screen.findViewById(R.id.customViewPager);
		assertEquals("1/" + pager.getAdapter().getCount(), ((TextView) screen.findViewById(R.id.tv_current_choose_page)).getText());
		assertEquals(View.GONE, screen.findViewById(R.id.tv_opencamera_page).getVisibility());

		// 闪光灯: 关 → 开 → 自动 → 关
		for (int icon : new int[] { R.drawable.falsh_open, R.drawable.falsh_auto, R.drawable.falsh_close }) {
			screen.findViewById(R.id.ll_top_flash_lamp).performClick();
			assertEquals(icon, shadowOf(((ImageView) screen.findViewById(R.id.iv_falsh_lampb)).getDrawable()).getCreatedFromResId());
		}

		// 变焦条
		SeekBar zoom = (SeekBar) screen.findViewById(R.id.seekbar_zoom);
		// The bar's maximum is 30, and its progress reaches the camera's zoom unchanged: progress
		// 12 gives zoom 12.
		assertEquals(30, zoom.getMax());
		zoom.setProgress(12);
		assertEquals(12, camera.getParameters().getZoom());

		// 点按对焦: 自动对焦, 对上后的声音
		View page = ((ViewPagerAdapter) pager.getAdapter()).getPrimaryItem();
		long down = SystemClock.uptimeMillis();
		// Down and up at the same spot, 50 ms apart, make a tap at (100, 150) on the current
		// template page.
		page.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 150, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 100, 150, 0));
		// The looper is advanced 600 ms before the test checks that auto focus was requested.
		CameraScreen.idle(600);
		assertTrue(shadowOf(camera).hasRequestedAutoFocus());
		assertEquals(Camera.Parameters.FOCUS_MODE_AUTO, camera.getParameters().getFocusMode());
		// The success sound is checked only after the simulated focus callback reports success.
		shadowOf(camera).invokeAutoFocusCallback(true, camera);
		assertTrue(CameraScreen.played(R.raw.focus_success));

		// 前置: 无闪光灯, 拍出的照片要镜像 (isMirror false)
		screen.findViewById(R.id.ll_top_camera_trade).performClick();
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		assertTrue(shadowOf(CameraFragment.mCamera).isPreviewing());
		assertEquals(View.GONE, screen.findViewById(R.id.iv_falsh_lampb).getVisibility());
		ShadowActivity.IntentForResult shot = shoot(screen);
		assertFalse(shot.intent.getBooleanExtra("isMirror", true));
		// 裁剪界面: 左红右蓝的照片翻转显示, 旋转后仍翻转 (上蓝下红)
		Bitmap halves = Bitmap.createBitmap(360, 480, Bitmap.Config.ARGB_8888);
		// The test picture is 360×480, red for x below 180 and blue from 180 on. Mirrored, the
		// left-half pixel (90, 240) reads blue. After a 90° turn the picture is 480×360, and (240,
		// 90) in the top half reads blue.
		halves.eraseColor(Color.RED);
		Paint blue = new Paint();
		blue.setColor(Color.BLUE);
		new Canvas(halves).drawRect(180, 0, 360, 480, blue);
		((App) screen.getApplication()).setBitmap(halves);
		// The crop screen shows the bitmap held by the application, so the test picture takes the
		// place of the shot.
		ScreenShotActivity crop = Robolectric.buildActivity(ScreenShotActivity.class, shot.intent).setup().get();
		CameraScreen.idle(100);
		assertColor(Color.BLUE, shown(crop, R.id.zoomiv_show_effect).getPixel(90, 240));
		crop.findViewById(R.id.iv_rotate_pic).performClick();
		assertColor(Color.BLUE, shown(crop, R.id.zoomiv_show_effect).getPixel(240, 90));
		CameraScreen.away(controller, shot, Activity.RESULT_CANCELED, null);

		// 回到后置
		screen.findViewById(R.id.ll_top_camera_trade).performClick();
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		assertTrue(shadowOf(CameraFragment.mCamera).isPreviewing());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_falsh_lampb).getVisibility());
		controller.pause().stop().destroy();
	}

	@Test
	public void noFrontCameraKeepsTheBackOneWithAToast() throws Exception {
		ActivityController<SlidingActivity> controller = CameraScreen.open(false);
		SlidingActivity screen = controller.get();
		screen.findViewById(R.id.ll_top_camera_trade).performClick();
		assertEquals("无前置摄像头!", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		assertTrue(shadowOf(CameraFragment.mCamera).isPreviewing());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_falsh_lampb).getVisibility());
		controller.pause().stop().destroy();
	}

	@Test
	public void shotThroughCropScreenCancelRotateConfirmBackToCameraSaveFallbackAndAlbumThumbnail() throws Exception {
		ActivityController<SlidingActivity> controller = CameraScreen.open(true);
		SlidingActivity screen = controller.get();
		// 拍照: 快门声, 裁剪界面显示竖着的照片; 旋转转90度; 取消回到预览
		ShadowActivity.IntentForResult shot = shoot(screen);
		assertTrue(CameraScreen.played(R.raw.fastshutter));
		CameraScreen.idle(300);
		// Every sound player must be released once it has played.
		for (ShadowMediaPlayer sound : CameraScreen.sounds) {
			assertEquals("released once played", ShadowMediaPlayer.State.END, sound.getState());
		}
		// A camera shot sends "multiple" 1, with mirror true for the back camera; an album pick
		// sends 2.
		assertEquals(1, shot.intent.getIntExtra("multiple", 0));
		assertTrue(shot.intent.getBooleanExtra("isMirror", false));
		ScreenShotActivity crop = Robolectric.buildActivity(ScreenShotActivity.class, shot.intent).setup().get();
		CameraScreen.idle(100);
		Bitmap photo = shown(crop, R.id.zoomiv_show_effect);
		// The back-camera frame is shown in portrait at 360×480, and rotating swaps it to 480
		// wide.
		assertEquals(360, photo.getWidth());
		assertEquals(480, photo.getHeight());
		assertColor(ShadowCameraDevice.FRAME_COLOR, photo.getPixel(180, 240));
		crop.findViewById(R.id.iv_rotate_pic).performClick();
		assertEquals(480, shown(crop, R.id.zoomiv_show_effect).getWidth());
		crop.findViewById(R.id.iv_cancel_choose).performClick();
		assertTrue(crop.isFinishing());
		// Cancel finishes the crop screen without a result intent, so the camera screen goes back
		// to previewing.
		assertNull(shadowOf(crop).getResultIntent());
		CameraScreen.away(controller, shot, Activity.RESULT_CANCELED, null);
		assertTrue(shadowOf(CameraFragment.mCamera).isPreviewing());
		assertEquals(View.GONE, screen.findViewById(R.id.ll_show_photo_area).getVisibility());

		// 再拍, 确定: 裁好的照片回到模板下, 相机关闭, 底栏换成"相机"和"保存"
		confirm(controller, shoot(screen));
		// Once a photo is confirmed the camera is released; it reopens only from the camera
		// button.
		assertNull(CameraFragment.mCamera);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.relative_share_photo_layout).getVisibility());
		Bitmap shown = shown(screen, R.id.imageview_show_photo);
		assertColor(ShadowCameraDevice.FRAME_COLOR, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));

		// 返回相机
		screen.findViewById(R.id.iv_show_camera).performClick();
		assertTrue(shadowOf(CameraFragment.mCamera).isPreviewing());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.relative_take_pic_layout).getVisibility());

		// 存储卡写不了: 照片存进缓存目录, 分享界面拿到的是那个文件
		confirm(controller, shoot(screen));
		// A plain file named "mengpai" blocks the directory of that name on external storage.
		// Saving then falls back to the cache directory and the failure toast shows.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "mengpai").createNewFile());
		screen.findViewById(R.id.iv_share_photo).performClick();
		String path = shadowOf(screen).getNextStartedActivity().getStringExtra("path");
		assertEquals(new File(screen.getCacheDir(), "mengpai/waterphoto"), new File(path).getParentFile());
		assertTrue(new File(path).isFile());
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("图片保存本地失败"));

		// 从分享界面回来: 预览重开, 相册按钮显示相册里最新的一张 (刚存的照片)
		CameraScreen.gallery(BitmapFactory.decodeFile(path));
		CameraScreen.away(controller, null, 0, null);
		assertTrue(shadowOf(CameraFragment.mCamera).isPreviewing());
		// The album button shows the newest gallery entry, which was set just above to the saved
		// photo.
		Bitmap thumbnail = shown(screen, R.id.iv_pic_library);
		assertColor(ShadowCameraDevice.FRAME_COLOR, thumbnail.getPixel(thumbnail.getWidth() / 2, thumbnail.getHeight() / 2));
		controller.pause().stop().destroy();
	}

	@Test
	public void albumPhotoSavedWithTemplatesToGalleryServerAndShareScreen() throws Exception {
		ActivityController<SlidingActivity> controller = CameraScreen.open(true);
		SlidingActivity screen = controller.get();
		// 相册里选一张, 经裁剪界面, 确定后显示在模板下
		Bitmap green = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		// A distinct green landscape picture. The saved JPEG is still 360×480, green near the top
		// middle at (180, 20), with templates drawn elsewhere.
		green.eraseColor(Color.rgb(48, 160, 80));
		Intent picked = new Intent().setData(CameraScreen.gallery(green));
		screen.findViewById(R.id.iv_pic_library).performClick();
		ShadowActivity.IntentForResult album = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
		CameraScreen.away(controller, album, Activity.RESULT_OK, picked);
		ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(2, crop.intent.getIntExtra("multiple", 0));
		assertTrue(new File(crop.intent.getStringExtra("path")).isFile());
		confirm(controller, crop);
		Bitmap shown = shown(screen, R.id.imageview_show_photo);
		assertColor(Color.rgb(48, 160, 80), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));

		// 保存: 照片连同模板存成JPEG, 加入相册, 素材使用记录发给服务器, 分享界面拿到文件
		int records = PhotoServer.received("clientMaterialUseRecord").size();
		screen.findViewById(R.id.iv_share_photo).performClick();
		Intent share = shadowOf(screen).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), share.getComponent().getClassName());
		String path = share.getStringExtra("path");
		assertEquals(new File(Environment.getExternalStorageDirectory(), "mengpai/waterphoto"), new File(path).getParentFile());
		Bitmap saved = BitmapFactory.decodeFile(path);
		assertEquals(360, saved.getWidth());
		assertEquals(480, saved.getHeight());
		assertColor(Color.rgb(48, 160, 80), saved.getPixel(180, 20));
		assertTrue("templates drawn over the photo", differs(saved, Color.rgb(48, 160, 80)));
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
		List<JsonElement> received = PhotoServer.received("clientMaterialUseRecord");
		// The use record is sent off the main thread. Polling for up to 100 × 20 ms = 2 s waits
		// for one more record than was counted before saving.
		for (int i = 0; i < 100 && received.size() == records; i++) {
			Thread.sleep(20);
			received = PhotoServer.received("clientMaterialUseRecord");
		}
		// The pager is still on page 1, so the recorded id is the current group's first template.
		String firstPage = MeterialDeatailDataOperation.queryMaterialDetailList(screen, MaterialFragment.groupId)
				.get(0).getMaterial_detail_id();
		assertEquals(firstPage, received.get(received.size() - 1).getAsJsonObject().get("materialDetailIds").getAsString());
		assertNotNull(Robolectric.buildActivity(WXEntryActivity.class, share).setup().get());
		controller.pause().stop().destroy();
	}

	@Test
	public void twoBackCamerasOpenTheFirstAndAShotWithoutDataSaysSo() throws Exception {
		// A second back camera is added at index 1; the first back camera, id 0, must still be
		// chosen.
		ActivityController<SlidingActivity> controller = CameraScreen.open(false, () -> {
			Camera.CameraInfo second = new Camera.CameraInfo();
			second.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
			ShadowCamera.addCameraInfo(1, second);
		});
		SlidingActivity screen = controller.get();
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		assertTrue(shadowOf(CameraFragment.mCamera).isPreviewing());

		// 相机没给照片数据: 提示拍照失败
		Object camera = screen.getSupportFragmentManager().findFragmentById(R.id.center_frame);
		// PictureCallbackImp is a private inner class reached by reflection, and its constructor
		// takes the owning fragment. A null picture stands for a shot that came without data.
		Constructor<?> callback = Class.forName(CameraFragment.class.getName() + "$PictureCallbackImp")
				.getDeclaredConstructor(CameraFragment.class);
		callback.setAccessible(true);
		((Camera.PictureCallback) callback.newInstance(camera)).onPictureTaken(null, CameraFragment.mCamera);
		// The failure toast may be posted from another thread, so the loop sleeps and idles for up
		// to 100 rounds.
		for (int i = 0; i < 100 && !"拍照失败!".equals(ShadowToast.getTextOfLatestToast()); i++) {
			Thread.sleep(10);
			CameraScreen.idle(10);
		}
		assertEquals("拍照失败!", ShadowToast.getTextOfLatestToast());
		controller.pause().stop().destroy();
	}

	/** The shutter; the shot arrives on the app's own thread, which then opens the crop screen. */
	private static ShadowActivity.IntentForResult shoot(SlidingActivity screen) throws InterruptedException {
		screen.findViewById(R.id.iv_take_pic).performClick();
		ShadowActivity.IntentForResult crop = null;
		// Polls for up to 200 rounds of 10 ms idle plus 10 ms sleep, about 4 s, for the crop
		// screen request.
		for (int i = 0; i < 200 && crop == null; i++) {
			CameraScreen.idle(10);
			crop = shadowOf(screen).getNextStartedActivityForResult();
			Thread.sleep(10);
		}
		assertEquals(ScreenShotActivity.class.getName(), crop.intent.getComponent().getClassName());
		return crop;
	}

	/** The crop screen opened for the request; its confirm button answers the camera screen. */
	private static void confirm(ActivityController<SlidingActivity> controller, ShadowActivity.IntentForResult request) {
		ScreenShotActivity crop = Robolectric.buildActivity(ScreenShotActivity.class, request.intent).setup().get();
		CameraScreen.idle(100);
		crop.findViewById(R.id.iv_sure_choose).performClick();
		assertTrue(crop.isFinishing());
		// The crop screen's own result code and intent are handed back as the camera screen's
		// activity result.
		CameraScreen.away(controller, request, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
	}

	private static Bitmap shown(Activity screen, int id) {
		return ((BitmapDrawable) ((ImageView) screen.findViewById(id)).getDrawable()).getBitmap();
	}

	/** JPEG keeps a plain colour within a few steps. */
	private static void assertColor(int expected, int actual) {
		// Tolerance is a summed channel difference below 20. For example, pure red encoded as
		// (250, 3, 4) gives 5 + 3 + 4 = 12.
		assertTrue(Integer.toHexString(actual), distance(expected, actual) < 20);
	}

	private static int distance(int a, int b) {
		// Distance is the sum of the absolute RGB differences, with alpha ignored; pure red to
		// pure blue is 255 + 0 + 255 = 510.
		return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b)) + Math.abs(Color.blue(a) - Color.blue(b));
	}

	private static boolean differs(Bitmap bitmap, int colour) {
		// Samples every 4th pixel each way, 90 × 120 = 10,800 points on a 360×480 picture. A
		// single point more than 100 away counts as a difference.
		for (int y = 0; y < bitmap.getHeight(); y += 4) {
			for (int x = 0; x < bitmap.getWidth(); x += 4) {
				if (distance(bitmap.getPixel(x, y), colour) > 100) {
					return true;
				}
			}
		}
		return false;
	}
}
