/*
 * Downloads an update package from the URL held at index 1 of the activity's mUpdateInfo into a
 * fixed file in the update directory, and reports progress through the activity's handler. It
 * copies in 1024-byte chunks for as long as the activity's interceptFlag stays true, sending
 * message 3 after every read and message 2 at end of stream. Errors are only printed, and both
 * streams are closed in every case.
 */
package com.quavavel.haiyunquan.activity;

import com.quavavel.haiyunquan.util.AppHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class ApkDownloader implements Runnable {
	final AboutActivity activity;

	ApkDownloader(AboutActivity aboutActivity) {
		this.activity = aboutActivity;
	}

	public void run() {

		URL myURL;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			myURL = new URL(
					(String) activity.mUpdateInfo.get(1));
			HttpURLConnection conn = (HttpURLConnection) myURL.openConnection();
			conn.connect();
			int fileSize = conn.getContentLength();
			is = conn.getInputStream();
			File file = new File(AppHelper.updatePath);
			if (!file.exists()) {
				file.mkdir();
			}
			String apkFile = AppHelper.updatePath + "HYQ.apk";
			File ApkFile = new File(apkFile);
			fos = new FileOutputStream(ApkFile);

			int downLoadFileSize = 0;
			byte[] buffer = new byte[1024];
			// Clearing interceptFlag from another thread ends the loop without message 2, which
			// leaves a partial file behind.
			while (activity.interceptFlag) {
				int numread = is.read(buffer);
				downLoadFileSize += numread;
				// Percent of the reported length: with fileSize 2048, the first 1024-byte read
				// gives 1024 / 2048 * 100 = 50.
				activity.mProgress = (int) ((float) downLoadFileSize / fileSize * 100);
				// 3: progress update, 2: download finished
				activity.mHandler.sendEmptyMessage(3);
				// A non-positive read marks end of stream. Message 3 has already gone out for it,
				// and message 2 then reports completion.
				if (numread <= 0) {
					activity.mHandler.sendEmptyMessage(2);
					break;
				}
				fos.write(buffer, 0, numread);
			}
			fos.close();
			is.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			AppHelper.closeQuietly(fos);
			AppHelper.closeQuietly(is);
		}
	}
}
