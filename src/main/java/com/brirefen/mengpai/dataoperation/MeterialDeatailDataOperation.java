/*
 * Wraps the reads and writes on the local SQLite file mengpai.db: installed-app records, material
 * groups, material details, font and colour tables, and series-to-group links. Each method builds
 * a new DBHelper and opens a readable or writable database. It runs its queries or statements,
 * copies any cursor rows into beans, and closes the cursor and database before returning, so no
 * connection outlives a call. Groups and details are joined by material_group_id. A group row
 * keeps its image paths and detail ids as comma-joined strings, which insertMaterialGroupList
 * extends one entry per call. The generic insert, delete and update helpers read value[i] for each
 * key[i], so value must be at least as long as key.
 */
package com.brirefen.mengpai.dataoperation;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.brirefen.mengpai.bean.AppInstall;
import com.brirefen.mengpai.bean.ClientQueryMaterialDetailList;
import com.brirefen.mengpai.bean.ClientQueryMaterialGrouplList;
import com.brirefen.mengpai.bean.Font;
import com.brirefen.mengpai.bean.FontColorList;
import com.brirefen.mengpai.bean.SeriesGroup;
import com.brirefen.mengpai.tool.MyLog;

import java.util.ArrayList;
import java.util.List;

public class MeterialDeatailDataOperation {
	/**
	 * 升级数据库
	 * @param context
	 */
	public void UpdateDataBases(Context context) {
		// Opens and closes the database without running any statement. The only effect is whatever
		// the helper does when built with the extra argument 2; every other method passes just the
		// file name.
		DBHelper mHelper = new DBHelper(context, "mengpai.db", 2);
		SQLiteDatabase db = mHelper.getReadableDatabase();
		db.close();
	}

	/**
	 * 插入数据
	 * 
	 * @param context
	 * @param tablename
	 * @param key
	 * @param value
	 */
	public static void insert(Context context, String tablename, String[] key,
			String[] value) {
		ContentValues values = new ContentValues();
		DBHelper dBHelper = new DBHelper(context, "mengpai.db");
		SQLiteDatabase sqLiteDatabase = dBHelper.getWritableDatabase();
		// Pairs key[i] with value[i]; a shorter value array throws ArrayIndexOutOfBoundsException.
		// A repeated key keeps only its last value, because ContentValues replaces on put. For key
		// {"app_id","is_install"} and value {"7","1"}, one row with those two columns is written.
		for (int i = 0; i < key.length; i++) {
			values.put(key[i], value[i]);
		}
		Log.i("values", "values==" + values);
		// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails. That result
		// is not passed back, so callers cannot tell whether a row was added.
		sqLiteDatabase.insert(tablename, null, values);
		sqLiteDatabase.close();
	}

