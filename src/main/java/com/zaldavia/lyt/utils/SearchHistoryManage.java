/*
 * Stores search history as SearchHistoryItem rows in a FinalDb database named searchhistorydb.
 * Each method opens that same database afresh, with no shared handle.
 */
package com.zaldavia.lyt.utils;

import android.content.Context;

import com.zaldavia.lyt.bean.SearchHistoryItem;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class SearchHistoryManage {

    public static void SaveSearchHistoryList(Context context, List<SearchHistoryItem> cList) {
        FinalDb db = FinalDb.create(context, "searchhistorydb", true);
        // The condition 1=1 matches every row, so the list replaces the stored history wholesale
        // and an empty list just clears it. Items are saved in list order, and cList must be
        // non-null.
        db.deleteByWhere(SearchHistoryItem.class, "1=1");
        for (SearchHistoryItem item : cList) {
            db.save(item);
        }
    }

    //保存一条历史搜索记录
    public static void SaveSearchHistory(Context context, SearchHistoryItem item) {
        FinalDb db = FinalDb.create(context, "searchhistorydb", true);
        db.save(item);
    }

    /*
    *获取历史搜索记录
    * */
    public static List<SearchHistoryItem> GetSearchHistoryItem(Context context) {
        FinalDb db = FinalDb.create(context, "searchhistorydb", true);
        return db.findAll(SearchHistoryItem.class);
    }

    //清空搜索历史
    public static void DeleteSearchHistory(Context context) {
        FinalDb db = FinalDb.create(context, "searchhistorydb", true);
        db.deleteByWhere(SearchHistoryItem.class, "1=1");
    }
}
