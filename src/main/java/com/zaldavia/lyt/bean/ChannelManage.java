/*
 * Splits the channel list from AppConfig into default selected and unselected lists once at class
 * load, then reads and writes the user's channel choices through ChannelDao. getUserChannel should
 * run before getOtherChannel: when no selected rows are stored, it clears the table and writes
 * both default lists. It also sets userExist, which getOtherChannel checks to decide whether an
 * empty result means "no other channels" or "use the defaults". Both save methods renumber orderId
 * by list position and force the selected flag before each insert.
 */
package com.zaldavia.lyt.bean;

import android.util.Log;

import config.AppConfig;
import com.zaldavia.lyt.dao.ChannelDao;
import com.zaldavia.lyt.db.ContextHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 频道管理类.
 */
public class ChannelManage {
	/** 单例模式 */
	public static ChannelManage channelManage;
	
	/** 默认的用户频道 */
	public static List<ChannelItem> defaultUserChannels;

	/** 默认的其他频道 */
	public static List<ChannelItem> defaultOtherChannels;
	/**判断数据库中是否存在用户数据 */
	private boolean userExist = false;
	/**channel数据库的操作类 */
	private ChannelDao channelDao;
	static {
		// Runs once when the class is first used, so AppConfig.channels must already be filled by
		// then; a non-numeric id, orderId, selected or catid makes parseInt throw during class
		// initialization.
		defaultUserChannels = new ArrayList<ChannelItem>();
		defaultOtherChannels = new ArrayList<ChannelItem>();

		for(int i =0;i< AppConfig.channels.size();i++){
			
			ChannelItem item = new ChannelItem();
			item.setId(Integer.parseInt(AppConfig.channels.get(i).getId()));
			item.setName(AppConfig.channels.get(i).getName());
			item.setOrderId(Integer.parseInt(AppConfig.channels.get(i).getOrderId()));
			item.setSelected(Integer.parseInt(AppConfig.channels.get(i).getSelected()));
			item.setCatid(Integer.parseInt(AppConfig.channels.get(i).getCatid()));
			item.setAct(AppConfig.channels.get(i).getAct());
			item.setUrl(AppConfig.channels.get(i).getUrl());
			// Compares the raw string to "1" exactly, so "1" goes to the user list and any other
			// value, such as "0", goes to the other list.
			if(AppConfig.channels.get(i).getSelected().equals("1")){
				defaultUserChannels.add(item);
				}
			else{
				defaultOtherChannels.add(item);
				}
		}
	}

	private ChannelManage(ContextHolder ctx) {
		// A new instance always starts with channelDao null, so every construction builds a DAO
		// from the holder's context.
		if (channelDao == null) {
			channelDao = new ChannelDao(ctx.getContext());
		}
	}

	/**
	 * 获取频道管理的单例方法
	 */
	public static ChannelManage getManage(ContextHolder ctx) {
		// Lazily creates one shared instance; once it exists, the ctx passed to later calls is
		// ignored.
		if (channelManage == null) {
			channelManage = new ChannelManage(ctx);
		}
		return channelManage;
	}

	/**
	 * 清除所有的频道并写入默认频道
	 */
	private void initDefaultChannel() {
		Log.d("deleteAll", "deleteAll");
		// The table is cleared first so the defaults replace the stored rows instead of adding to
		// them; the save calls also overwrite orderId and selected on the shared default items.
		deleteAllChannel();
		saveUserChannel(defaultUserChannels);
		saveOtherChannel(defaultOtherChannels);
	}


	public void deleteAllChannel() {
		channelDao.clear();
	}

	public List<ChannelItem> getOtherChannel() {
		// Each row comes back as a map of column name to string value, so selected is matched as
		// the text "0".
		List<Map<String, String>> list = channelDao.query("selected= ?",new String[] { "0" });
		
		List<ChannelItem> result =new ArrayList<ChannelItem>();

		if( list == null || list.isEmpty()){
			// userExist becomes true only after getUserChannel has read stored user rows; in that
			// case an empty result is real. Otherwise the shared static default list itself is
			// returned, so changes a caller makes to it also change the defaults.
			if(userExist){
				return result;
			}else{	
				result = defaultOtherChannels;
				return result;
			}
		}
		
		for (int i = 0; i < list.size(); i++) {
			ChannelItem item = new ChannelItem();
			item.setId(Integer.valueOf(list.get(i).get("id")));
			item.setName(list.get(i).get("name"));
			item.setOrderId(Integer.valueOf(list.get(i).get("orderId")));
			item.setSelected(Integer.valueOf(list.get(i).get("selected")));
			item.setCatid(Integer.valueOf(list.get(i).get("catid")));
			item.setAct(list.get(i).get("act"));
			item.setUrl(list.get(i).get("url"));
			result.add(item);
		}

		return result;

	}


	public List<ChannelItem> getUserChannel() {
		List<Map<String, String>> list = channelDao.query("selected= ?",
				new String[] { "1" });
		// No stored user channels: the table is rebuilt from the defaults and the static default
		// list is returned as is.
		if (list==null || list.isEmpty()) { 
			initDefaultChannel();
			return defaultUserChannels;
		}else {
			userExist = true;
			List<ChannelItem> result = new ArrayList<ChannelItem>();
			for(int i = 0; i< list.size();i++){
				ChannelItem item = new ChannelItem();
				item.setId(Integer.valueOf(list.get(i).get("id")));
				item.setName(list.get(i).get("name"));
				item.setOrderId(Integer.valueOf(list.get(i).get("orderId")));
				item.setSelected(Integer.valueOf(list.get(i).get("selected")));
				item.setCatid(Integer.valueOf(list.get(i).get("catid")));
				item.setAct(list.get(i).get("act"));
				item.setUrl(list.get(i).get("url"));
				result.add(item);
			}
			return result;
		}
	}

	public void saveOtherChannel(List<ChannelItem> otherChannelList) {
			for (int i = 0; i < otherChannelList.size(); i++) {
				ChannelItem localChannel = otherChannelList.get(i);
				// orderId is the position in the given list, so three items become 0, 1 and 2;
				// selected is forced to 0 whatever the item held before.
				localChannel.setOrderId(i);
				localChannel.setSelected(0);
				// Rows are only inserted, never cleared here; to replace the stored channels, call
				// deleteAllChannel first, as initDefaultChannel does.
				channelDao.insert(localChannel);
			}

	}

	/**
	 * 设置用户频道到数据库
	 */
	public void saveUserChannel(List<ChannelItem> userChannelList) {

		for (int i = 0; i < userChannelList.size(); i++) {
				ChannelItem localChannel = userChannelList.get(i);
				localChannel.setOrderId(i);
				// Same as saveOtherChannel, but marks each item selected = 1 so getUserChannel
				// finds it.
				localChannel.setSelected(1);
				channelDao.insert(localChannel);
			}
		}

}
