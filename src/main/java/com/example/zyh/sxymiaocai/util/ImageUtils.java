// 图片文件工具。
package com.example.zyh.sxymiaocai.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    /**
     * Writes bitmap as name.png at the top of external storage and returns the file; a null
     * bitmap leaves the file empty.
     */
    public static File saveMyBitmap(Bitmap bitmap, String name) {
        // FileOutputStream truncates any existing file of this name, so an earlier image is
        // replaced.
        File file = new File(Environment.getExternalStorageDirectory(), name + ".png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (bitmap != null) {
                // PNG is lossless, so the quality argument has no effect here.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            out.flush();
        } catch (IOException e) {
            // The error is only printed. The file is still returned, and may be missing or partly
            // written.
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }
}
