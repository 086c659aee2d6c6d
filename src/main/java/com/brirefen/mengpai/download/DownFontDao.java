/*
 * Reads and writes download-progress rows for fonts in the FontDown table through a DBHelper,
 * matching rows by the font_file_url column. One shared instance comes from getInstance. Query,
 * insert, update and delete each open the database, do their work, and close it again through
 * closeDB. Column values are copied field by field between Font objects and ContentValues.
 * Failures are printed and reported through the return value rather than thrown.
 */
package com.brirefen.mengpai.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.brirefen.mengpai.bean.Font;
import com.brirefen.mengpai.dataoperation.DBHelper;

import java.io.File;

public class DownFontDao {
	private DBHelper openHelper;
	public static DownFontDao mDownFontDao = null;
	public static Context mContext = null;

	public DownFontDao(Context context) {
		openHelper = new DBHelper(context);
	}

	/**
	 * The helper is built from the first context passed; later calls only replace the static
	 * mContext.
	 */
	public static DownFontDao getInstance(Context context) {
		mContext = context;
		if (null == mDownFontDao) {
			mDownFontDao = new DownFontDao(context);
		}
		return mDownFontDao;
	}


	/**
	 * 根据path查找特定的data记录
	 */
	public Font queryData(String path) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		Font mDownFont = null;

		try {
			db = openHelper.getReadableDatabase();
			String where = "font_file_url = ?";
			String[] whereValue = { path };
			cursor = db.query("FontDown", null, where,
					whereValue, null, null, null);
			// Only the first matching row is read; with no match the method returns null, and any
			// exception, such as a missing column, also yields null.
			if (cursor.moveToFirst()) {
				mDownFont = new Font();
				// 将Cursor中的数据储存到实体类中
				// Logs a column read separately from the field it fills.
				Log.i("LOG", "" + getStringColumnValue("font_name_icon", cursor));
				mDownFont
						.setFontNameIcon(getStringColumnValue(
								"font_name_icon", cursor));
				mDownFont
						.setFontFileUrl(getStringColumnValue(
								"font_file_url", cursor));
				mDownFont
						.setDownPath(getStringColumnValue(
								"download_localpath", cursor));
				mDownFont.setState(getIntColumnValue(
						"download_state", cursor));
				mDownFont.setDownLength(getIntColumnValue(
						"download_length", cursor));
				mDownFont.setTotalLength(getIntColumnValue(
						"total_length", cursor));
			}
		} catch (Exception e) {
			e.printStackTrace();
			mDownFont = null;
		} finally {
			closeDB(cursor, db);
		}
		return mDownFont;
	}

	/**
	 * 插入数据
	 */
	public synchronized long insertData(Font mDownFont, File saveFile) {
		SQLiteDatabase db = null;
		// Stays 0 if an exception is thrown before insert; insert itself returns the new row id,
		// or -1 when it fails.
		long row = 0;
		try {
			// 插入数据
			db = openHelper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("font_name_icon",
					mDownFont.getFontNameIcon());
			cv.put("font_file_url",
					mDownFont.getFontFileUrl());
			// The stored local path comes from the save file passed in, not from the Font, unlike
			// updateData.
			cv.put("download_localpath",
					saveFile.toString());
			cv.put("download_state",
					mDownFont.getState());
			cv.put("download_length",
					mDownFont.getDownLength());
			cv.put("total_length",
					mDownFont.getTotalLength());
			row = db.insert("FontDown", null, cv);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDB(null, db);
		}
		return row;
	}

	/**
	 * 修改数据
	 */
	public synchronized long updateData(Font mDownFont) {
		SQLiteDatabase db = null;
		// Rows changed, or -1 if an exception is thrown; all columns are rewritten for every row
		// whose URL matches.
		long row = -1;

		try {
			db = openHelper.getWritableDatabase();
			String where = "font_file_url = ? ";
			String[] whereValue = { mDownFont.getFontFileUrl() };
			ContentValues cv = new ContentValues();
			cv.put("font_name_icon",
					mDownFont.getFontNameIcon());
			cv.put("font_file_url",
					mDownFont.getFontFileUrl());
			cv.put("download_localpath",
					mDownFont.getDownPath());
			cv.put("download_state",
					mDownFont.getState());
			cv.put("download_length",
					mDownFont.getDownLength());
			cv.put("total_length",
					mDownFont.getTotalLength());
			row = db.update("FontDown", cv, where, whereValue);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDB(null, db);
		}
		return row;
	}

	public synchronized long deleteData(String path) {
		SQLiteDatabase db = null;
		// Number of rows removed, or -1 after an exception; every row with the given URL is
		// deleted.
		long row = -1;

		try {
			db = openHelper.getWritableDatabase();
			String where = "font_file_url = ? ";
			String[] whereValue = { path };
			row = db.delete("FontDown", where, whereValue);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDB(null, db);
		}
		return row;
	}

	public String getStringColumnValue(String columnName, Cursor cursor) {
		// getColumnIndex gives -1 for an unknown column name, which makes the cursor read fail.
		return cursor.getString(cursor.getColumnIndex(columnName));
	}

	public int getIntColumnValue(String columnName, Cursor cursor) {
		return cursor.getInt(cursor.getColumnIndex(columnName));
	}

	public void closeDB(Cursor cursor, SQLiteDatabase db) {
		if (null != cursor) {
			cursor.close();
		}

		// Checking isOpen lets the method be called on a database that is already closed.
		if (null != db && db.isOpen()) {
			db.close();
		}
	}

	public void closeCursor(Cursor cursor) {
		if (null != cursor) {
			cursor.close();
		}
	}
}
