package com.zaldavia.lyt.http.glide;

import a2.k_2;

import android.content.Context;

import androidx.annotation.NonNull;

import b2.e_2;
import b2.i;
import b2.l_2;

import com.bumptech.glide.b_2;
import com.bumptech.glide.j_2;
import com.zaldavia.lyt.R;

import e2.g_2;

import java.io.File;
import java.io.InputStream;

import t1.c_2;

/**
 * 全局配置
 */
@c_2
public final class GlideConfig extends o2.a_2 {

    /** 磁盘缓存大小 */
    public static final int DISK_CACHE_SIZE = 1024 * 1024 * 500;

    /**
     * 创建磁盘缓存
     *
     * @param cacheDir                缓存目录
     * @return                        磁盘缓存实现对象
     */
    public static b2.a_2 createDiskCache(File cacheDir) {
        // DISK_CACHE_SIZE is 1024 * 1024 * 500 = 524,288,000 bytes, which still fits in an int.
        return e_2.d(cacheDir, DISK_CACHE_SIZE);
    }

    @Override
    public void a(@NonNull Context context, @NonNull com.bumptech.glide.c_2 builder) {
        // 磁盘缓存目录，若存在同名文件则先删除
        File cacheDir = new File(context.getCacheDir(), "glide");
        // A plain file named "glide" would stop mkdirs from creating the directory, so it is
        // removed first.
        if (cacheDir.exists() && cacheDir.isFile()) {
            cacheDir.delete();
        }
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        // The lambda only captures cacheDir. createDiskCache runs when the supplier is invoked,
        // after the directory has been prepared above.
        builder.j(() -> createDiskCache(cacheDir));

        //动态计算缓存空间 1.2  ： 1
        l_2 calculator = new l_2.a_2(context).a();
        int defaultMemoryCacheSize = calculator.d();
        int defaultBitmapPoolSize = calculator.b();

        // The cast truncates: a default of 10,000,001 gives 12,000,001, dropping the .2. Results
        // above Integer.MAX_VALUE clamp to it.
        int customMemoryCacheSize = (int) (defaultMemoryCacheSize * 1.2);
        int customBitmapPoolSize = (int) (defaultBitmapPoolSize * 1.2);

        builder.q(new i(customMemoryCacheSize));
        builder.e(new k_2(customBitmapPoolSize));

        // 加载中和加载失败时的默认图片
        builder.h(new q2.i()
                .x0(R.drawable.image_loading_bg)
                .y(R.drawable.image_error_bg));
    }

    /**
     * 注册组件
     *
     * @param context                 上下文
     * @param glide                   Glide 实例
     * @param registry                组件注册表
     */
    @Override
    public void b(@NonNull Context context, @NonNull b_2 glide, @NonNull j_2 registry) {
        // 替换默认的图片加载组件
        registry.y(g_2.class, InputStream.class, new OkHttpLoader.Factory(a8.a_2.f().c()));
    }

    /**
     * 是否解析清单文件中的元数据
     *
     * @return true解析清单，false跳过解析清单
     */
    @Override
    public boolean c() {
        return false;
    }
}
