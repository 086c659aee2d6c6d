package com.brirefen.mengpai;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.brirefen.mengpai.activity.GuideActivity;
import com.brirefen.mengpai.activity.HomePageActivity;
import com.brirefen.mengpai.activity.SlidingActivity;
import com.brirefen.mengpai.activity.fragment.CameraFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The host around the camera screen: a phone with a back camera that zooms (and a front one when
 * asked), its sounds, its surface and its gallery. open() reaches the screen as a new user does:
 * first start, the guide swiped past, home ("next time" on the update offer), the camera button.
 */
public class CameraScreen {
	/**
	 * Players created since the last open, added by the create listener.
	 */
	public static final List<ShadowMediaPlayer> sounds = new ArrayList<ShadowMediaPlayer>();

	public static ActivityController<SlidingActivity> open(boolean front) throws Exception {
		return open(front, null);
	}

	/** onHome, if given, runs once home is reached (a download there, say). */
	public static ActivityController<SlidingActivity> open(boolean front, Runnable onHome) throws Exception {
		// The server is up before any screen starts loading.
		TestServer.start();
		Application app = RuntimeEnvironment.getApplication();
		// A camera screen an earlier test in this JVM left open still holds the camera (a static).
		if (CameraFragment.mCamera != null) {
			// Released and cleared, or the new screen would find the old camera still set.
			CameraFragment.mCamera.release();
			CameraFragment.mCamera = null;
		}
		// Cleared so cameras from earlier tests don't add up: the back camera is always id 0, the
		// front one id 1.
		ShadowCamera.clearCameraInfo();
		addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
		// Opened only to set the zoom parameters, then released before the screen opens it.
		Camera back = Camera.open(0);
		back.getParameters().set("zoom-supported", "true");
		back.getParameters().set("max-zoom", "30");
		back.release();
		if (front) {
			addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
		}
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		sounds.clear();
		// Every sound reports 200 ms long, with no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(shadow));

		HomePageActivity home = Robolectric.setupActivity(HomePageActivity.class);
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		// Four swipes pass the guide's pages; the last one starts home.
		for (int page = 0; page < 4; page++) {
			Start.swipeLeft(guide.findViewById(R.id.guide_viewPager));
		}
		// Runs after the guide asked for home and before home is built, so what it sets up is
		// there when home starts.
		if (onHome != null) {
			onHome.run();
		}
		home = Robolectric.buildActivity(HomePageActivity.class, shadowOf(guide).getNextStartedActivity()).setup().get();
		Dialog update = null;
		// Real sleep plus looper time, since the dialog may wait on work off the main thread: at
		// most 200 rounds, 4 s of sleep. With no dialog, update stays null and the click below
		// fails the test.
		for (int i = 0; i < 200 && (update = ShadowDialog.getLatestDialog()) == null; i++) {
			Thread.sleep(20);
			idle(10);
		}
		update.findViewById(R.id.update_dialog_button2).performClick();
		home.findViewById(R.id.iv_click_camera).performClick();
		ActivityController<SlidingActivity> screen = Robolectric.buildActivity(SlidingActivity.class,
				shadowOf(home).getNextStartedActivity()).setup();
		// Lets the screen's posted start-up work run before the surface appears.
		idle(200);
		// Robolectric never creates the surface, so its callbacks are driven by hand.
		surface(screen.get(), true);
		// Tests then see only what the camera screen itself starts.
		shadowOf(app).clearNextStartedActivities();
		return screen;
	}

	private static void addCamera(int id, int facing) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = facing;
		ShadowCamera.addCameraInfo(id, info);
	}

	public static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The screen's surface is made (created, then sized) or goes away. */
	public static void surface(Activity screen, boolean made) {
		SurfaceView view = screen.findViewById(R.id.surfaceView);
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(view)).getFakeSurfaceHolder();
		// A copy, since a callback may add or remove callbacks while this loops.
		for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
			if (made) {
				callback.surfaceCreated(holder);
				// Format 0; the size comes from the view's laid-out width and height.
				callback.surfaceChanged(holder, 0, view.getWidth(), view.getHeight());
			} else {
				callback.surfaceDestroyed(holder);
			}
		}
		// Lets work the callbacks posted run.
		idle(100);
	}

	/**
	 * Another screen covers the camera screen (its surface goes) and the user comes back from it;
	 * a request started for a result gets that screen's answer.
	 */
	public static void away(ActivityController<SlidingActivity> screen, ShadowActivity.IntentForResult request,
			int resultCode, Intent answer) {
		// The screen stops first, then its surface goes; coming back runs in reverse.
		screen.pause().stop();
		surface(screen.get(), false);
		if (request != null) {
			// Delivered while stopped, before restart and resume, as Android delivers results
			// before onResume.
			shadowOf(screen.get()).receiveResult(request.intent, resultCode, answer);
		}
		screen.restart().resume();
		surface(screen.get(), true);
	}

	public static boolean played(int sound) {
		for (ShadowMediaPlayer player : sounds) {
			// A player that was made ready but never moved on doesn't count; any other state does.
			if (player.getSourceResId() == sound && player.getState() != ShadowMediaPlayer.State.PREPARED) {
				return true;
			}
		}
		return false;
	}

	/** The phone's gallery (Robolectric's media store) gets the picture as its newest image. */
	public static Uri gallery(Bitmap picture) throws IOException {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, "picture.jpg");
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		// The stream is closed even if compress throws.
		try (OutputStream out = resolver.openOutputStream(uri)) {
			picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return uri;
	}
}
