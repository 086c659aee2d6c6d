package com.brirefen.mengpai.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.brirefen.mengpai.app.App;

/**
 * 相册工具
 */
public class MediaAlbumUtils {
	private static MediaAlbumUtils mediaAlbumUtils = null;

	public static MediaAlbumUtils GetMediaMethod() {
		if (mediaAlbumUtils == null) {
			mediaAlbumUtils = new MediaAlbumUtils();
		}
		return mediaAlbumUtils;
	}

	/** 相册中最新一张图片的缩略图，相册为空时返回null */
	@SuppressWarnings("deprecation")
	public Bitmap updateGalleryIcon() {
		ContentResolver resolver = App.getInstance().getContentResolver();
		// Only the id column is read, newest first by DATE_ADDED, so the first row is the latest
		// image.
		Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		// query returns null when the provider can't be reached; then there is no thumbnail.
		if (cursor == null) {
			return null;
		}
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			// MINI_KIND is the small thumbnail, looked up by the image's id.
			return MediaStore.Images.Thumbnails.getThumbnail(resolver, cursor.getLong(0),
					MediaStore.Images.Thumbnails.MINI_KIND, null);
		} finally {
			// Runs on every path, including the empty-gallery return.
			cursor.close();
		}
	}
}
