// Stand-in for the phone's camera device (test side, a Robolectric shadow; not in the app).
// Robolectric's ShadowCamera gives the cameras (addCameraInfo), open, parameters, preview and
// autoFocus; its takePicture hands the callbacks empty data. This one takes a picture as a device
// does: the shutter callback, then the JPEG of a plain frame of the picture size, posted to the
// main thread. Tests install it with @Config(shadows = ShadowCameraDevice.class).
package standin;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;

@Implements(Camera.class)
public class ShadowCameraDevice extends ShadowCamera {

	/** The colour of the frame the device "sees". */
	public static final int FRAME_COLOR = Color.rgb(90, 120, 150);

	@RealObject
	private Camera camera;

	@Implementation
	@Override
	protected void takePicture(final Camera.ShutterCallback shutter, final Camera.PictureCallback raw,
			final Camera.PictureCallback jpeg) {
		Camera.Size size = camera.getParameters().getPictureSize();
		Bitmap frame = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
		frame.eraseColor(FRAME_COLOR);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality is fixed at 90 here, while a device encodes at the JPEG quality set in the
		// camera's Parameters.
		frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
		final byte[] data = out.toByteArray();
		camera.stopPreview();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (shutter != null) {
					shutter.onShutter();
				}
				if (raw != null) {
					raw.onPictureTaken(null, camera);
				}
				if (jpeg != null) {
					jpeg.onPictureTaken(data, camera);
				}
			}
		});
	}
}
