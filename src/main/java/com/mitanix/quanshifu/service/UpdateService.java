/*
 * Runs a one-shot download. onStartCommand picks a directory and a target file, then a worker
 * thread copies the HTTP response stream into that file and reports to the main thread through
 * handler. Message 1 opens the package installer on the file, and every message ends the service.
 * apkFile is the state both sides share.
 */
package com.mitanix.quanshifu.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.mitanix.quanshifu.http.HttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Downloads the update at the "Key_Down_Url" extra into a file named after "Key_App_Name", offers
 * it for install and stops; a failed download just stops.
 */
public class UpdateService extends Service {
	private File apkFile;

	/**
	 * The handler is created with the service on the main thread, so handleMessage runs there even
	 * though the worker thread posts to it.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
				// The flag is needed because the activity is started from a Service, which has no
				// task of its own.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
			stopSelf();
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final String appName = intent.getStringExtra("Key_App_Name");
		final String downUrl = intent.getStringExtra("Key_Down_Url");
		File dir = getExternalFilesDir(null);
		// getExternalFilesDir returns null when external storage is unavailable, so the app's
		// cache directory is used instead.
		if (dir == null) {
			dir = getCacheDir();
		}
		apkFile = new File(dir, appName + ".apk");
		// The copy runs on its own thread because network I/O is not allowed on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				InputStream in = HttpClient.getResponseStream(downUrl);
				if (in == null) {
					handler.sendEmptyMessage(-4);
					return;
				}
				try {
					OutputStream out = new FileOutputStream(apkFile);
					byte[] buffer = new byte[4096];
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
					out.close();
					in.close();
					handler.sendEmptyMessage(1);
				} catch (IOException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(-4);
				}
			}
		}).start();
		return START_NOT_STICKY;
	}
}
