/*
 * Fills the bitmap pool ahead of use with bitmaps of the requested sizes and configs. preFill
 * gives each builder a config from the decode format if it has none, then uses getBitmapCounts to
 * turn the types' weights into bitmap counts. It posts one BitmapPreFillRunner to the main looper.
 * A later call cancels the runner kept in pendingTask before posting a new one.
 */
package com.bumptech.glide.load.engine.prefill;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.cache.MemoryCache;
import com.bumptech.glide.util.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * 一个辅助类，按给定的尺寸和配置预填充{@link Bitmap}缓存池
 */
public final class BitmapPreFiller {
    private final BitmapPool bitmapPool;
    /**
     * Most recently posted runner, kept so the next preFill can cancel it before replacing it.
     */
    private BitmapPreFillRunner pendingTask;
    /**
     * Bound to the main looper, so each posted runner runs on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final MemoryCache memoryCache;
    private final DecodeFormat decodeFormat;

    public BitmapPreFiller(MemoryCache memoryCache,
                           BitmapPool bitmapPool,
                           DecodeFormat decodeFormat) {
        this.memoryCache = memoryCache;
        this.bitmapPool = bitmapPool;
        this.decodeFormat = decodeFormat;
    }

    public void preFill(PreFillType.Builder... bitmapAttributeBuilders) {
        if (pendingTask != null) {
            // 取消尚未完成的预填充任务
            pendingTask.cancel();
        }

        PreFillType[] bitmapAttributes = new PreFillType[bitmapAttributeBuilders.length];
        for (int i = 0; i < bitmapAttributeBuilders.length; i++) {
            PreFillType.Builder builder = bitmapAttributeBuilders[i];
            // 未指定配置时按解码格式选择
            if (builder.getConfig() == null) {
                // ALWAYS_ARGB_8888 and PREFER_ARGB_8888 give ARGB_8888, and any other format gives
                // RGB_565; a config already set on the builder is kept.
                Bitmap.Config config =
                        decodeFormat == DecodeFormat.ALWAYS_ARGB_8888
                                || decodeFormat == DecodeFormat.PREFER_ARGB_8888 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
                builder.setConfig(config);
            }
            // Built only after the config is filled in, so getBitmapSize can read a config for
            // every type.
            bitmapAttributes[i] = builder.build();
        }

        PreFillQueue bitmapsPerType = getBitmapCounts(bitmapAttributes);
        pendingTask = new BitmapPreFillRunner(bitmapPool, memoryCache, bitmapsPerType);
        mainHandler.post(pendingTask);
    }

    PreFillQueue getBitmapCounts(PreFillType[] bitmapAttributes) {
        //注意这里的缓冲池和内存缓冲的大小是有一定关联的
        int bitmapPoolSize = memoryCache.getMaxSize() - memoryCache.getCurrentSize() + bitmapPool.getMaxSize();

        // Counts are shared out by weight: each type's share of the byte budget is its weight over
        // the sum of all weights.
        int totalWeight = 0;
        for (PreFillType preFillType : bitmapAttributes) {
            totalWeight += preFillType.getWeight();
        }

        // Example: a budget of 8,000,000 bytes and weights 1 and 3 give a ratio of 2,000,000 bytes
        // per weight unit.
        float ratio = (float) bitmapPoolSize / totalWeight;

        // A type equal to one already put replaces that count instead of adding to it.
        Map<PreFillType, Integer> bitmapsPerType = new HashMap<>();
        for (PreFillType bitmapAttribute : bitmapAttributes) {
            // Continuing the example, the weight-3 type gets 6,000,000 bytes; at 40,000 bytes per
            // bitmap that is 150 bitmaps, and integer division drops any remainder.
            bitmapsPerType.put(bitmapAttribute, Math.round(ratio * bitmapAttribute.getWeight()) / getBitmapSize(bitmapAttribute));
        }

        return new PreFillQueue(bitmapsPerType);
    }

    private static int getBitmapSize(PreFillType bitmapAttribute) {
        return Util.getBitmapByteSize(bitmapAttribute.getWidth(), bitmapAttribute.getHeight(),
                bitmapAttribute.getConfig());
    }
}
