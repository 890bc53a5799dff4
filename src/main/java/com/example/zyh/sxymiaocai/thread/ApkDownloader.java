/*
 * Downloads one URL on its own thread into the file SXY.apk inside savePath and reports through
 * the default EventBus. It posts a size event once the response stream opens, then a progress
 * event with the running byte total after each read. A finished event with the absolute path
 * follows only if the whole body was written and flushed. Failures are printed and no finished
 * event is posted.
 */
package com.example.zyh.sxymiaocai.thread;

import com.example.zyh.sxymiaocai.event.EventMessage;

import org.greenrobot.eventbus.EventBus;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ApkDownloader extends Thread {
    /**
     * These become the action of an EventMessage; size and progress carry a long in data2, while
     * finished carries the path string in data.
     */
    public static final int PROGRESS_EVENT = 222;
    public static final int SIZE_EVENT = 111;
    public static final int FINISHED_EVENT = 444;
    private String url;
    private long totalSize = 0, downloadedSize = 0;
    private String savePath;
    private HttpURLConnection connection;
    private InputStream inputStream;
    private BufferedOutputStream outputStream;
    private File file;
    private boolean completed;


    public ApkDownloader(String url, String savePath) {
        this.url = url;
        this.savePath = savePath;
    }

    @Override
    public void run() {
        super.run();
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5 * 1000);
            connection.setReadTimeout(5 * 1000);
            connection.setRequestProperty("Connection", "Keep-Alive");
            // Content-Length is -1 when the header is absent, so the size event can report -1 and
            // receivers cannot derive a percentage then.
            totalSize = connection.getContentLength();

            inputStream = connection.getInputStream();
            // Posted only after getInputStream succeeds, so a refused connection or an error
            // response posts no size event at all.
            EventBus.getDefault().post(new EventMessage(SIZE_EVENT, totalSize));
            file = new File(savePath);
            if (!file.exists()) {
                // Creates savePath and any missing parents as directories before the file is
                // placed inside it.
                file.mkdirs();
            }
            file = new File(savePath, "SXY.apk");
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            // A 1 MiB buffer is an upper bound; each read may return fewer bytes, and only size
            // bytes are written.
            byte[] buffer = new byte[1024 * 1024];
            int size;
            while ((size = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, size);
                downloadedSize += size;
                // One event per read, so the number of progress events depends on how the network
                // splits the body, not on file size.
                EventBus.getDefault().post(new EventMessage(PROGRESS_EVENT, downloadedSize));
            }
            outputStream.flush();
            // Set only after the last read and the flush, so any exception leaves it false and
            // suppresses the finished event.
            completed = true;

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }

            if (connection != null) {
                connection.disconnect();
            }
            if (completed) {
                // file is non-null here because completed can only be true after the output file
                // was created.
                EventBus.getDefault().post(new EventMessage(ApkDownloader.FINISHED_EVENT, file.getAbsolutePath()));

            }
        }
    }
}
