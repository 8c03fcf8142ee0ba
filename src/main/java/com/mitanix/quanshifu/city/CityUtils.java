/*
 * Reads region rows from the bundled city database. Each method opens its own CityDBManager,
 * queries the REGION table for the children of a parent id, turns every row into a MyRegion with
 * id, name and parent id, and closes the database before returning. The lists come back in query
 * order; callers sort them. Each method returns null when the query throws, because the list is
 * created only after rawQuery succeeds.
 */
package com.mitanix.quanshifu.city;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class CityUtils {
	private Context context;

	public CityUtils(Context context) {
		this.context = context;
	}

	public List<MyRegion> initProvince() {
		List<MyRegion> mAllCities = null;
		CityDBManager dbManager = new CityDBManager(context);
		dbManager.openDatabase();
		SQLiteDatabase database = dbManager.getDatabase();
		try {
			// Top-level rows are those with parent_id '1'; the row named 海外 is left out.
			Cursor cursor = database.rawQuery("SELECT id,name FROM REGION WHERE parent_id='1'", null);
			mAllCities = new ArrayList<MyRegion>();
			while (cursor.moveToNext()) { 
				MyRegion REGION = new MyRegion();
				REGION.setId(cursor.getString(0));
				REGION.setName(cursor.getString(1));
				REGION.setParent_id("1"); 
				if("海外".equals(cursor.getString(1))){
					continue;
				}
				mAllCities.add(REGION);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		dbManager.closeDatabase();
		database.close();
		return mAllCities;

	}

	public List<MyRegion> initCities(String scode) {
		List<MyRegion> mAllCities = null;
		CityDBManager dbManager = new CityDBManager(context);
		dbManager.openDatabase();
		SQLiteDatabase database = dbManager.getDatabase();
		try {
			// String.valueOf turns a null scode into the text "null", so it binds as an ordinary
			// string argument instead of null.
			Cursor cursor = database.rawQuery("SELECT id,name FROM REGION WHERE parent_id=?",
					new String[] { String.valueOf(scode) });
			mAllCities = new ArrayList<MyRegion>();
			while (cursor.moveToNext()) {
				MyRegion REGION = new MyRegion();
				REGION.setId(cursor.getString(0));
				REGION.setName(cursor.getString(1));
				REGION.setParent_id(scode);
				mAllCities.add(REGION);
			}
			cursor.close();
			dbManager.closeDatabase();
			database.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mAllCities;
	}

	public List<MyRegion> initDistricts(String scode) {
		List<MyRegion> mAllDistricts = null;
		CityDBManager dbManager = new CityDBManager(context);
		dbManager.openDatabase();
		SQLiteDatabase database = dbManager.getDatabase(); 
		Log.e("AIITEC", "code=" + scode);
		try {
			// UNION adds the row whose own id is scode, so the parent itself is listed among its
			// districts, and it drops duplicate rows. Each row still gets scode as its parent id,
			// and any row named 其它区 is skipped.
			Cursor cursor = database.rawQuery("SELECT id,name FROM REGION WHERE parent_id=?"
					+ " UNION SELECT id,name FROM REGION WHERE ID=?",
					new String[] { String.valueOf(scode), String.valueOf(scode) });
			mAllDistricts = new ArrayList<MyRegion>();
			while (cursor.moveToNext()) {
				String code = cursor.getString(0);
				MyRegion REGION = new MyRegion();
				REGION.setId(code);
				REGION.setName(cursor.getString(1));
				REGION.setParent_id(scode);
				if("其它区".equals(cursor.getString(1))){
					continue;
				}
				mAllDistricts.add(REGION);
			}
			cursor.close();
			dbManager.closeDatabase();
			database.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mAllDistricts;
	}
}
