package com.mitanix.quanshifu.city;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.mitanix.quanshifu.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CityDBManager {

	public static final String DB_NAME = "citys.db"; // 保存的数据库文件名
	public static final String PACKAGE_NAME = "com.mitanix.quanshifu";
	/**
	 * Environment.getDataDirectory() is normally "/data", giving
	 * "/data/data/com.mitanix.quanshifu".
	 */
	public static final String DB_PATH = "/data"
			+ Environment.getDataDirectory().getAbsolutePath() + "/"
			+ PACKAGE_NAME; // 在手机里存放数据库的位置
	private SQLiteDatabase database;
	private Context context;
	private final int BUFFER_SIZE = 1024;
	private File file = null;

	public CityDBManager(Context context) {
		this.context = context;
	}

	public void openDatabase() {

		this.database = this.openDatabase(DB_PATH + "/" + DB_NAME);
	}

	public SQLiteDatabase getDatabase() {
		return this.database;
	}

	/**
	 * Returns null when copying or opening fails, and getDatabase() then returns null as well.
	 */
	private SQLiteDatabase openDatabase(String dbfile) {

		try {
			file = new File(dbfile);
			// The raw resource is copied only when no file exists yet, so an existing copy is
			// never replaced by a newer resource. It is copied under another name and renamed
			// once whole, so a copy cut short is never opened; both streams close however it ends.
			if (!file.exists()) {
				File part = new File(dbfile + ".part");
				try (InputStream is = this.context.getResources().openRawResource(
						R.raw.citys); // 欲导入的数据库
						FileOutputStream fos = new FileOutputStream(part)) {
					byte[] buffer = new byte[BUFFER_SIZE];
					int count = 0;
					while ((count = is.read(buffer)) > 0) {
						fos.write(buffer, 0, count);
						fos.flush();
					}
				}
				part.renameTo(file);
			}

			database = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
			return database;
		} catch (FileNotFoundException e) {
			Log.e("cc", "File not found");
			e.printStackTrace();
		} catch (IOException e) {
			Log.e("cc", "IO exception");
			e.printStackTrace();
		} catch (Exception e) {
			Log.e("cc", "exception " + e.toString());
		}

		return null;
	}

	public void closeDatabase() {
		if (this.database != null)
			this.database.close();
	}

}