	/**
	 * 根据包名查询安装应用
	 * @param context
	 * @param packgeName
	 * @return
	 */
	public static AppInstall queryAppInstallByPackageName(Context context, String packgeName) {
		DBHelper dBHelper = new DBHelper(context, "mengpai.db");
		SQLiteDatabase sqLiteDatabase = dBHelper.getReadableDatabase();
		// The names are kept in an array so that colunm[1] can also serve as the filter column on
		// the next line.
		String[] colunm = new String[] { "app_id","package_name","is_install" };// 需要返回的列
		String where = colunm[1] + "=?";
		String[] params = new String[] { packgeName };
		Cursor cursor = sqLiteDatabase.query("AppInstall", colunm, where, params, null,
				null, null);
		// Only the first matching row is read, so other rows with the same package name are
		// ignored. No match returns null.
		if (cursor.moveToFirst()) {// 如果查询到记录，返回第一条对应bean
			AppInstall bean = new AppInstall();
			String app_id = cursor.getString(cursor.getColumnIndex("app_id"));
			String package_name = cursor.getString(cursor.getColumnIndex("package_name"));
			String is_install = cursor.getString(cursor.getColumnIndex("is_install"));
			bean.setApp_id(app_id);
			bean.setIs_install(is_install);
			bean.setPackage_name(package_name);
			cursor.close();
			sqLiteDatabase.close();
			return bean;
		} else {
			if (cursor != null) {
				cursor.close();
			}
			sqLiteDatabase.close();
			return null;
		}
	}
	/**
	 * 根据appid查询应用是否存在记录
	 * @param context
	 * @param appid
	 * @return
	 */
	public static boolean queryAppInstallByAppId(Context context, String appid) {
		DBHelper dBHelper = new DBHelper(context, "mengpai.db");
		SQLiteDatabase sqLiteDatabase = dBHelper.getReadableDatabase();
		String[] colunm = new String[] { "package_name" };// 需要返回的列
		String where = "app_id" + "=?";
		String[] params = new String[] { appid };
		Cursor cursor = sqLiteDatabase.query("AppInstall", colunm, where, params, null,
				null, null);
		// Existence test only: the projected package_name is never read, and any matching row
		// gives true.
		if (cursor.moveToFirst()) {// 如果查询到记录，返回true
			cursor.close();
			sqLiteDatabase.close();
			return true;
		} else {
			if (cursor != null) {
				cursor.close();
			}
			sqLiteDatabase.close();
			return false;
		}
	}
	/**
	 * 更新软件安装数据库表
	 * @param context
	 * @param appInstall
	 */
	public static void updateAppInstall(Context context,AppInstall appInstall) {
		DBHelper dBHelper = new DBHelper(context, "mengpai.db");
		SQLiteDatabase sqLiteDatabase = dBHelper.getWritableDatabase();
		// Only is_install changes. Every row with the given app_id is updated, and an unknown id
		// changes nothing without raising an error.
		sqLiteDatabase.execSQL("UPDATE AppInstall SET is_install = ? WHERE app_id = ?",new Object[]{appInstall.getIs_install(),appInstall.getApp_id()});//不推荐使用字符串衔接
		sqLiteDatabase.close();
	}
	/**
	 * 删除数据
	 * 
	 * @param context
	 * @param tablename
	 * @param key
	 * @param value
	 */
	public static void delete(Context context, String tablename, String[] key,
			String[] value) {
		DBHelper dBHelper = new DBHelper(context, "mengpai.db");
		SQLiteDatabase sqLiteDatabase = dBHelper.getWritableDatabase();
		// Runs a separate DELETE for each pair rather than one combined condition. Key {"a","b"}
		// with value {"1","2"} removes the rows where a=1 and also the rows where b=2. Appending
		// "" turns a null value into the text "null".
		for (int i = 0; i < key.length; i++) {
			sqLiteDatabase.delete(tablename, key[i] + "=?",
					new String[] { value[i] + "" });
		}
		sqLiteDatabase.close();
	}

	/**
	 * 更新数据
	 * 
	 * @param context
	 * @param tablename
	 * @param key
	 * @param value
	 * @param val
	 */
	public void update(Context context, String tablename, String[] key,
			String[] value, String val) {
		DBHelper dBHelper = new DBHelper(context, "mengpai.db");
		SQLiteDatabase sqLiteDatabase = dBHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		// Every pair, key[0] included, goes into the SET list. key[0] also names the WHERE column,
		// which is matched against val rather than value[0]. So key {"id","name"}, value
		// {"5","x"}, val "3" turns the row with id 3 into id 5, name x.
		for (int i = 0; i < key.length; i++) {
			values.put(key[i], value[i]);
		}
		sqLiteDatabase.update(tablename, values, key[0] + "=?", new String[] { "" + val });
		sqLiteDatabase.close();
	}

	/**
	 * 查询表中某一列的全部值
	 * 
	 * @param context
	 * @param tablename
	 * @param str
	 * @param key
	 */
	public List<String> query(Context context, String tablename,
			String[] str, String key) {
		List<String> list = new ArrayList<String>();
		DBHelper dBHelper = new DBHelper(context, "mengpai.db");
		SQLiteDatabase sqLiteDatabase = dBHelper.getReadableDatabase();
		// str is the projection with no filter. key must be one of its columns, or getColumnIndex
		// gives -1 and getString throws. Null cells are added to the list as null.
		Cursor cursor = sqLiteDatabase.query(tablename, str, null, null, null,
				null, null);
		while (cursor.moveToNext()) {
			String name = cursor.getString(cursor.getColumnIndex(key));
			list.add(name);
		}
		if (cursor != null) {
			cursor.close();
		}
		sqLiteDatabase.close();
		return list;
	}

