/*
 * Lists the custom-protocol URIs the client uses, all under the langyanews scheme. Other code
 * passes these strings on to route a request, for example GovUtil passes FACEID_IDCARD and
 * FACEID_LAUNCH to AppApplication.CustomProtocol. Most values end with a slash. SEARCH, MYMESSAGE,
 * MALL, MYCOLLECT, MYCODEE, INPUTCODEE, FUSION, WEIBO and MYCOMMENT do not. String equality treats
 * "news/search" and "news/search/" as different, so copy each value exactly when adding or
 * comparing one.
 */
package com.zaldavia.lyt.utils;

/**
 * 客户端自定义协议常量
 *
 */
public class Constants {
    public static final String LINYIHAONEWS="langyanews://news/linyihao/";//临沂号
    public static final String GOODS="langyanews://uc/market/detail/";//vip商品
    public static final String SEARCH="langyanews://news/search";//搜索
    public static final String MYMESSAGE="langyanews://sdk/mymessage";//消息中心
    public static final String MALL="langyanews://sdk/mall";//兑换商城
    public static final String MYCOLLECT="langyanews://sdk/mycollect";//我的收藏
    public static final String MYCODEE="langyanews://sdk/mycodee";//我的积分码
    public static final String INPUTCODEE="langyanews://sdk/inputcodee";//输入积分码
    public static final String MYTALK="langyanews://uc/talk/";//我的互动
    public static final String FEEDBACK="langyanews://uc/feedback/";//意见反馈
    public static final String MYABOUT="langyanews://uc/about/";//关于
    public static final String VIDEOPLAY="langyanews://video.ia/play/";//视频播放
    public static final String WEAPP="langyanews://weapp/";//众筹
    public static final String JUMP="langyanews://jump/";//跳转至浏览器
    public static final String FUSION="langyanews://media/index";//新闻频道趣事栏目
    public static final String WEIBO="langyanews://media/weibo";//临沂头条跳转
    public static final String MYCOMMENT="langyanews://uc/cmt/my";//我的评论
    public static final String SCOREDETAIL="langyanews://uc/score/list/";//积分明细
    public static final String SCOREEXCHANGE="langyanews://uc/score/bill/";//积分兑换
    public static final String SPECIALDETAIL="langyanews://news/special/";//专题回顾
    public static final String CUE_TOPIC_SINGLE="langyanews://cue/topic/";//话题详情单
    /**
     * CUE_TOPIC_LIST and TALKLIST share the same Chinese label but use different paths, so they
     * are separate values and not interchangeable.
     */
    public static final String CUE_TOPIC_LIST="langyanews://cue/topic_list/";//话题列表
    public static final String CARD_SHOW="langyanews://card.srv/detail/";//政务卡
    public static final String CARD_LIST="langyanews://card.srv/pack/";//卡包
    /**
     * GovUtil uses this one when a service needs level 3 and the user is already at level 2.
     */
    public static final String FACEID_LAUNCH="langyanews://faceid.srv/launch/";//人脸识别
    /**
     * GovUtil uses this one for any service that needs level 2, and for level 3 when the user is
     * below level 2.
     */
    public static final String FACEID_IDCARD="langyanews://faceid.srv/idcard/";//实名认证
    public static final String FACEID_INFO="langyanews://faceid.srv/info/";//认证信息
    public static final String VIDEOPUB="langyanews://video.ia/pub/";//发布视频
    public static final String MYSET="langyanews://uc/setting/";//我的设置
    public static final String TALKADD="langyanews://ia/talk/add/";//发布话题
    public static final String TALKLIST="langyanews://ia/talk/list/";//话题列表
    public static final String TALKDETAIL="langyanews://ia/talk/detail/";//话题详细
    public static final String VIDEOLIST="langyanews://video.ia/index/";//视频列表
    public static final String SUBSCRIPTIONLIST="langyanews://news/subscribe/index/";//订阅列表
    public static final String SUBSCRIPTIONSHOW="langyanews://news/subscribe/detail/";//订阅列表详情
    public static final String SPECIALV5LIST="langyanews://specialv5list/";//特殊处理
    public static final String COMMMENTLIST="langyanews://news/comment/";//评论列表
    public static final String LOGIN="langyanews://uc/login/";//登录界面
    public static final String NEWSFRAGMENT="langyanews://news/list/";//新闻列表
    public static final String SHOWACTIVITY="langyanews://news/detail/";//新闻详情
    public static final String SHOWACTIVITYPIC="langyanews://news/pics/";//图集
    public static final String SERVICELIST="langyanews://gov.service/list/";//服务列表v5
}
