/*
 * Records user and content events such as app start and close, column and article clicks, views,
 * comments, shares, favorites, likes and recommendation impressions, and either stores them in a
 * local database or sends them right away. The static fields DataAnalyctx, appid and timespan are
 * shared settings that must be set before construction. When timespan is neither null, empty nor
 * "0", most event methods insert a row through DBAdapter.insertContact and return its row id as a
 * string. appinitDateAnaly also schedules AlarmReceiver.onReceive to run every timespan
 * milliseconds. Otherwise each method builds a name/value list, runs it through
 * SetParamsList.paramListset and sends it with Start.starttimeapp to a UrlContents endpoint;
 * recDateAnaly, keywords and historyRecs always send directly.
 */
package com.galvovex.sdk;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import junit.framework.Assert;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DataAnalySdkInit {
	/**
	 * Log tag used by the methods that log each direct request together with its result and
	 * elapsed time.
	 */
	private static final String TAG="REC";
	private DBAdapter db;
	/**
	 * Shared Android context, used to build the DBAdapter and passed to every paramListset,
	 * starttimeapp and AlarmReceiver call, so it must be assigned before the first instance is
	 * created.
	 */
	public static Context DataAnalyctx;
	/**
	 * Sent with every request through starttimeapp, except in keywords and historyRecs, where a
	 * parameter of the same name shadows it; the constructor fails if it is still null.
	 */
	public static String appid;
	/**
	 * Batch interval in milliseconds, held as text; a null, empty or "0" value selects direct
	 * sending in every event method.
	 */
	public static String timespan;
	public static String hostURL;
	/**
	 * Single-thread scheduler, created lazily by appinitDateAnaly and shut down by
	 * appcloseDateAnaly.
	 */
	ScheduledExecutorService service;

	/**
	 * Periodic task run on the scheduler thread; it calls AlarmReceiver.onReceive with the shared
	 * context each time the timespan period elapses.
	 */
	Runnable runnable = new Runnable() {
		public void run() {
			AlarmReceiver.onReceive(DataAnalyctx);
		}
	};

	/**
	 * Assert.assertNotNull throws AssertionFailedError when appid is null, so the static settings
	 * must be assigned before any instance exists. db is always null at this point, so every
	 * instance gets its own DBAdapter built on DataAnalyctx.
	 */
	public DataAnalySdkInit() {
		Assert.assertNotNull(appid);
		if (db == null) {
			db = new DBAdapter(DataAnalyctx);
		}
		// The database is opened and closed here, and opened again in each storing branch, which
		// closes it after its insert.
		db.open();
		db.close();
	}

	/**
	 * 应用初始化
	 */
	public String appinitDateAnaly(String uid, String v, String mainVersion) {
		//当不空，且不为0时，使用定时批量发送接口
		if(!"".equals(timespan)&&timespan!=null&&!"0".equals(timespan)){
			// Integer.valueOf throws NumberFormatException on non-numeric text. For example,
			// "60000" gives a first run after one minute and one run every minute after that.
			int time = Integer.valueOf(timespan);
			// A negative interval skips scheduling, but the event is still stored below, because
			// the storing branch only tests for null, empty and "0".
			if(time>0){
				// A new executor is made only when none exists or the old one was shut down by
				// appcloseDateAnaly. Calling this again while the executor is still live adds
				// another periodic task to the same executor.
				if(service==null || service.isShutdown())
					service = Executors.newSingleThreadScheduledExecutor();
				service.scheduleAtFixedRate(runnable, time, time, TimeUnit.MILLISECONDS);
			}
		}
		// The timestamp is taken once, so the stored row and the sent request carry the same time
		// value.
		String etime = String.valueOf(System.currentTimeMillis());
        String result = "";
		// 当不空，且不为0时，使用定时批量发送接口
		if (!"".equals(timespan) && timespan != null && !"0".equals(timespan)) {
			db.open();
			// insertContact takes seventeen positional values: the event type, uid, v,
			// mainVersion, cname, aid, bid, rt, two unused slots, row, rtype, etime, an unused
			// slot, kwJson, separator and debug. The other methods fill the same slots.
			long num = db.insertContact("appinit",uid,v,mainVersion,"","","","","","","","",etime,"","","","");
			// In batch mode the caller gets the inserted row id as text. In direct mode it gets
			// whatever starttimeapp returns.
			result = String.valueOf(num);
			db.close();
			return result;
		} else {
			SetParamsList parlist = new SetParamsList();
			List<NameValuePair> paramList = new ArrayList<NameValuePair>();
			// Empty arguments are left out of the request. A null argument passes this test,
			// because "".equals(null) is false, so it is added as a pair with a null value.
			if (!"".equals(uid)) {
				paramList.add(new BasicNameValuePair("uid", uid));
			}
			if(!"".equals(v)){
				paramList.add(new BasicNameValuePair("v", v));
			}			
			if(!"".equals(mainVersion)){
				paramList.add(new BasicNameValuePair("mainVersion", mainVersion));
			}			
			// paramListset receives the event name and timestamp, and the list it returns replaces
			// the local one before sending.
			paramList = parlist.paramListset(DataAnalyctx,"appinit", etime, paramList);
			Start ss = new Start();
			result = ss.starttimeapp(DataAnalyctx, paramList,UrlContents.appinit,appid);
		}
		return result;
	}

	/**
	 * 应用关闭
	 */
	public String appcloseDateAnaly(String uid) {
        // In batch mode this stays "", so appclose returns an empty string, not a row id as the
        // other storing methods do.
        String reslut = "";
		String etime = String.valueOf(System.currentTimeMillis());
		if (!"".equals(timespan) && timespan != null && !"0".equals(timespan)) {
			db.open();
			db.insertContact("appclose",uid,"","","","","","","","","","",etime,"","","","");
			db.close();
		} else {
			SetParamsList parlist = new SetParamsList();
			List<NameValuePair> paramList = new ArrayList<NameValuePair>();
			if (!"".equals(uid)) {
				paramList.add(new BasicNameValuePair("uid", uid));
			}
			paramList = parlist.paramListset(DataAnalyctx,"appclose", etime, paramList);
			Start ss = new Start();
			reslut = ss.starttimeapp(DataAnalyctx, paramList,UrlContents.appclose, appid);
		}

		// Shutting down the scheduler stops any further periodic AlarmReceiver runs; a later
		// appinitDateAnaly then creates a new executor.
		if (service != null) {
			service.shutdown();
		}
		// This final onReceive call runs on the caller's thread in both modes, after the appclose
		// event has been stored or sent.
		AlarmReceiver.onReceive(DataAnalyctx);

		return reslut;
	}

	/**
	 * 栏目点击
	 */
	public String columnclickDateAnaly(String uid, String cname, String separator) {
		String etime = String.valueOf(System.currentTimeMillis());
		
		String reslut = "";
		// 当不空，且不为0时，使用定时批量发送接口
		if (!"".equals(timespan) && timespan != null && !"0".equals(timespan)) {
			db.open();
			// cname goes into the fifth slot and separator into the sixteenth; the v and
			// mainVersion slots stay empty.
			long num = db.insertContact("columnclick",uid,"","",cname,"","","","","","","",etime,"","",separator,"");
			reslut = String.valueOf(num);
			db.close();
			return reslut;
		} else {
			SetParamsList parlist = new SetParamsList();
			List<NameValuePair> paramList = new ArrayList<NameValuePair>();
			if (!"".equals(uid)) {
				paramList.add(new BasicNameValuePair("uid", uid));
			}
			if (!"".equals(cname)) {
				paramList.add(new BasicNameValuePair("cname", cname));
			}
			if (!"".equals(separator)) {
				paramList.add(new BasicNameValuePair("separator", separator));
			}
			paramList = parlist.paramListset(DataAnalyctx,"columnclick", etime, paramList);
			Start ss = new Start();
			reslut = ss.starttimeapp(DataAnalyctx, paramList,UrlContents.columnclick,appid);
		}

		return reslut;
	}

	/**
	 * 稿件点击
	 */
	public String articleclickDateAnaly(String uid,String cname,String aid,String bid,String rt,String separator) {
		String etime = String.valueOf(System.currentTimeMillis());

		String reslut = "";
		// 当不空，且不为0时，使用定时批量发送接口
		if (!"".equals(timespan) 
				&& timespan != null && !"0".equals(timespan)) {
			db.open();
			// The article click fills the aid, bid and rt slots (sixth to eighth), next to cname
			// and separator.
			long num = db.insertContact("articleclick",uid,"","",cname,aid,bid,rt,"","","","",etime,"","",separator,"");
			reslut = String.valueOf(num);
			db.close();
			return reslut;
		} else {
			SetParamsList parlist = new SetParamsList();
			List<NameValuePair> paramList = new ArrayList<NameValuePair>();
			if (!"".equals(uid)) {
				paramList.add(new BasicNameValuePair("uid", uid));
			}
			if (!"".equals(cname)) {
				paramList.add(new BasicNameValuePair("cname", cname));
			}
			if (!"".equals(aid)) {
				paramList.add(new BasicNameValuePair("aid", aid));
			}
			if (!"".equals(bid)) {
				paramList.add(new BasicNameValuePair("bid", bid));
			}
			if (!"".equals(rt)) {
				paramList.add(new BasicNameValuePair("rt", rt));
			}
			if (!"".equals(separator)) {
				paramList.add(new BasicNameValuePair("separator", separator));
			}
			paramList = parlist.paramListset(DataAnalyctx,"articleclick", etime, paramList);
			Start ss = new Start();
			reslut = ss.starttimeapp(DataAnalyctx, paramList,UrlContents.articleclick,appid);
		}

		return reslut;
	}
	
	/**
	 * 稿件阅读数
	 */
	public String articleviewDateAnaly(String uid,String cname, String aid, String separator) {
		String etime = String.valueOf(System.currentTimeMillis());
		String reslut = "";
		// 当不空，且不为0时，使用定时批量发送接口
		if (!"".equals(timespan)&& timespan != null && !"0".equals(timespan)) {
			db.open();
			// Unlike appinit and columnclick, this branch does not return early; the row id
			// reaches the caller through the shared return at the end.
			long num = db.insertContact("articleview",uid,"","",cname,aid,"","","","","","",etime,"","",separator,"");
			reslut = String.valueOf(num);
			db.close();
		} else {
			SetParamsList parlist = new SetParamsList();
			List<NameValuePair> paramList = new ArrayList<NameValuePair>();
			if (!"".equals(uid)) {
				paramList.add(new BasicNameValuePair("uid", uid));
			}
			if (!"".equals(cname)) {
				paramList.add(new BasicNameValuePair("cname", cname));
			}
			if (!"".equals(aid)) {
				paramList.add(new BasicNameValuePair("aid", aid));
			}
			if (!"".equals(separator)) {
				paramList.add(new BasicNameValuePair("separator", separator));
			}
			paramList = parlist.paramListset(DataAnalyctx,"articleview", etime, paramList);
			Start ss = new Start();
			reslut = ss.starttimeapp(DataAnalyctx, paramList,UrlContents.articleview,appid);
		}

		return reslut;
	}
	
	/**
	 * 评论上传接口
	 */
	public String articlecommentDateAnaly(String uid,String cname, String aid,String separator) {
		
		String etime = String.valueOf(System.currentTimeMillis());
		String reslut = "";

		// 当不空，且不为0时，使用定时批量发送接口
		if (!"".equals(timespan)
				&& timespan != null && !"0".equals(timespan)) {
			db.open();
			// Uses the same slot layout as articleview, differing only in the event type string
			// and the endpoint.
			long num = db.insertContact("articlecomment",uid,"","",cname,aid,"","","","","","",etime,"","",separator,"");
			reslut = String.valueOf(num);
			db.close();
		} else {
			SetParamsList parlist = new SetParamsList();
			List<NameValuePair> paramList = new ArrayList<NameValuePair>();
			if (!"".equals(uid)) {
				paramList.add(new BasicNameValuePair("uid", uid));
			}
			if (!"".equals(cname)) {
				paramList.add(new BasicNameValuePair("cname", cname));
			}
			if (!"".equals(aid)) {
				paramList.add(new BasicNameValuePair("aid", aid));
			}
			if (!"".equals(separator)) {
				paramList.add(new BasicNameValuePair("separator", separator));
			}
			paramList = parlist.paramListset(DataAnalyctx,"articlecomment", etime, paramList);
			Start ss = new Start();
			reslut = ss.starttimeapp(DataAnalyctx, paramList,UrlContents.articlecomment,appid);
		}

		return reslut;
	}

	/**
	 *  分享
	 */
	public String shareDateAnaly(String uid,String cname, String aid,String separator) {
		
		String etime = String.valueOf(System.currentTimeMillis());
		String reslut = "";

		// 当不空，且不为0时，使用定时批量发送接口
		if (!"".equals(timespan)
				&& timespan != null && !"0".equals(timespan)) {
			db.open();
			// The event type stored and sent is "articleshare", not the method's own name.
			long num = db.insertContact("articleshare",uid,"","",cname,aid,"","","","","","",etime,"","",separator,"");
			reslut = String.valueOf(num);
			db.close();
		} else {
			SetParamsList parlist = new SetParamsList();
			List<NameValuePair> paramList = new ArrayList<NameValuePair>();
			if (!"".equals(uid)) {
				paramList.add(new BasicNameValuePair("uid", uid));
			}
			if (!"".equals(cname)) {
				paramList.add(new BasicNameValuePair("cname", cname));
			}
			if (!"".equals(aid)) {
				paramList.add(new BasicNameValuePair("aid", aid));
			}
			if (!"".equals(separator)) {
				paramList.add(new BasicNameValuePair("separator", separator));
			}
			paramList = parlist.paramListset(DataAnalyctx,"articleshare", etime, paramList);
			Start ss = new Start();
			reslut = ss.starttimeapp(DataAnalyctx, paramList,UrlContents.articleshare,appid);
		}

		return reslut;
	}

		
	/**
	 *  收藏
	 */
	public String articlefavoriteDateAnaly(String uid,String cname, String aid,String separator) {
		
		String etime = String.valueOf(System.currentTimeMillis());
		String reslut = "";

		// 当不空，且不为0时，使用定时批量发送接口
		if (!"".equals(timespan) && timespan != null && !"0".equals(timespan)) {
			db.open();
			// The favorite event uses the same cname, aid and separator slots as the other article
			// events.
			long num = db.insertContact("articlefavorite",uid,"","",cname,aid,"","","","","","",etime,"","",separator,"");
			reslut = String.valueOf(num);
			db.close();
		} else {
			SetParamsList parlist = new SetParamsList();
			List<NameValuePair> paramList = new ArrayList<NameValuePair>();
			if (!"".equals(uid)) {
				paramList.add(new BasicNameValuePair("uid", uid));
			}
			if (!"".equals(cname)) {
				paramList.add(new BasicNameValuePair("cname", cname));
			}
			if (!"".equals(aid)) {
				paramList.add(new BasicNameValuePair("aid", aid));
			}
			if (!"".equals(separator)) {
				paramList.add(new BasicNameValuePair("separator", separator));
			}
			paramList = parlist.paramListset(DataAnalyctx,"articlefavorite", etime, paramList);
			Start ss = new Start();
			reslut = ss.starttimeapp(DataAnalyctx, paramList,UrlContents.articlefavorite,appid);
		}
		
		return reslut;
		
	}
	
	/**
	 *  返回
	 */
	public String articlereturnDateAnaly(String uid,String cname, String aid,String separator) {
		
		String etime = String.valueOf(System.currentTimeMillis());
		String reslut = "";

		// 当不空，且不为0时，使用定时批量发送接口
		if (!"".equals(timespan) && timespan != null && !"0".equals(timespan)) {
			db.open();
			// The return event stores uid, cname, aid and separator in the same slots as the other
			// article events.
			long num = db.insertContact("articlereturn",uid,"","",cname,aid,"","","","","","",etime,"","",separator,"");
			reslut = String.valueOf(num);
			db.close();
		} else {
			SetParamsList parlist = new SetParamsList();
			List<NameValuePair> paramList = new ArrayList<NameValuePair>();
			if (!"".equals(uid)) {
				paramList.add(new BasicNameValuePair("uid", uid));
			}
			if (!"".equals(cname)) {
				paramList.add(new BasicNameValuePair("cname", cname));
			}
			if (!"".equals(aid)) {
				paramList.add(new BasicNameValuePair("aid", aid));
			}
			if (!"".equals(separator)) {
				paramList.add(new BasicNameValuePair("separator", separator));
			}
			paramList = parlist.paramListset(DataAnalyctx,"articlereturn", etime, paramList);
			Start ss = new Start();
			reslut = ss.starttimeapp(DataAnalyctx, paramList,UrlContents.articlereturn,appid);
		}
		
		return reslut;
		
	}
	
	/**
	 *  删除收藏
	 */
	public String nofavarticleDateAnaly(String uid,String aid, String bid, String kwJson) {
		
		String etime = String.valueOf(System.currentTimeMillis());
		String reslut = "";

		// 当不空，且不为0时，使用定时批量发送接口
		if (!"".equals(timespan) && timespan != null && !"0".equals(timespan)) {
			db.open();
			// The keyword JSON goes into the fifteenth slot, while bid uses the seventh; cname and
			// separator stay empty.
			long num = db.insertContact("nofavarticle",uid,"","","",aid,bid,"","","","","",etime,"",kwJson,"","");
			reslut = String.valueOf(num);
			db.close();
		} else {
			SetParamsList parlist = new SetParamsList();
			List<NameValuePair> paramList = new ArrayList<NameValuePair>();
			if (!"".equals(uid)) {
				paramList.add(new BasicNameValuePair("uid", uid));
			}
			if (!"".equals(aid)) {
				paramList.add(new BasicNameValuePair("aid", aid));
			}
			if (!"".equals(bid)) {
				paramList.add(new BasicNameValuePair("bid", bid));
			}
			if (!"".equals(kwJson)) {
				// The JSON is sent under the key "keywords", not under the parameter's name.
				paramList.add(new BasicNameValuePair("keywords", kwJson));
			}
			paramList = parlist.paramListset(DataAnalyctx,"nofavarticle", etime, paramList);
			Start ss = new Start();
			reslut = ss.starttimeapp(DataAnalyctx, paramList,UrlContents.nofavarticle,appid);
		}
		
		return reslut;
		
	}
	
	/**
	 *  点赞
	 */
	public String articlelikeDateAnaly(String uid,String cname, String aid,String separator) {
		
		String etime = String.valueOf(System.currentTimeMillis());
		String reslut = "";

		// 当不空，且不为0时，使用定时批量发送接口
		if (!"".equals(timespan) && timespan != null && !"0".equals(timespan)) {
			db.open();
			// The like event fills the same slots as the other article events, keyed by
			// "articlelike".
			long num = db.insertContact("articlelike",uid,"","",cname,aid,"","","","","","",etime,"","",separator,"");
			reslut = String.valueOf(num);
			db.close();
		} else {
			SetParamsList parlist = new SetParamsList();
			List<NameValuePair> paramList = new ArrayList<NameValuePair>();
			if (!"".equals(uid)) {
				paramList.add(new BasicNameValuePair("uid", uid));
			}
			if (!"".equals(cname)) {
				paramList.add(new BasicNameValuePair("cname", cname));
			}
			if (!"".equals(aid)) {
				paramList.add(new BasicNameValuePair("aid", aid));
			}
			if (!"".equals(separator)) {
				paramList.add(new BasicNameValuePair("separator", separator));
			}
			paramList = parlist.paramListset(DataAnalyctx,"articlelike", etime, paramList);
			Start ss = new Start();
			reslut = ss.starttimeapp(DataAnalyctx, paramList,UrlContents.articlelike,appid);
		}
		
		return reslut;
		
	}
	
	/**
	 * 热点实时上传，发送推荐日志
	 */
	public String recDateAnaly(String uid, String cname, String aid,String bid, String rule_view,String param_view,String row,String rule,String attrs,String separator,boolean debug) {

			
		// There is no timespan check here, so recommendation requests are never stored locally and
		// are always sent at once.
		String eventType = "rec";
		String etime = String.valueOf(System.currentTimeMillis());
		//方法执行时间记录
		long startTime = System.currentTimeMillis();
		
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		if (!"".equals(uid)) {
			paramList.add(new BasicNameValuePair("uid", uid));
		}
		if (!"".equals(aid)) {
			paramList.add(new BasicNameValuePair("aid", aid));
		}
		if (!"".equals(bid)) {
			paramList.add(new BasicNameValuePair("bid", bid));
		}
		if (!"".equals(cname)) {
			paramList.add(new BasicNameValuePair("cname", cname));
		}
		if(!"".equals(rule)){
			paramList.add(new BasicNameValuePair("rule", rule));
		}
		// rule_view and param_view are always sent; an empty value becomes "false", so the server
		// always receives both keys.
		if ("".equals(rule_view)) {rule_view="false";}
		paramList.add(new BasicNameValuePair("rule_view", rule_view));
		if ("".equals(param_view)) {param_view="false";}
		paramList.add(new BasicNameValuePair("param_view", param_view));
		if (!"".equals(row)) {
			paramList.add(new BasicNameValuePair("row", row));
		}

		if(!"".equals(attrs)){
			paramList.add(new BasicNameValuePair("attrs", attrs));
		}
		if(!"".equals(attrs)){
			paramList.add(new BasicNameValuePair("separator", separator));
		}

		// debug is always sent, as the text "true" or "false".
		paramList.add(new BasicNameValuePair("debug", String.valueOf(debug)));
	
		SetParamsList parlist = new SetParamsList();

		paramList = parlist.paramListset(DataAnalyctx, eventType, etime,
				paramList);
		Start ss = new Start();
		String result = ss.starttimeapp(DataAnalyctx, paramList,UrlContents.rec,appid);
		//记录新闻实时推荐日志
		Log.i(TAG, "实时发送请求,返回结果:"+result+";cname="+cname+";aid="+aid+";bid="+bid+";rule_view="+rule_view+";param_view="+param_view+";row="+row+";rule"+rule+";attrs"+attrs+";separator"+separator+"\n执行时间:"+((System.currentTimeMillis()-startTime)/1000f)+"秒");
		return result;
	}
	
	/**
	 * 热点实时上传，发送关键字提取日志
	 */
	public String keywords(String appid, String aid, boolean debug) {

		
		long now = System.currentTimeMillis();

		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		if (!"".equals(appid)) {
			paramList.add(new BasicNameValuePair("appid", appid));
		}
		if (!"".equals(aid)) {
			paramList.add(new BasicNameValuePair("aid", aid));
		}
		// The debug pair is sent only when debug is true; a false value leaves the key out
		// entirely.
		if (debug) {
			paramList.add(new BasicNameValuePair("debug", String.valueOf(debug)));
		}
		// The list is sent without going through paramListset, so "t" is the only timestamp in
		// this request.
		paramList.add(new BasicNameValuePair("t", String.valueOf(now)));

	
		Start ss = new Start();
		String result = ss.starttimeapp(DataAnalyctx, paramList,UrlContents.keywords,appid);
		Log.i(TAG, "实时发送请求,返回结果:"+result+";appid="+appid+";aid="+aid+";debug="+debug+";\n执行时间:"+((System.currentTimeMillis()-now)/1000f)+"秒");
		return result;
	}
	
	/**
	 * 历史记录
	 */
	public String historyRecs(String appid,String start,String count) {

		long now = System.currentTimeMillis();

		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		if (!"".equals(appid)) {
			paramList.add(new BasicNameValuePair("appid", appid));
		}
		if (!"".equals(start)) {
			paramList.add(new BasicNameValuePair("start", start));
		}
		if (!"".equals(count)) {
			paramList.add(new BasicNameValuePair("count", count));
		}

		// The device id from DeviceParam is sent under "dev" in every request, whatever the other
		// arguments are.
		DeviceParam  param = com.galvovex.sdk.DeviceParam.newInstance(DataAnalyctx);
		paramList.add(new BasicNameValuePair("dev", param.devId));
	
		Start ss = new Start();
		String result = ss.starttimeapp(DataAnalyctx, paramList,UrlContents.historyrecs,appid);
		Log.i(TAG, "实时发送请求,返回结果:"+result+";appid="+appid+";start="+start+";count="+count+";\n执行时间:"+((System.currentTimeMillis()-now)/1000f)+"秒");
		return result;
	}
	
	/**
	 * 热点实时上传，发送曝光日志
	 */
	public String reczsDateAnaly(String uid, String cname,String aid, String bid, String row, String rtype,String separator,String debug) {
		
		// Impressions use the event type "recshow" both for the stored row and for the request.
		String eventType = "recshow";
		String etime = String.valueOf(System.currentTimeMillis());
		
		// 当不空，且不为0时，使用定时批量发送接口
		if (!"".equals(timespan) && timespan != null && !"0".equals(timespan)) {
			db.open();
			// The row, rtype and debug slots are filled only by this method. debug is stored as
			// passed in, because the empty-to-"false" default is applied only in the direct
			// branch.
			long num = db.insertContact(eventType,uid,"","",cname,aid,bid,"","","",row,rtype,etime,"","",separator,debug);
			String result = String.valueOf(num);
			db.close();
			return result;
		} else {

		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		if (!"".equals(uid)) {
			paramList.add(new BasicNameValuePair("uid", uid));
		}
		if (!"".equals(aid)) {
			paramList.add(new BasicNameValuePair("aid", aid));
		}
		if (!"".equals(bid)) {
			paramList.add(new BasicNameValuePair("bid", bid));
		}
		if (!"".equals(cname)) {
			paramList.add(new BasicNameValuePair("cname", cname));
		}
		if(!"".equals(row)){
			paramList.add(new BasicNameValuePair("row", row));
		}
		// An empty debug becomes "false". param_view is always "false", and rtype is added even
		// when it is empty.
		if("".equals(debug))debug="false";
		paramList.add(new BasicNameValuePair("debug", debug));
		paramList.add(new BasicNameValuePair("param_view", "false"));
		paramList.add(new BasicNameValuePair("rtype", rtype));
		// separator is added only when it is non-empty.
		if(!"".equals(separator)){
			paramList.add(new BasicNameValuePair("separator", separator));
		}
	
		SetParamsList parlist = new SetParamsList();

		paramList = parlist.paramListset(DataAnalyctx, eventType, etime,
				paramList);
		Start ss = new Start();
		String result = ss.starttimeapp(DataAnalyctx,paramList,UrlContents.recshow,appid);
		return result;
		}
	}
	
	/**
	 * 稿件阅读数
	 */
	public String articleDateAnaly(String aid, String bid,String etimeapp) {

		
		String etime = String.valueOf(System.currentTimeMillis());
		
		// 当不空，且不为0时，使用定时批量发送接口
		if (!"".equals(timespan) && timespan != null && !"0".equals(timespan)) {
			db.open();
			// Batch mode stores only aid, bid and the current timestamp; the caller's etimeapp is
			// not kept.
			long num = db.insertContact("article","","","","",aid,bid,"","","","","",etime,"","","","");
			String result = String.valueOf(num);
			db.close();
			return result;
		} else {

		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		// "t" carries the call time, while the caller's own time is sent separately under "etime".
		paramList.add(new BasicNameValuePair("t",etime));
		if (!"".equals(aid)) {
			paramList.add(new BasicNameValuePair("aid", aid));
		}
		if (!"".equals(bid)) {
			paramList.add(new BasicNameValuePair("bid", bid));
		}
		// The condition tests the local timestamp, which String.valueOf of a long never leaves
		// empty, so etimeapp is always sent under the key "etime".
		if (!"".equals(etime)) {
			paramList.add(new BasicNameValuePair("etime", etimeapp));
		}

	
		SetParamsList parlist = new SetParamsList();

		paramList = parlist.paramListset(DataAnalyctx, "article", etime, paramList);
		Start ss = new Start();
		String result = ss.starttimeapp(DataAnalyctx,paramList,UrlContents.article,appid);
		return result;
		}
	}
}