	// 清空表
	public void clearTable(Context context, String tablename) {
		// tablename is spliced into the SQL text rather than bound, so it has to be a bare table
		// name.
		String sql = "DELETE FROM " + tablename + ";";
		DBHelper dBHelper = new DBHelper(context, "mengpai.db");
		SQLiteDatabase sqLiteDatabase = dBHelper.getWritableDatabase();
		sqLiteDatabase.execSQL(sql);
		sqLiteDatabase.close();
		// Runs on a second connection after the first is closed. Setting seq to 0 on the now-empty
		// table makes its next AUTOINCREMENT id start again at 1.
		revertSeq(context, tablename);
	}

	// id还原为初始值
	public void revertSeq(Context context, String tablename) {
		// Only tables listed in sqlite_sequence are affected; any other name matches no row.
		String sql = "update sqlite_sequence set seq=0 where name=?";
		DBHelper dBHelper = new DBHelper(context, "mengpai.db");
		SQLiteDatabase sqLiteDatabase = dBHelper.getWritableDatabase();
		sqLiteDatabase.execSQL(sql, new Object[] { tablename });
		sqLiteDatabase.close();
	}
	/**
	 * 更新或插入素材组数据
	 * 
	 * @param context
	 * @param material
	 * @param path
	 */
	public static synchronized void insertMaterialGroupList(Context context, ClientQueryMaterialGrouplList material, String path) {
		// Being static synchronized, this method and insertSeries share the class lock. Two
		// threads in here cannot both find no row and both insert the same group, though the
		// unsynchronized methods are not held back.
		DBHelper dBHelper = new DBHelper(context, "mengpai.db");
		SQLiteDatabase sqLiteDatabase = dBHelper.getWritableDatabase();
		// The four names sit in one string, which SQLite receives as a comma-separated column
		// list.
		String[] colunm = new String[] { "material_group_id,group_name,material_group_urls,material_detail_ids" };// 需要返回的列
		String where = "material_group_id=?";
		String[] params = new String[] { material.getMaterial_group_id() };
		Cursor cursor = sqLiteDatabase.query("MeterialGroup", colunm, where, params, null,
				null, null);
		// The update branch runs only when a row exists and the incoming detail ids are not an
		// empty string. An existing group with empty detail ids falls to the else branch, which
		// inserts only when no row exists, so the group keeps its one row unchanged.
		if (cursor.moveToFirst()&&!"".equals(material.getMaterial_detail_ids())) {// 如果查询到记录，更新
			String material_group_id = cursor.getString(cursor.getColumnIndex("material_group_id"));
			String material_group_urls = cursor.getString(cursor.getColumnIndex("material_group_urls"));
			String material_detail_ids = cursor.getString(cursor.getColumnIndex("material_detail_ids"));
			
			// Appends to the stored lists: urls "a.png" plus path "b.png" become "a.png,b.png",
			// and ids "11" plus incoming "12" become "11,12". Calling again with the same detail
			// appends it a second time.
			material_group_urls = material_group_urls+","+path;
			material_detail_ids = material_detail_ids+","+material.getMaterial_detail_ids();

			MyLog.toLog("插入后detail_ids集合："+material_detail_ids);
			MyLog.toLog("插入后图片集合："+material_group_urls);
			sqLiteDatabase.execSQL("UPDATE MeterialGroup SET material_group_urls = ?,material_detail_ids=?  WHERE material_group_id = ?",new Object[]{material_group_urls,material_detail_ids,material_group_id});
			cursor.close();
			sqLiteDatabase.close();
		} else {//如果未查询到记录，插入新数据
			// A new row starts its url list with path alone and its id list with the incoming ids
			// as given. Later calls extend both lists by one entry each.
			if (cursor.getCount() == 0)
				sqLiteDatabase.execSQL("INSERT INTO MeterialGroup(material_group_id,group_name,material_group_urls,material_detail_ids) VALUES (?,?,?,?)",
						new Object[]{material.getMaterial_group_id(),material.getGroup_name(),path,material.getMaterial_detail_ids()});//不推荐使用字符串衔接
			if (cursor != null) {
				cursor.close();
			}
			sqLiteDatabase.close();
		}
	}
	/**
	 * 根据素材组id查询素材组
	 * @param material_group_id
	 * @return
	 */
	public static ClientQueryMaterialGrouplList queryMeterialGroupByGroupId(Context context, String material_group_id) {
		DBHelper dBHelper = new DBHelper(context, "mengpai.db");
		SQLiteDatabase sqLiteDatabase = dBHelper.getReadableDatabase();
		String[] colunm = new String[] { "material_group_id,group_name,material_group_urls,material_detail_ids" };// 需要返回的列
		String where = "material_group_id=?";
		String[] params = new String[] { material_group_id };
		Cursor cursor = sqLiteDatabase.query("MeterialGroup", colunm, where, params, null,
				null, null);
		if (cursor.moveToFirst()) {// 如果查询到记录，返回对应bean
			String GrouplListID = cursor.getString(cursor.getColumnIndex("material_group_id"));//素材组id
			String GrouplListName = cursor.getString(cursor.getColumnIndex("group_name"));//素材组名字
			String GrouplListURL = cursor.getString(cursor.getColumnIndex("material_group_urls"));//素材组图片集合

			String material_detail_ids = cursor.getString(cursor.getColumnIndex("material_detail_ids"));//素材详情id集合

			// Only the four stored columns come from the row; every other constructor argument is
			// an empty string.
			ClientQueryMaterialGrouplList queryInfo = new ClientQueryMaterialGrouplList(material_detail_ids, GrouplListID, GrouplListName, "", "", "", "", "", "", GrouplListURL, "");

			cursor.close();
			sqLiteDatabase.close();
			return queryInfo;
		} else {//如果未查询到记录，返回null
			if (cursor != null) {
				cursor.close();
			}
			sqLiteDatabase.close();
			return null;
		}
	}
	/**
	 * 根据素材详情id查询素材详情是否存在
	 * @param material_detail_id
	 * @return
	 */
	public static Boolean queryMaterialDetailByDetialId(Context context, String material_detail_id) {
		DBHelper dBHelper = new DBHelper(context, "mengpai.db");
		SQLiteDatabase sqLiteDatabase = dBHelper.getReadableDatabase();
		String[] colunm = new String[] { "material_group_id" };// 需要返回的列
		String where = "material_detail_id=?";
		String[] params = new String[] { material_detail_id };
		Cursor cursor = sqLiteDatabase.query("MeterialDeatail", colunm, where, params, null,
				null, null);
		// Any row with this detail id counts, whatever group it belongs to.
		if (cursor.moveToFirst()) {// 如果查询到记录，返回true
			if (cursor != null) {
				cursor.close();
			}
			sqLiteDatabase.close();

			return true;
		} else {//如果未查询到记录，返回false
			if (cursor != null) {
				cursor.close();
			}
			sqLiteDatabase.close();
			return false;
		}
	}
	/**
	 * 查询素材组
	 * @param context
	 * @return
	 */
	public static List<ClientQueryMaterialGrouplList> queryMeterialGroup(Context context) {
		DBHelper dBHelper = new DBHelper(context, "mengpai.db");
		SQLiteDatabase sqLiteDatabase = dBHelper.getReadableDatabase();
		// A null projection reads every column. No ORDER BY is given, so the list follows the
		// order the rows come back in.
		Cursor cursor = sqLiteDatabase.query("MeterialGroup", null, null, null, null, null, null);
		List<ClientQueryMaterialGrouplList> list = new ArrayList<ClientQueryMaterialGrouplList>();
		// On an empty cursor, moveToFirst leaves it past the end, so the loop never runs and an
		// empty list is returned.
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			String GrouplListID = cursor.getString(cursor.getColumnIndex("material_group_id"));
			String GrouplListName = cursor.getString(cursor.getColumnIndex("group_name"));
			String GrouplListURL = cursor.getString(cursor.getColumnIndex("material_group_urls"));

			String material_detail_ids = cursor.getString(cursor.getColumnIndex("material_detail_ids"));

			ClientQueryMaterialGrouplList queryInfo = new ClientQueryMaterialGrouplList(material_detail_ids, GrouplListID, GrouplListName, "", "", "", "", "", "", GrouplListURL, "");
			
			list.add(queryInfo);
		}
		MyLog.toLog(list.toString());
		if (cursor != null) {
			cursor.close();
		}
		sqLiteDatabase.close();
		return list;
	}
	/**
	 * 更新素材组
	 * 
	 * @param context
	 * @param clientQueryMaterialGrouplList
	 */
	public static void updateMeterialGroup(Context context, ClientQueryMaterialGrouplList clientQueryMaterialGrouplList) {
		DBHelper dBHelper = new DBHelper(context, "mengpai.db");
		SQLiteDatabase sqLiteDatabase = dBHelper.getWritableDatabase();
		// Overwrites both comma-joined lists instead of appending. The url list is taken from
		// getMaterial_draft_urls, so the caller must pass complete lists.
		sqLiteDatabase.execSQL("UPDATE MeterialGroup SET material_group_urls = ?,material_detail_ids=? WHERE material_group_id = ?",new Object[]{clientQueryMaterialGrouplList.getMaterial_draft_urls(),clientQueryMaterialGrouplList.getMaterial_detail_ids(),clientQueryMaterialGrouplList.getMaterial_group_id()});//不推荐使用字符串衔接
		sqLiteDatabase.close();
	}
	/**
	 * 根据groupId删除素材组
	 */
	public static void deleteMeterialGroup(Context context, String groupId) {
		DBHelper dBHelper = new DBHelper(context, "mengpai.db");
		SQLiteDatabase sqLiteDatabase = dBHelper.getWritableDatabase();
		// Removes only the group row. Its detail rows and series link stay until
		// deleteMeterialDetialByGroupId and deleteSeries are called with the same id.
		sqLiteDatabase.execSQL("DELETE FROM MeterialGroup WHERE material_group_id = ?", new Object[]{groupId});//不推荐使用字符串衔接
		sqLiteDatabase.close();
	}
	/**
	 * 插入素材详情数据
	 * 
	 * @param context
	 * @param materialDetailList
	 * @param path
	 */
	public static void insertMaterialDetailList(Context context, ClientQueryMaterialDetailList materialDetailList, String path) {
		DBHelper dBHelper = new DBHelper(context, "mengpai.db");
		SQLiteDatabase sqLiteDatabase = dBHelper.getWritableDatabase();

		String[] colunmgroup = new String[] { "material_group_id"};//需要查询的列
		// Presence is tested on the group and detail id pair, so the same detail id can be stored
		// once for each group.
		String[] paramsgroup = new String[] { materialDetailList.getMaterial_group_id(), materialDetailList.getMaterial_detail_id() };//参考值
		String wheregroup = "material_group_id" + "=?" + " and "
				+ "material_detail_id" + "=?";//查找的where
		Cursor cursorgroup = sqLiteDatabase.query("MeterialDeatail", colunmgroup, wheregroup, paramsgroup,
				null, null, null);
		// An existing pair is only logged; its stored flags, path and text are left unchanged.
		if (cursorgroup.moveToFirst()) {// 如果查询到记录，不进行插入操作
			
			MyLog.toLog("素材分组id"+materialDetailList.getMaterial_group_id()+"素材详情id"+materialDetailList.getMaterial_detail_id()+"已存在");

		} else {//如果未查询到记录，插入新数据
			// path is stored in material_watermark_url and the bean's text in content_font;
			// queryMaterialDetailList reads those same columns back.
			sqLiteDatabase.execSQL("INSERT INTO MeterialDeatail(material_group_id,material_detail_id,is_drag,is_draw,is_gyrate,material_mould_num,material_watermark_url,text_color,text_font,content_font) VALUES (?,?,?,?,?,?,?,?,?,?)",
					new Object[]{materialDetailList.getMaterial_group_id(),materialDetailList.getMaterial_detail_id(),materialDetailList.getIs_drag(),materialDetailList.getIs_draw(),materialDetailList.getIs_gyrate(),materialDetailList.getMaterial_mould_num(),path,materialDetailList.getText_color(),materialDetailList.getText_font(),materialDetailList.getText()});//不推荐使用字符串衔接
			MyLog.toLog("素材详情id"+materialDetailList.getMaterial_detail_id()+"插入完成");
		}

		if (cursorgroup != null) {
			cursorgroup.close();
		}
		if (sqLiteDatabase != null) {
			sqLiteDatabase.close();
		}
	}
	/**
	 * 查询素材详情
	 * @param context
	 * @return
	 */
	public static List<ClientQueryMaterialDetailList> queryMaterialDetailList(Context context, String groupid) {
		DBHelper dBHelper = new DBHelper(context, "mengpai.db");
		SQLiteDatabase sqLiteDatabase = dBHelper.getReadableDatabase();
		Cursor cursor;
		// A null groupid returns the details of every group; otherwise only rows with that
		// material_group_id.
		if(groupid==null){
			cursor = sqLiteDatabase.query("MeterialDeatail", null, null, null, null, null, null);
		}else {
			cursor = sqLiteDatabase.query("MeterialDeatail", null, "material_group_id=?", new String[]{groupid}, null, null, null);
		}
		List<ClientQueryMaterialDetailList> list = new ArrayList<ClientQueryMaterialDetailList>();
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			String material_group_id = cursor.getString(cursor.getColumnIndex("material_group_id"));
			String material_detail_id = cursor.getString(cursor.getColumnIndex("material_detail_id"));
			String is_drag = cursor.getString(cursor.getColumnIndex("is_drag"));
			String is_draw = cursor.getString(cursor.getColumnIndex("is_draw"));
			String is_gyrate = cursor.getString(cursor.getColumnIndex("is_gyrate"));
			String material_mould_num = cursor.getString(cursor.getColumnIndex("material_mould_num"));
			String material_watermark_url = cursor.getString(cursor.getColumnIndex("material_watermark_url"));
			String text_color = cursor.getString(cursor.getColumnIndex("text_color"));
			String text_font = cursor.getString(cursor.getColumnIndex("text_font"));
			String text = cursor.getString(cursor.getColumnIndex("content_font"));
			// Arguments follow the constructor's order, with the content_font column as the final
			// text argument.
			ClientQueryMaterialDetailList queryInfo = new ClientQueryMaterialDetailList(material_group_id, material_detail_id, is_drag, is_draw, is_gyrate, material_mould_num, material_watermark_url, text_color, text_font, text);
			list.add(queryInfo);
		}
		cursor.close();
		MyLog.toLog(list.toString());
		sqLiteDatabase.close();
		return list;
	}
	/**
	 * 根据素材详情id删除素材详情
	 * @param detailId
	 */
	public static void deleteMeterialDetialByDetailId(Context context,String detailId){
		DBHelper dBHelper = new DBHelper(context, "mengpai.db");
		SQLiteDatabase sqLiteDatabase = dBHelper.getWritableDatabase();
		// Deletes the detail from every group that holds it. The id stays in each group row's
		// material_detail_ids string, which only updateMeterialGroup or the append in
		// insertMaterialGroupList changes.
		sqLiteDatabase.execSQL("DELETE FROM MeterialDeatail WHERE material_detail_id = ?", new Object[]{detailId});//不推荐使用字符串衔接
		MyLog.toLog("删除detialId:"+detailId);
		sqLiteDatabase.close();
	}
	/**
	 * 根据素材组id删除素材详情
	 * @param groupId
	 */
	public static void deleteMeterialDetialByGroupId(Context context,String groupId){
		DBHelper dBHelper = new DBHelper(context, "mengpai.db");
		SQLiteDatabase sqLiteDatabase = dBHelper.getWritableDatabase();
		// Removes every detail row of the group. The group row itself is deleted separately by
		// deleteMeterialGroup.
		sqLiteDatabase.execSQL("DELETE FROM MeterialDeatail WHERE material_group_id = ?", new Object[]{groupId});
		MyLog.toLog("删除groupId:"+groupId);
		sqLiteDatabase.close();
	}

	/**
	 * 查询字体库列表
	 * 
	 * @param context
	 * @return
	 */
	public static List<Font> queryFontLib(Context context) {
		DBHelper dBHelper = new DBHelper(context, "mengpai.db");
		SQLiteDatabase sqLiteDatabase = dBHelper.getReadableDatabase();
		Cursor cursor = sqLiteDatabase.query("FontLib", null,
				null, null, null, null, null);
		List<Font> list = new ArrayList<Font>();
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			String font_id = cursor.getString(cursor
					.getColumnIndex("font_id"));
			// The font_name_icon column fills the Font's second constructor argument.
			String font_name = cursor.getString(cursor
					.getColumnIndex("font_name_icon"));
			String font_localpath = cursor.getString(cursor
					.getColumnIndex("font_localpath"));
			Font queryInfo = new Font(font_id, font_name, font_localpath);
			list.add(queryInfo);
		}
		MyLog.toLog(list.toString());
		if (cursor != null) {
			cursor.close();
		}
		sqLiteDatabase.close();
		return list;
	}
	/**
	 * 查询文字颜色表
	 * 
	 * @param context
	 * @return
	 */
	public static List<FontColorList> queryFontTable(Context context) {
		DBHelper dBHelper = new DBHelper(context, "mengpai.db");
		SQLiteDatabase sqLiteDatabase = dBHelper.getReadableDatabase();
		Cursor cursor = sqLiteDatabase.query("FontTable", null,
				null, null, null, null, null);
		List<FontColorList> list = new ArrayList<FontColorList>();
		// Same cursor loop as the other list queries: an empty FontTable gives an empty list.
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			String font_color_id = cursor.getString(cursor
					.getColumnIndex("font_color_id"));
			String font_color = cursor.getString(cursor
					.getColumnIndex("font_color"));
			String shadow_color = cursor.getString(cursor
					.getColumnIndex("shadow_color"));
			FontColorList queryInfo = new FontColorList(font_color_id,
					font_color, shadow_color);
			list.add(queryInfo);
		}
		MyLog.toLog(list.toString());
		if (cursor != null) {
			cursor.close();
		}
		sqLiteDatabase.close();
		return list;
	}
	/**
	 * 插入系列组对应关系
	 * @param context
	 * @param seriesGroup
	 */
	public static synchronized void insertSeries(Context context,SeriesGroup seriesGroup){
		String tableName="SeriesGroup";
		String[] columns={"series_id","series_name","group_id"};
		
		// Existence is tested by group_id alone, so a group keeps the first series it was linked
		// to. A later call with another series for the same group inserts nothing.
		String[] params={seriesGroup.getGroupId()};
		DBHelper dBHelper = new DBHelper(context, "mengpai.db");
		SQLiteDatabase sqLiteDatabase = dBHelper.getReadableDatabase();
		Cursor cursor=sqLiteDatabase.query(tableName, columns, columns[2]+"=?", params, null, null, null);
		if(cursor.moveToFirst()){
			
		}else {
			String[] inserts={seriesGroup.getSeriesId(),seriesGroup.getSeriesName(),seriesGroup.getGroupId()};
			// Column names come from the fixed array, and the three values are bound as arguments.
			sqLiteDatabase.execSQL("insert into "+tableName+"("+columns[0]+","+columns[1]+","+columns[2]+") values (?,?,?)",inserts);
		}
		if(cursor!=null){
			cursor.close();
		}
		sqLiteDatabase.close();
	}
	/**
	 * 查询所有系列组对应关系
	 * @param context
	 * @return
	 */
	public static List<SeriesGroup> queryAllSeries(Context context){
		String tableName="SeriesGroup";
		String[] columns={"series_id","series_name","group_id"};
		List<SeriesGroup> list=new ArrayList<SeriesGroup>();
		DBHelper dBHelper = new DBHelper(context, "mengpai.db");
		SQLiteDatabase sqLiteDatabase = dBHelper.getReadableDatabase();
		Cursor cursor=sqLiteDatabase.query(tableName, columns, null, null, null, null, null);
		// Starting before the first row, moveToNext visits each row once; an empty table gives an
		// empty list.
		while (cursor.moveToNext()) {
			String seriesId = cursor.getString(cursor.getColumnIndex(columns[0]));
			String seriesName = cursor.getString(cursor.getColumnIndex(columns[1]));
			String groupId = cursor.getString(cursor.getColumnIndex(columns[2]));
			SeriesGroup queryInfo = new SeriesGroup(seriesId, seriesName, groupId);
			list.add(queryInfo);
		}
		if(cursor!=null){
			cursor.close();
		}
		sqLiteDatabase.close();
		return list;
	}
	/**
	 * 删除系列组对应关系
	 * @param context
	 * @param groupId
	 */
	public static void deleteSeries(Context context,String groupId){
		DBHelper dBHelper = new DBHelper(context, "mengpai.db");
		SQLiteDatabase sqLiteDatabase = dBHelper.getWritableDatabase();
		// Removes every series link stored for the group id.
		sqLiteDatabase.execSQL("DELETE FROM SeriesGroup WHERE group_id = ?", new Object[]{groupId});
		sqLiteDatabase.close();
	}
	
}
