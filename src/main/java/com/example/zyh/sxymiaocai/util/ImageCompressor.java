/*
 * Shrinks images from disk into small, JPEG-compressed bitmaps. decodebitmap reads only the
 * bounds, picks a sample size so the longer side lands near 70 pixels, and decodes in RGB_565. It
 * then lowers JPEG quality from 50 until the encoded size is at most 70 KB. compressImage skips
 * the sampling and lowers quality from 80 until the data is at most 50 KB. Both re-decode the
 * final JPEG bytes into the returned Bitmap.
 */
package com.example.zyh.sxymiaocai.util;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class ImageCompressor {

    public static Bitmap decodebitmap(String filePath) {
        int kb = 70;
        Bitmap bitmap = null;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        //开始读入图片，此时把options.inJustDecodeBounds 设回true了
        opts.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this returns null and only fills outWidth and outHeight,
        // which calculateInSampleSize reads.
        bitmap = BitmapFactory.decodeFile(filePath, opts);

        opts.inSampleSize = calculateInSampleSize(opts, kb);

        // 重新读入图片，注意这次要把options.inJustDecodeBounds 设为 false哦
        opts.inJustDecodeBounds = false;
        // RGB_565 uses two bytes per pixel and drops alpha.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        bitmap = BitmapFactory.decodeFile(filePath, opts);

        ByteArrayOutputStream os = new ByteArrayOutputStream();
        int options = 50;
        // 质量压缩方法，把压缩后的数据存放到os中 (100表示不压缩，0表示压缩到最小)
        bitmap.compress(CompressFormat.JPEG, options, os);
        //循环判断如果压缩后图片是否大于kb，大于继续压缩
        while ((os.toByteArray().length / 1024) > kb) {
            // 重置os，让下次的写入数据覆盖之前的内容
            options -= 5;// 图片质量每次减少5
            os.reset();
            bitmap.compress(CompressFormat.JPEG, options, os);
        }

        // 把压缩后的数据os存放到ByteArrayInputStream中
        ByteArrayInputStream is = new ByteArrayInputStream(os.toByteArray());
        // 把ByteArrayInputStream数据生成图片
        bitmap = BitmapFactory.decodeStream(is, null, null);
        return bitmap;
    }

    /**
     * 计算缩放比例
     *
     * @param options
     * @param zoom    最大尺寸
     * @return 缩放比例
     */
    public static int
    calculateInSampleSize(BitmapFactory.Options options, int zoom) {
        int width = options.outWidth;
        int height = options.outHeight;
        int targetWidth = width;
        int targetHeight = height;
        if (height > width) {
            // zoom is the target length of the longer side, and the shorter side scales with it.
            // For example, 700x1400 gives a 35x70 target and a ratio of 20 both ways.
            targetWidth = zoom * width / height;
            targetHeight = zoom;
        } else {
            targetHeight = zoom * height / width;
            targetWidth = zoom;
        }
        int inSampleSize = 1;
        if (height > targetHeight || width > targetWidth) {
            int heightRatio = Math.round((float) height / (float) targetHeight);
            int widthRatio = Math.round((float) width / (float) targetWidth);
            // The smaller ratio is used, so both decoded sides stay at or above their targets, up
            // to rounding.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * 从路径加载图片并同时进行压缩
     */
    public static Bitmap compressImage(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        int options = 80;
        // 质量压缩方法，把压缩后的数据存放到os中 (100表示不压缩，0表示压缩到最小)
        bitmap.compress(CompressFormat.JPEG, options, os);
        //循环判断如果压缩后图片是否大于50kb，大于继续压缩
        while ((os.toByteArray().length / 1024) > 50 && options > 0) {
            // 重置os，让下次的写入数据覆盖之前的内容
            options -= 10;// 图片质量每次减少10
            os.reset();
            bitmap.compress(CompressFormat.JPEG, options, os);
        }

        // 把压缩后的数据os存放到ByteArrayInputStream中
        ByteArrayInputStream is = new ByteArrayInputStream(os.toByteArray());
        // 把ByteArrayInputStream数据生成图片
        bitmap = BitmapFactory.decodeStream(is, null, null);
        return bitmap;
    }


}
