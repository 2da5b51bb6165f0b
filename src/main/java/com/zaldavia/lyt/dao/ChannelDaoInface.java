package com.zaldavia.lyt.dao;

import android.content.ContentValues;

import com.zaldavia.lyt.bean.ChannelItem;

import java.util.List;
import java.util.Map;

//频道列表数据操作接口
public interface ChannelDaoInface {
	//通过条件获取缓存中的数据
	List<Map<String, String>> listCache(String where, String[] wheres);
	//查看单个记录
	Map<String, String> viewCache(String where, String[] wheres);
	//添加数据到类别数据表
	boolean addCache(ChannelItem channelItem);
	//修改类别信息
	boolean updateCache(ContentValues values, String where, String[] wheres);
	//删除
	boolean deleteCache(String where, String[] wheres);
	//清空原类表
	void clearFeedTable();
}
