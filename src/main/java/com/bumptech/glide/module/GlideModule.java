package com.bumptech.glide.module;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

/**
 * 用于在Glide初始化时修改配置选项并注册组件的模块接口
 */
public interface GlideModule {
    /**
     * 用于在Glide实例创建之前修改{@link GlideBuilder}中的配置选项
     *
     * @param context 上下文
     * @param builder 用于构建Glide实例的构建器
     */
    void applyOptions(Context context, GlideBuilder builder);

    /**
     * 用于向Glide注册组件
     *
     * @param context 上下文
     * @param glide 要注册组件的Glide实例
     */
    void registerComponents(Context context, Glide glide);
}
