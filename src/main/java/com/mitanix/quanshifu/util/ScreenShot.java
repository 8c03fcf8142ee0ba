/*
 * Saves the current activity window, minus the status bar, as a PNG file. shoot creates any
 * missing parent folders, opens the file and writes the bitmap that takeScreenShot cuts from the
 * decor view's drawing cache. A null file, or a file that cannot be opened, writes nothing.
 */
package com.mitanix.quanshifu.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenShot {
	public static void shoot(Activity a, File file) {
		if (file == null) {
			return;
		}

		FileOutputStream fos = null;
		try {
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			try {
				fos = new FileOutputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			if (null != fos) {
				// The quality value 100 has no effect here, because PNG compression is lossless.
				takeScreenShot(a).compress(Bitmap.CompressFormat.PNG, 100, fos);
				}
		} finally {
			// Flushes and closes the stream whether or not compressing succeeded; a failed close
			// is only printed.
			if (fos != null) {
				try {
					fos.flush();
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	private static Bitmap takeScreenShot(final Activity activity) {
		View view = activity.getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap b1 = view.getDrawingCache();
		Rect frame = new Rect();
		activity.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);
		// The top of the visible frame is taken as the status-bar height. For example, a 1080x1920
		// display with top 63 gives a 1080x1857 bitmap starting at y=63.
		int statusBarHeight = frame.top;
		Bitmap b = Bitmap.createBitmap(b1, 0, statusBarHeight,
				activity.getWindowManager().getDefaultDisplay().getWidth(),
				activity.getWindowManager().getDefaultDisplay().getHeight()
						- statusBarHeight);
		view.destroyDrawingCache();
		return b;
	}
}
