package com.brirefen.mengpai.dataoperation;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库 mengpai.db: 素材组、素材详情、系列、字体库、字体下载、文字颜色、推荐应用安装
 */
public class DBHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "mengpai.db";
	/**
	 * Raising this runs onUpgrade, which only adds missing tables. Tables that already exist keep
	 * their old columns.
	 */
	private static final int DB_VERSION = 2;

	/**
	 * Each entry must have the form "Name(columns)". onCreate splits it at the first '(' to insert
	 * the _id column.
	 */
	private static final String[] TABLES = {
			"MeterialGroup(material_group_id TEXT, group_name TEXT, material_group_urls TEXT, material_detail_ids TEXT)",
			"MeterialDeatail(material_group_id TEXT, material_detail_id TEXT, is_drag TEXT, is_draw TEXT, is_gyrate TEXT, material_mould_num TEXT, material_watermark_url TEXT, text_color TEXT, text_font TEXT, content_font TEXT)",
			"SeriesGroup(series_id TEXT, series_name TEXT, group_id TEXT)",
			"FontLib(font_id TEXT, font_name_icon TEXT, font_localpath TEXT)",
			"FontDown(font_name_icon TEXT, font_file_url TEXT, download_localpath TEXT, download_state INTEGER, download_length INTEGER, total_length INTEGER)",
			"FontTable(font_color_id TEXT, font_color TEXT, shadow_color TEXT)",
			"AppInstall(app_id TEXT, package_name TEXT, is_install TEXT)" };

	public DBHelper(Context context) {
		this(context, DB_NAME, DB_VERSION);
	}

	public DBHelper(Context context, String name) {
		this(context, name, DB_VERSION);
	}

	public DBHelper(Context context, String name, int version) {
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (String table : TABLES) {
			// _id AUTOINCREMENT: clearTable/revertSeq reset its sqlite_sequence row
			int paren = table.indexOf('(');
			// IF NOT EXISTS lets onUpgrade rerun this safely. For example, "FontLib(font_id TEXT,
			// ...)" becomes "FontLib(_id INTEGER PRIMARY KEY AUTOINCREMENT, font_id TEXT, ...)".
			db.execSQL("CREATE TABLE IF NOT EXISTS " + table.substring(0, paren) + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " + table.substring(paren + 1));
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 旧库补建缺少的表
		onCreate(db);
	}
}
