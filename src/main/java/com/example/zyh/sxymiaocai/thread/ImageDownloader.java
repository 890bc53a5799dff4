/*
 * Downloads one URL on its own thread into a fixed file name inside the application directory,
 * replacing any earlier download there. Nothing is reported to callers; failures are only printed,
 * and the stream and connection are released in the finally block either way.
 */
package com.example.zyh.sxymiaocai.thread;

import com.example.zyh.sxymiaocai.SXYApplication;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ImageDownloader extends Thread {
    private String url;
    private String saveDir;
    private HttpURLConnection connection;
    private InputStream inputStream;

    private File file;
    private BufferedOutputStream outputStream;

    public ImageDownloader(String url) {
        // The target directory comes from the application constant, not from the caller.
        this.saveDir = SXYApplication.MIAOCAI_DIR_WITH_SLASH;
        this.url = url;
    }

    @Override
    public void run() {
        super.run();
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5 * 1000);
            connection.setReadTimeout(5 * 1000);
            connection.setRequestProperty("Connection", "Keep-Alive");

            inputStream = connection.getInputStream();
            file = new File(saveDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            // The name is fixed and FileOutputStream truncates, so each run overwrites the
            // previous image.
            file = new File(saveDir, "hhhh.jpg");
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            byte[] buffer = new byte[1024 * 1024];
            int size;
            while ((size = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, size);
            }
            outputStream.flush();

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing the buffered stream also flushes it; it is null when the failure came
                // before the file was opened.
                if (outputStream != null) {
                    outputStream.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }

            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
