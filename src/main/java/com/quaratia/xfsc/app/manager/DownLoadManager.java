package com.quaratia.xfsc.app.manager;

import android.app.ProgressDialog;

import com.quaratia.xfsc.app.MyApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new version's APK for the update dialogs (MainActivity, UserFragment).
 */
public class DownLoadManager {

	/**
	 * Downloads url to update.apk in the app's external files directory, on the calling
	 * (background) thread, showing the progress in pd (in bytes), and returns the file. Throws if
	 * external storage is not mounted or the download fails.
	 */
	public static File getFileFromServer(String url, ProgressDialog pd) throws Exception {
		// The app's own directory on external storage needs no storage permission.
		File dir = MyApp.instance.getExternalFilesDir(null);
		if (dir == null) {
			throw new Exception("external storage not mounted");
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(5000);
		pd.setMax(conn.getContentLength());
		File file = new File(dir, "update.apk");
		InputStream is = conn.getInputStream();
		FileOutputStream fos = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int len;
			int total = 0;
			while ((len = is.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
				total += len;
				pd.setProgress(total);
			}
		} finally {
			fos.close();
			is.close();
			conn.disconnect();
		}
		return file;
	}
}
