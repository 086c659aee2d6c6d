package com.brirefen.mengpai.util;

import android.hardware.Camera;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 从相机支持的尺寸中选预览和拍照尺寸。
 * The preview area is 3:4, so a 4:3 size is chosen: the smallest whose short side covers the
 * given width, else the largest 4:3 one, else the largest size.
 */
public class CameraUtil {
	private static CameraUtil cameraUtil = null;

	/**
	 * Lazy and unsynchronized. The instance holds no state.
	 */
	public static CameraUtil getInstance() {
		if (cameraUtil == null) {
			cameraUtil = new CameraUtil();
		}
		return cameraUtil;
	}

	public Camera.Size getPreviewSize(List<Camera.Size> list, int width) {
		return chooseSize(list, width);
	}

	public Camera.Size getPictureSize(List<Camera.Size> list, int width) {
		return chooseSize(list, width);
	}

	private Camera.Size chooseSize(List<Camera.Size> list, int width) {
		// Sorts a copy so the camera's own list keeps its order.
		List<Camera.Size> sizes = new ArrayList<Camera.Size>(list);
		Collections.sort(sizes, new Comparator<Camera.Size>() {
			@Override
			public int compare(Camera.Size a, Camera.Size b) {
				// Sorts in ascending order of pixel area.
				return a.width * a.height - b.width * b.height;
			}
		});
		// If no size is 4:3, the largest size is used. An empty list throws here.
		Camera.Size best = sizes.get(sizes.size() - 1);
		for (Camera.Size size : sizes) {
			// Exact 4:3 check in integers: 1280x960 passes, 1280x720 fails. Each 4:3 match
			// replaces best until one has height >= width.
			if (size.width * 3 == size.height * 4) {
				best = size;
				if (size.height >= width) {
					break;
				}
			}
		}
		return best;
	}
}
