/*
 * Records which articles were read by going through ArticleItemDBUtils. Every call reopens the
 * database with creads before it reads or writes.
 */
package com.zaldavia.lyt.utils;

import android.content.Context;

import java.util.List;

/**
 * 阅读过的文章
 */
public class ArticleManage {

    /**
     * 点击文章保存到数据库
     * @param context 上下文
     * @param id 文章ID
     */
    public static void SaveArticle(Context context, String id) {
        // The full ID list is loaded and searched so that an ID already stored is not inserted
        // again. This reopens the database once here and again below.
        List<String> list = GetArticleList(context);
        if (!list.contains(id)) {
            ArticleItemDBUtils sqliteUtil = ArticleItemDBUtils.getInstance();
            sqliteUtil.creads(context);
            sqliteUtil.insertData(id);
        }
    }

    /**
     * 获取数据库保存的文章ID
     * @param context 上下文
     * @return 返回文章ID
     */
    public static List<String> GetArticleList(Context context) {
        ArticleItemDBUtils sqliteUtil = ArticleItemDBUtils.getInstance();
        sqliteUtil.creads(context);
        return sqliteUtil.selectis();
    }
}
