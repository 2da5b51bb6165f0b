/*
 * Sets Glide's app-wide defaults when Glide starts up. Images are cached on disk in a "glide"
 * folder under the app cache directory, capped at 500 MiB. The memory cache and bitmap pool are
 * set to 1.2 times the sizes Glide works out for the device, and the default request options show
 * a loading image and an error image. Network fetches for GlideUrl go through an OkHttp loader,
 * and manifest module parsing is turned off.
 */
package com.zaldavia.lyt.http.glide;

import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.zaldavia.lyt.R;

import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;

import okhttp3.OkHttpClient;

import java.io.File;
import java.io.InputStream;

import com.bumptech.glide.annotation.GlideModule;

/**
 * 全局配置
 */
@GlideModule
public final class GlideConfig extends com.bumptech.glide.module.AppGlideModule {

    /** 磁盘缓存大小 */
    public static final int DISK_CACHE_SIZE = 1024 * 1024 * 500;

    /**
     * 创建磁盘缓存
     *
     * @param cacheDir                缓存目录
     * @return                        磁盘缓存实现对象
     */
    public static com.bumptech.glide.load.engine.cache.DiskCache createDiskCache(File cacheDir) {
        // 1024 * 1024 * 500 = 524,288,000 bytes, which still fits in an int.
        return DiskLruCacheWrapper.create(cacheDir, DISK_CACHE_SIZE);
    }

    /**
     * Glide calls this while building its instance, so these settings cover every request made
     * afterwards.
     */
    @Override
    public void applyOptions(@NonNull Context context, @NonNull com.bumptech.glide.GlideBuilder builder) {
        // 磁盘缓存目录，若存在同名文件则先删除
        File cacheDir = new File(context.getCacheDir(), "glide");
        // A plain file named "glide" would stop the folder from being created, so it is removed
        // first; the result of delete is ignored.
        if (cacheDir.exists() && cacheDir.isFile()) {
            cacheDir.delete();
        }
        // mkdirs also creates missing parent folders; its return value is not checked, so a
        // failure here surfaces later when the cache is used.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        // The lambda is a DiskCache.Factory, so Glide builds the cache only when it first needs
        // it, not at this line.
        builder.setDiskCache(() -> createDiskCache(cacheDir));

        //动态计算缓存空间 1.2  ： 1
        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context).build();
        // Both base sizes depend on the device's memory and screen, so the final sizes vary from
        // device to device.
        int defaultMemoryCacheSize = calculator.getMemoryCacheSize();
        int defaultBitmapPoolSize = calculator.getBitmapPoolSize();

        // The cast drops any fraction: a default of 20,000,001 bytes gives 24,000,001.2, stored as
        // 24,000,001.
        int customMemoryCacheSize = (int) (defaultMemoryCacheSize * 1.2);
        int customBitmapPoolSize = (int) (defaultBitmapPoolSize * 1.2);

        // The LRU cache evicts the least recently used entries once the scaled limit is reached.
        builder.setMemoryCache(new LruResourceCache(customMemoryCacheSize));
        builder.setBitmapPool(new LruBitmapPool(customBitmapPoolSize));

        // 加载中和加载失败时的默认图片
        builder.setDefaultRequestOptions(new com.bumptech.glide.request.RequestOptions()
                .placeholder(R.drawable.image_loading_bg)
                .error(R.drawable.image_error_bg));
    }

    /**
     * 注册组件
     *
     * @param context                 上下文
     * @param glide                   Glide 实例
     * @param registry                组件注册表
     */
    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // 替换默认的图片加载组件
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(new OkHttpClient()));
    }

    /**
     * 是否解析清单文件中的元数据
     *
     * @return true解析清单，false跳过解析清单
     */
    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false makes Glide skip GlideModule entries in the manifest and use only this
        // annotated module.
        return false;
    }
}
