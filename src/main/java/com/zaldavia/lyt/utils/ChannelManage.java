package com.zaldavia.lyt.utils;

import android.content.Context;

import com.zaldavia.lyt.bean.ChannelItem;

import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * 频道管理类,用来操作数据库等操作
 *
 */
public class ChannelManage {

    /**
     * 保存频道列表至数据库(可用于重置数据库)
     *
     * @param context 上下文
     * @param cList  频道列表
     */
    public static void SaveChannelList(Context context, List<ChannelItem> cList) {
        FinalDb db = FinalDb.create(context, "channeldb", true);
        // Deletes every row with a non-empty name before saving, so cList replaces what was
        // stored. Rows whose name is NULL or empty do not match and stay.
        db.deleteByWhere(ChannelItem.class, "name <> ''");
        for (ChannelItem category : cList) {
            db.save(category);
        }
    }

    /**
     * 保存频道到数据库
     * @param context 上下文
     * @param category 频道实体类
     */
    public static void SaveChannelList(Context context, ChannelItem category) {
        // Adds the item without clearing existing rows first.
        FinalDb db = FinalDb.create(context, "channeldb", true);
        db.save(category);
    }

    /**
     * 从数据库获取频道列表
     * @param context 上下文
     * @return 频道列表
     */
    public static List<ChannelItem> GetChannelItem(Context context) {
        FinalDb db = FinalDb.create(context, "channeldb", true);
        List<ChannelItem> category = db.findAll(ChannelItem.class);
        return category;
    }

    /**
     * 删除频道
     * @param context 上下文
     * @param catId 频道类别id
     */
    public static void DeleteChannelItem(Context context, String catId) {
        FinalDb db = FinalDb.create(context, "channeldb", true);
        // catId 作为转义后的字符串字面量拼入条件
        String safeCatId = catId == null ? "" : catId.replace("'", "''");
        db.deleteByWhere(ChannelItem.class, "catId='" + safeCatId + "'");
    }

}
