/*
 * Turns JSON text into the app's entity objects with Gson, one static method per entity type. Most
 * methods read a JSON array into a typed LinkedList through a TypeToken, then copy its elements
 * into a new ArrayList. Any exception is caught and printed, and whatever the ArrayList holds is
 * returned, which is empty when parsing failed. The other methods read a single JSON object
 * straight into its class and let Gson's exceptions reach the caller. Each call builds its own
 * Gson instance, so the methods share no state and need no call order.
 */
package com.zaldavia.lyt.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaldavia.lyt.http.entity.CardEntity;
import com.zaldavia.lyt.bean.CardShowOp;
import com.zaldavia.lyt.bean.CategoryItem;
import com.zaldavia.lyt.http.entity.CommentItem;
import com.zaldavia.lyt.http.entity.LinyihaoCategoryEntity;
import com.zaldavia.lyt.http.entity.LinyihaoItemEntity;
import com.zaldavia.lyt.http.entity.MarqueeEntity;
import com.zaldavia.lyt.http.entity.MyPmEntity;
import com.zaldavia.lyt.http.entity.News_Entity;
import com.zaldavia.lyt.http.entity.SayBannerEntity;
import com.zaldavia.lyt.http.entity.SayEntity;
import com.zaldavia.lyt.bean.SayHotEntity;
import com.zaldavia.lyt.bean.ScoreDetailEntity;
import com.zaldavia.lyt.bean.ScoreExchangeEntity;
import com.zaldavia.lyt.http.entity.ScreenBtnEntity;
import com.zaldavia.lyt.http.entity.SearchHotItem;
import com.zaldavia.lyt.http.entity.ServiceItem;
import com.zaldavia.lyt.http.entity.special.SpecialV5Entity;
import com.zaldavia.lyt.http.entity.special.SpecialV5Entity_func_btns;
import com.zaldavia.lyt.http.entity.special.SpecialV5Entity_func_pic_4;
import com.zaldavia.lyt.http.entity.special.SpecialV5Entity_news_pic_flow;
import com.zaldavia.lyt.http.entity.special.SpecialV5Entity_news_video_flow;
import com.zaldavia.lyt.http.entity.special.SpecialV5Entity_pk;
import com.zaldavia.lyt.bean.SubscribeEntity;
import com.zaldavia.lyt.http.entity.TalkEntity;
import com.zaldavia.lyt.http.entity.TalkListItem;
import com.zaldavia.lyt.http.entity.TimeLineModel;
import com.zaldavia.lyt.http.entity.VideoBean;
import com.zaldavia.lyt.http.entity.pkresult;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Gson解析类，常用方法封装
 * 
 */
public class GsonParse {

	// 滚动消息
	public static ArrayList<MarqueeEntity> ParseMarqueeEntityList(String jsonData) {
		// The anonymous TypeToken subclass keeps the generic element type at runtime. A plain
		// LinkedList.class would lose it to erasure, and Gson would then fill the list with
		// generic maps instead of MarqueeEntity objects.
		Type listtype = new TypeToken<LinkedList<MarqueeEntity>>() {
		}.getType();
		// Created before the try so the method can still return it when parsing throws. It stays
		// empty in that case, because nothing is added until fromJson has finished.
		List<MarqueeEntity> objlist = new ArrayList<MarqueeEntity>();

		try {
			Gson gson = new Gson();
			// For input such as [{...},{...}] Gson returns a LinkedList of two entries. Malformed
			// text, or a JSON object where an array is expected, throws JsonSyntaxException, which
			// the catch below absorbs.
			LinkedList<MarqueeEntity> news = gson.fromJson(jsonData, listtype);
			// When Gson yields null, for example for a null argument, iterator() throws
			// NullPointerException. That is caught as well, so the caller gets an empty list
			// rather than null.
			Iterator<MarqueeEntity> i = news.iterator();
			while (i.hasNext()) {
				MarqueeEntity obj = i.next();
				objlist.add(obj);
			}

		} catch (Exception e) {
			// The error is only printed, so a failed parse and an empty array [] look the same to
			// the caller: both return a list of size 0.
			e.printStackTrace();
		}
		// The cast always succeeds, since objlist was created as an ArrayList.
		return (ArrayList<MarqueeEntity>) objlist;
	}

