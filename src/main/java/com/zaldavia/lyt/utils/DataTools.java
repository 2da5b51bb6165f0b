/*
 * Converts between dp and pixels using the screen density, and strips a thumbnail marker from
 * comment picture URLs. The two DealThumb overloads run the same loop, one over a list and one
 * over a single SayEntity. They write the cleaned URL back into the array returned by getPics().
 */
package com.zaldavia.lyt.utils;

import android.content.Context;

import com.zaldavia.lyt.http.entity.SayEntity;

import java.util.List;

/**
 * 数据处理工具类
 *
 */
public class DataTools {

    /**
     * 图片处理工具
     * @param dipValue  图片大小单位
     * @param context  上下文
     * @return 合适像素
     */
    public static int dip2px(Context context, float dipValue) {
        //获取屏幕相关信息
        final float scale = context.getResources().getDisplayMetrics().density;

        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values. At
        // density 2.0, 10.3 dp gives 20.6 + 0.5 = 21.1, which becomes 21.
        return (int) (dipValue * scale + 0.5f);

    }

    /**
     * 图片处理工具
     * @param context 上下文
     * @param pxValue 像素值
     * @return 重新计算像素
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;

        // Same rounding in reverse. At density 3.0, 31 px gives 10.33 + 0.5 = 10.83, which becomes
        // 10.
        return (int) (pxValue / scale + 0.5f);
    }


    /**
     * 处理图片缩略图，获取评论图片原图
     * @param sayEntities 评论实体类数组
     */
    public static void DealThumb(List<SayEntity> sayEntities) {
        for (int j = 0; j < sayEntities.size(); j++) {
            SayEntity t = sayEntities.get(j);

            if (t != null) {
                if (t.getPics().length > 0) {
                    for (int i = 0; i < t.getPics().length; i++) {
                        try {
                            String url = t.getPics()[i];
                            // For "a/b!s.jpg", str is "!s.jpg" and data is "!s", so the URL
                            // becomes "a/b.jpg". replace removes every occurrence of data, not
                            // just the first. If no "." follows the "!", indexOf returns -1 and
                            // substring throws. A null entry makes contains throw. The empty catch
                            // swallows both, so that URL stays as it was.
                            if (url.contains("!") && !url.equals("")) {
                                String str = url.substring(url.indexOf("!"));
                                String data = str.substring(0, str.indexOf("."));
                                t.getPics()[i] = url.replace(data, "");
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
    }


    /**
     * 处理图片缩略图，获取评论图片原图
     * @param t 评论实体类
     */
    public static SayEntity DealThumb(SayEntity t) {
            // A null entity is returned unchanged. Otherwise it is rewritten by the same
            // marker-stripping steps as the list version.
            if (t != null) {
                if (t.getPics().length > 0) {
                    for (int i = 0; i < t.getPics().length; i++) {
                        try {
                            String url = t.getPics()[i];
                            if (url.contains("!") && !url.equals("")) {
                                String str = url.substring(url.indexOf("!"));
                                String data = str.substring(0, str.indexOf("."));
                                t.getPics()[i] = url.replace(data, "");
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        // Returns the same object that was passed in, already changed in place.
        return t;
    }

}
