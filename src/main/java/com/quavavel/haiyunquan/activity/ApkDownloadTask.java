/*
 * Downloads the update package from the activity's mUrl into a file named HYQ.apk under
 * AppHelper.updatePath, reading in 1 KB chunks while the activity's interceptFlag stays true.
 * After each read it stores a whole-number percentage in mProgress and sends message 3 to the
 * activity's handler, and at end of stream it sends message 4. Both streams are closed in finally
 * blocks, and URL or I/O failures are only printed.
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

class ApkDownloadTask implements Runnable {

    final MainActivity activity;

    ApkDownloadTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            URL url = new URL(activity.mUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.connect();
            // The header's content length is the divisor for the progress percentage below.
            int length = conn.getContentLength();
            InputStream is = conn.getInputStream();
            try {

            // An existing folder is deleted and then recreated, and java.io.File.delete removes a
            // directory only when it is empty.
            File file = new File(AppHelper.updatePath);
            if (!file.exists()) {
                file.mkdir();
            } else {
                file.delete();
                file.mkdir();
            }
            // The file name is joined to updatePath with no separator, so updatePath must already
            // end with one.
            String apkFilePath = AppHelper.updatePath + "HYQ.apk";

            File ApkFile = new File(apkFilePath);

            FileOutputStream fos = new FileOutputStream(ApkFile);
            try {

            int count = 0;

            byte[] buf = new byte[1024];

            // Clearing interceptFlag from another thread stops the copy after the current chunk
            // and leaves a partial file.
            while (activity.interceptFlag) {
                int numRead = is.read(buf);
                count += numRead;
                // Worked example: count 512000 with length 1024000 gives 0.5 × 100, so 50.
                activity.mProgress = (int) (((float) count / length) * 100);
                // 更新进度
                activity.mHandler.sendEmptyMessage(3);
                if (numRead <= 0) {
                    activity.mHandler.sendEmptyMessage(4);
                    break;
                }
                fos.write(buf, 0, numRead);
            }

            } finally {
                fos.close();
            }
            } finally {
                is.close();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

}