	// 历史上的这天
	public static ArrayList<TimeLineModel> ParseTimeLineModelList(String jsonData) {
		Type listtype = new TypeToken<LinkedList<TimeLineModel>>() {
		}.getType();
		List<TimeLineModel> objlist = new ArrayList<TimeLineModel>();

		try {
			Gson gson = new Gson();
			// Same two-step pattern as the marquee parser: the whole array is parsed first and
			// only then copied. The result therefore holds either every element or none.
			LinkedList<TimeLineModel> news = gson.fromJson(jsonData, listtype);
			Iterator<TimeLineModel> i = news.iterator();
			while (i.hasNext()) {
				TimeLineModel obj = i.next();
				objlist.add(obj);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return (ArrayList<TimeLineModel>) objlist;
	}

	// 首页导航
	public static ArrayList<CategoryItem> ParseCategoryItem(String jsonData) {
		Type listtype = new TypeToken<LinkedList<CategoryItem>>() {
		}.getType();
		List<CategoryItem> objlist = new ArrayList<CategoryItem>();

		try {
			Gson gson = new Gson();
			// Element order from the JSON array is kept, because both the LinkedList and the
			// copying loop preserve insertion order.
			LinkedList<CategoryItem> news = gson.fromJson(jsonData, listtype);
			Iterator<CategoryItem> i = news.iterator();
			while (i.hasNext()) {
				CategoryItem obj = i.next();
				objlist.add(obj);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return (ArrayList<CategoryItem>) objlist;
	}

	// 新闻缩略图
	public static ArrayList<News_Entity.thumb> ParseNewsThumbList(String jsonData) {
		Type listtype = new TypeToken<LinkedList<News_Entity.thumb>>() {
		}.getType();
		List<News_Entity.thumb> objlist = new ArrayList<News_Entity.thumb>();

		try {
			Gson gson = new Gson();
			// Elements are the nested News_Entity.thumb type. JSON fields without a matching
			// member are skipped by Gson, and members missing from the JSON keep their default
			// values.
			LinkedList<News_Entity.thumb> news = gson.fromJson(jsonData, listtype);
			Iterator<News_Entity.thumb> i = news.iterator();
			while (i.hasNext()) {
				News_Entity.thumb obj = i.next();
				objlist.add(obj);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return (ArrayList<News_Entity.thumb>) objlist;
	}

	// 筛选功能按钮
	public static ArrayList<ScreenBtnEntity> ParseScreenBtnList(String jsonData) {
		Type listtype = new TypeToken<LinkedList<ScreenBtnEntity>>() {
		}.getType();
		List<ScreenBtnEntity> objlist = new ArrayList<ScreenBtnEntity>();

		try {
			Gson gson = new Gson();
			// A JSON null element, as in [null, {...}], comes through as a null entry and is
			// copied unchanged, so code iterating the result may meet null items.
			LinkedList<ScreenBtnEntity> news = gson.fromJson(jsonData, listtype);
			Iterator<ScreenBtnEntity> i = news.iterator();
			while (i.hasNext()) {
				ScreenBtnEntity obj = i.next();
				objlist.add(obj);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return (ArrayList<ScreenBtnEntity>) objlist;
	}

	// 订阅大厅
	public static ArrayList<SubscribeEntity> ParseSubscribesTempList(String jsonData) {
		Type listtype = new TypeToken<LinkedList<SubscribeEntity>>() {
		}.getType();
		List<SubscribeEntity> objlist = new ArrayList<SubscribeEntity>();
		try {
			Gson gson = new Gson();
			// An array of subscription objects is expected here. A bare object at the top level
			// fails the parse, and the method then returns an empty list.
			LinkedList<SubscribeEntity> subscribes = gson.fromJson(jsonData, listtype);
			Iterator<SubscribeEntity> i = subscribes.iterator();
			while (i.hasNext()) {
				SubscribeEntity obj = i.next();
				objlist.add(obj);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return (ArrayList<SubscribeEntity>) objlist;
	}

	// 服务
	public static ArrayList<ServiceItem> ParseServiceList(String jsonData) {
		Type listtype = new TypeToken<LinkedList<ServiceItem>>() {
		}.getType();
		List<ServiceItem> objlist = new ArrayList<ServiceItem>();
		try {
			Gson gson = new Gson();
			// Duplicate objects in the array become separate entries. Nothing here filters or
			// merges them.
			LinkedList<ServiceItem> items = gson.fromJson(jsonData, listtype);
			Iterator<ServiceItem> i = items.iterator();
			while (i.hasNext()) {
				ServiceItem obj = i.next();
				objlist.add(obj);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return (ArrayList<ServiceItem>) objlist;
	}

	// 评论列表
	public static ArrayList<CommentItem> ParseCommentTempList(String jsonData) {
		Type listtype = new TypeToken<LinkedList<CommentItem>>() {
		}.getType();
		List<CommentItem> objlist = new ArrayList<CommentItem>();
		try {
			Gson gson = new Gson();
			// Same type and steps as parseJsonPlStr further down, so both return equal lists for
			// the same input.
			LinkedList<CommentItem> news = gson.fromJson(jsonData, listtype);
			Iterator<CommentItem> i = news.iterator();
			while (i.hasNext()) {
				CommentItem obj = i.next();
				objlist.add(obj);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return (ArrayList<CommentItem>) objlist;
	}

	// 积分明细
	public static ArrayList<ScoreDetailEntity> ParseScoreDetailTempList(String jsonData) {
		Type listtype = new TypeToken<LinkedList<ScoreDetailEntity>>() {
		}.getType();
		List<ScoreDetailEntity> objlist = new ArrayList<ScoreDetailEntity>();
		try {
			Gson gson = new Gson();
			// Each ScoreDetailEntity is built by Gson through reflection on its fields. No
			// per-item validation happens before it is added.
			LinkedList<ScoreDetailEntity> news = gson.fromJson(jsonData, listtype);
			Iterator<ScoreDetailEntity> i = news.iterator();
			while (i.hasNext()) {
				ScoreDetailEntity obj = i.next();
				objlist.add(obj);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return (ArrayList<ScoreDetailEntity>) objlist;
	}

	// 积分兑换
	public static ArrayList<ScoreExchangeEntity> ParseScoreExchangeEntityTempList(String jsonData) {

		Type listtype = new TypeToken<LinkedList<ScoreExchangeEntity>>() {
		}.getType();
		List<ScoreExchangeEntity> objlist = new ArrayList<ScoreExchangeEntity>();
		try {
			Gson gson = new Gson();
			// If the array is well formed but one element has a field of the wrong JSON type, Gson
			// throws for the whole array. The result is then empty, not partial.
			LinkedList<ScoreExchangeEntity> news = gson.fromJson(jsonData, listtype);
			Iterator<ScoreExchangeEntity> i = news.iterator();
			while (i.hasNext()) {
				ScoreExchangeEntity obj = i.next();
				objlist.add(obj);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return (ArrayList<ScoreExchangeEntity>) objlist;
	}

	// 新闻列表
	public static ArrayList<News_Entity.news> ParseNewsTempList(String jsonData) {
		Type listtype = new TypeToken<LinkedList<News_Entity.news>>() {
		}.getType();
		List<News_Entity.news> objlist = new ArrayList<News_Entity.news>();
		try {
			Gson gson = new Gson();
			// A top-level JSON null parses to null here, and the following iterator() call turns
			// it into an empty result through the catch.
			LinkedList<News_Entity.news> news1 = gson.fromJson(jsonData, listtype);
			Iterator<News_Entity.news> i = news1.iterator();
			while (i.hasNext()) {
				News_Entity.news obj = i.next();
				objlist.add(obj);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return (ArrayList<News_Entity.news>) objlist;
	}

	// 短视频列表
	public static ArrayList<VideoBean> ParseVideoBeanTempList(String jsonData) {
		// Rows in the form of the short-video list answer; an empty list on any parse error.
		Type listtype = new TypeToken<LinkedList<VideoBean>>() {
		}.getType();
		List<VideoBean> objlist = new ArrayList<VideoBean>();
		try {
			Gson gson = new Gson();
			LinkedList<VideoBean> videos = gson.fromJson(jsonData, listtype);
			Iterator<VideoBean> i = videos.iterator();
			while (i.hasNext()) {
				VideoBean obj = i.next();
				objlist.add(obj);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return (ArrayList<VideoBean>) objlist;
	}

	// 名医名言-幻灯
	public static ArrayList<SayBannerEntity> ParseSayBannerEntityTempList(String jsonData) {
		Type listtype = new TypeToken<LinkedList<SayBannerEntity>>() {
		}.getType();
		List<SayBannerEntity> objlist = new ArrayList<SayBannerEntity>();
		try {
			Gson gson = new Gson();
			// Banner items come back in array order, which is the order in which a caller would
			// receive them for display.
			LinkedList<SayBannerEntity> news = gson.fromJson(jsonData, listtype);
			Iterator<SayBannerEntity> i = news.iterator();
			while (i.hasNext()) {
				SayBannerEntity obj = i.next();
				objlist.add(obj);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return (ArrayList<SayBannerEntity>) objlist;
	}

	// 名医名言-热门
	public static ArrayList<SayHotEntity> ParseSayHotEntityTempList(String jsonData) {
		Type listtype = new TypeToken<LinkedList<SayHotEntity>>() {
		}.getType();
		List<SayHotEntity> objlist = new ArrayList<SayHotEntity>();
		try {
			Gson gson = new Gson();
			// Nested objects inside each SayHotEntity are built in the same pass, so one bad
			// nested value empties the whole result.
			LinkedList<SayHotEntity> news = gson.fromJson(jsonData, listtype);
			Iterator<SayHotEntity> i = news.iterator();
			while (i.hasNext()) {
				SayHotEntity obj = i.next();
				objlist.add(obj);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return (ArrayList<SayHotEntity>) objlist;
	}

	// 林医号分类
	public static ArrayList<LinyihaoCategoryEntity> ParseLinyihaoCategoryEntityTempList(String jsonData) {
		Type listtype = new TypeToken<LinkedList<LinyihaoCategoryEntity>>() {
		}.getType();
		List<LinyihaoCategoryEntity> objlist = new ArrayList<LinyihaoCategoryEntity>();
		try {
			Gson gson = new Gson();
			// The entries are copied into an ArrayList so callers get indexed access regardless of
			// the LinkedList Gson builds.
			LinkedList<LinyihaoCategoryEntity> news = gson.fromJson(jsonData, listtype);
			Iterator<LinyihaoCategoryEntity> i = news.iterator();
			while (i.hasNext()) {
				LinyihaoCategoryEntity obj = i.next();
				objlist.add(obj);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return (ArrayList<LinyihaoCategoryEntity>) objlist;
	}

	// 林医号列表
	public static ArrayList<LinyihaoItemEntity> ParseLinyihaoItemEntityTempList(String jsonData) {
		Type listtype = new TypeToken<LinkedList<LinyihaoItemEntity>>() {
		}.getType();
		List<LinyihaoItemEntity> objlist = new ArrayList<LinyihaoItemEntity>();
		try {
			Gson gson = new Gson();
			// Reads arrays of the same LinyihaoItemEntity type that ParseLinyihaoItemEntity reads
			// as a single object.
			LinkedList<LinyihaoItemEntity> news = gson.fromJson(jsonData, listtype);
			Iterator<LinyihaoItemEntity> i = news.iterator();
			while (i.hasNext()) {
				LinyihaoItemEntity obj = i.next();
				objlist.add(obj);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return (ArrayList<LinyihaoItemEntity>) objlist;
	}

	// v5专题
	public static SpecialV5Entity ParseSpecialV5Entity(String jsonData) {
		// There is no try/catch here, unlike the list parsers. Malformed JSON throws
		// JsonSyntaxException to the caller, and a null argument makes Gson return null.
		Gson gson = new Gson();
		return gson.fromJson(jsonData, SpecialV5Entity.class);
	}

	// 林医号详细信息
	public static LinyihaoItemEntity ParseLinyihaoItemEntity(String jsonData) {
		Gson gson = new Gson();
		// A JSON array passed here instead of an object makes Gson throw, because the target is a
		// single class.
		return gson.fromJson(jsonData, LinyihaoItemEntity.class);
	}

	// 面对面或视频
	public static ArrayList<TalkEntity> ParseTalkEntityList(String jsonData) {
		Type listtype = new TypeToken<LinkedList<TalkEntity>>() {
		}.getType();
		List<TalkEntity> objlist = new ArrayList<TalkEntity>();

		try {
			Gson gson = new Gson();
			// Each element becomes a TalkEntity. The single-object variant below reads the same
			// type without the catch.
			LinkedList<TalkEntity> news = gson.fromJson(jsonData, listtype);
			Iterator<TalkEntity> i = news.iterator();
			while (i.hasNext()) {
				TalkEntity obj = i.next();
				objlist.add(obj);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return (ArrayList<TalkEntity>) objlist;
	}

	public static TalkEntity ParseTalkEntity(String jsonData) {
		Gson gson = new Gson();
		// Callers must handle both a thrown parse error and a null return themselves.
		return gson.fromJson(jsonData, TalkEntity.class);
	}

	// 首页关注按钮信息
	public static ArrayList<SpecialV5Entity_func_btns> Parsefunc_btnsList(String jsonData) {
		Type listtype = new TypeToken<LinkedList<SpecialV5Entity_func_btns>>() {
		}.getType();
		List<SpecialV5Entity_func_btns> objlist = new ArrayList<SpecialV5Entity_func_btns>();

		try {
			Gson gson = new Gson();
			// Parses the array of function buttons that belong to SpecialV5Entity. The result is
			// empty on any failure.
			LinkedList<SpecialV5Entity_func_btns> news = gson.fromJson(jsonData, listtype);
			Iterator<SpecialV5Entity_func_btns> i = news.iterator();
			while (i.hasNext()) {
				SpecialV5Entity_func_btns obj = i.next();
				objlist.add(obj);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return (ArrayList<SpecialV5Entity_func_btns>) objlist;
	}

	// 关注的图片集锦
	public static ArrayList<SpecialV5Entity_func_pic_4> Parsefunc_pic_4List(String jsonData) {
		Type listtype = new TypeToken<LinkedList<SpecialV5Entity_func_pic_4>>() {
		}.getType();
		List<SpecialV5Entity_func_pic_4> objlist = new ArrayList<SpecialV5Entity_func_pic_4>();

		try {
			Gson gson = new Gson();
			// Same handling for the picture entries of SpecialV5Entity. An input of [] and a parse
			// failure both give size 0.
			LinkedList<SpecialV5Entity_func_pic_4> news = gson.fromJson(jsonData, listtype);
			Iterator<SpecialV5Entity_func_pic_4> i = news.iterator();
			while (i.hasNext()) {
				SpecialV5Entity_func_pic_4 obj = i.next();
				objlist.add(obj);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return (ArrayList<SpecialV5Entity_func_pic_4>) objlist;
	}

	// 关注的图片集锦
	public static ArrayList<SpecialV5Entity_news_pic_flow> Parsenews_pic_flowList(String jsonData) {
		Type listtype = new TypeToken<LinkedList<SpecialV5Entity_news_pic_flow>>() {
		}.getType();
		List<SpecialV5Entity_news_pic_flow> objlist = new ArrayList<SpecialV5Entity_news_pic_flow>();

		try {
			Gson gson = new Gson();
			// Same type-token pattern, here for the picture-flow news entries.
			LinkedList<SpecialV5Entity_news_pic_flow> news = gson.fromJson(jsonData, listtype);
			Iterator<SpecialV5Entity_news_pic_flow> i = news.iterator();
			while (i.hasNext()) {
				SpecialV5Entity_news_pic_flow obj = i.next();
				objlist.add(obj);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return (ArrayList<SpecialV5Entity_news_pic_flow>) objlist;
	}

	// 关注的视频集锦
	public static ArrayList<SpecialV5Entity_news_video_flow> Parsenews_video_flowList(String jsonData) {
		Type listtype = new TypeToken<LinkedList<SpecialV5Entity_news_video_flow>>() {
		}.getType();
		List<SpecialV5Entity_news_video_flow> objlist = new ArrayList<SpecialV5Entity_news_video_flow>();

		try {
			Gson gson = new Gson();
			// Video-flow entries are read the same way; their element order matches the JSON
			// array.
			LinkedList<SpecialV5Entity_news_video_flow> news = gson.fromJson(jsonData, listtype);
			Iterator<SpecialV5Entity_news_video_flow> i = news.iterator();
			while (i.hasNext()) {
				SpecialV5Entity_news_video_flow obj = i.next();
				objlist.add(obj);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return (ArrayList<SpecialV5Entity_news_video_flow>) objlist;
	}

	// 搜索热门关键字
	public static ArrayList<SearchHotItem> ParseSearchHotTempList(String jsonData) {
		Type listtype = new TypeToken<LinkedList<SearchHotItem>>() {
		}.getType();
		List<SearchHotItem> objlist = new ArrayList<SearchHotItem>();
		try {
			Gson gson = new Gson();
			// Hot search keywords arrive as an array of SearchHotItem objects, and the method
			// returns an empty list when that array cannot be read.
			LinkedList<SearchHotItem> news = gson.fromJson(jsonData, listtype);
			Iterator<SearchHotItem> i = news.iterator();
			while (i.hasNext()) {
				SearchHotItem obj = i.next();
				objlist.add(obj);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return (ArrayList<SearchHotItem>) objlist;
	}

	// 私信列表
	public static ArrayList<TalkListItem> ParseTalkListTempList(String jsonData) {
		Type listtype = new TypeToken<LinkedList<TalkListItem>>() {
		}.getType();
		List<TalkListItem> objlist = new ArrayList<TalkListItem>();
		try {
			Gson gson = new Gson();
			// Each private-message list entry is copied in order. A null element stays null.
			LinkedList<TalkListItem> news = gson.fromJson(jsonData, listtype);
			Iterator<TalkListItem> i = news.iterator();
			while (i.hasNext()) {
				TalkListItem obj = i.next();
				objlist.add(obj);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return (ArrayList<TalkListItem>) objlist;
	}

	// 我的心声列表
	public static ArrayList<SayEntity> ParseSayEntityTempList(String jsonData) {
		Type listtype = new TypeToken<LinkedList<SayEntity>>() {
		}.getType();
		List<SayEntity> objlist = new ArrayList<SayEntity>();
		try {
			Gson gson = new Gson();
			// Copied into an ArrayList so indexed access works on the result.
			LinkedList<SayEntity> news = gson.fromJson(jsonData, listtype);
			Iterator<SayEntity> i = news.iterator();
			while (i.hasNext()) {
				SayEntity obj = i.next();
				objlist.add(obj);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return (ArrayList<SayEntity>) objlist;
	}
	
	// 我的卡片列表
	public static ArrayList<CardEntity> ParseCardEntityTempList(String jsonData) {
		Type listtype = new TypeToken<LinkedList<CardEntity>>() {
		}.getType();
		List<CardEntity> objlist = new ArrayList<CardEntity>();

		try {
			Gson gson = new Gson();
			// A card array with N objects yields N entries. A malformed one yields none.
			LinkedList<CardEntity> news = gson.fromJson(jsonData, listtype);
			Iterator<CardEntity> i = news.iterator();
			while (i.hasNext()) {
				CardEntity obj = i.next();
				objlist.add(obj);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return (ArrayList<CardEntity>) objlist;
	}
	// 我的卡片显示 和 操作按钮
	public static ArrayList<CardShowOp> ParseCardShowOpTempList(String jsonData) {

		Type listtype = new TypeToken<LinkedList<CardShowOp>>() {
		}.getType();
		List<CardShowOp> objlist = new ArrayList<CardShowOp>();

		try {
			Gson gson = new Gson();
			// Display and operation entries for cards follow the same all-or-nothing parse.
			LinkedList<CardShowOp> news = gson.fromJson(jsonData, listtype);
			Iterator<CardShowOp> i = news.iterator();
			while (i.hasNext()) {
				CardShowOp obj = i.next();
				objlist.add(obj);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return (ArrayList<CardShowOp>) objlist;
	}

	

	// 评论列表
	public static ArrayList<CommentItem> parseJsonPlStr(String jsonData) {
		Type listtype = new TypeToken<LinkedList<CommentItem>>() {
		}.getType();
		List<CommentItem> objlist = new ArrayList<CommentItem>();
		try {
			Gson gson = new Gson();
			// Same steps and type as ParseCommentTempList, so the two can be swapped without
			// changing results.
			LinkedList<CommentItem> news = gson.fromJson(jsonData, listtype);
			Iterator<CommentItem> i = news.iterator();
			while (i.hasNext()) {
				CommentItem obj = i.next();
				objlist.add(obj);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return (ArrayList<CommentItem>) objlist;
	}

	public static ArrayList<MyPmEntity> ParseMyPmList(String jsonData) {
		// Reads an array of MyPmEntity with the same catch-and-return-empty handling as the other
		// list parsers.
		Type listtype = new TypeToken<LinkedList<MyPmEntity>>() {
		}.getType();
		List<MyPmEntity> objlist = new ArrayList<MyPmEntity>();
		try {
			Gson gson = new Gson();
			LinkedList<MyPmEntity> news = gson.fromJson(jsonData, listtype);
			Iterator<MyPmEntity> i = news.iterator();
			while (i.hasNext()) {
				MyPmEntity obj = i.next();
				objlist.add(obj);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return (ArrayList<MyPmEntity>) objlist;
	}

	public static SpecialV5Entity_pk ParsePk(String jsondata) {
		Gson gson = new Gson();
		// Single-object parse without error handling. Exceptions and a null result go straight
		// back to the caller.
		return gson.fromJson(jsondata, SpecialV5Entity_pk.class);
	}

	public static pkresult ParsePkResult(String jsondata) {
		Gson gson = new Gson();
		// The same contract as ParsePk, applied to the pkresult type.
		return gson.fromJson(jsondata, pkresult.class);
	}

}
