package com.zaldavia.lyt.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import androidx.annotation.Nullable;

import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.MyConstants;
import com.zaldavia.lyt.activitys.AboutUsActivity;
import com.zaldavia.lyt.activitys.CardListActivity;
import com.zaldavia.lyt.activitys.CardShowActivity;
import com.zaldavia.lyt.activitys.CommentActivity;
import com.zaldavia.lyt.activitys.FusionActivity;
import com.zaldavia.lyt.activitys.GoodActivity;
import com.zaldavia.lyt.activitys.GovListActivity;
import com.zaldavia.lyt.activitys.InputCodeeActivity;
import com.zaldavia.lyt.activitys.L2Activity;
import com.zaldavia.lyt.activitys.L3Activity;
import com.zaldavia.lyt.activitys.LinyihaoShowActivity;
import com.zaldavia.lyt.activitys.LinyihaodingyueActivity;
import com.zaldavia.lyt.activitys.LinyihaonewsActivity;
import com.zaldavia.lyt.activitys.MallActivity;
import com.zaldavia.lyt.activitys.MsgActivity;
import com.zaldavia.lyt.activitys.MyAppSetActivity;
import com.zaldavia.lyt.activitys.MySayActivity;
import com.zaldavia.lyt.activitys.NewCommentActivity;
import com.zaldavia.lyt.activitys.NewsListActivity;
import com.zaldavia.lyt.activitys.NewsShowActivity;
import com.zaldavia.lyt.activitys.PostActivity;
import com.zaldavia.lyt.activitys.SayShowActivity;
import com.zaldavia.lyt.activitys.ScoreDetailActivity;
import com.zaldavia.lyt.activitys.ScoreExchangeActivity;
import com.zaldavia.lyt.activitys.SearchActivity;
import com.zaldavia.lyt.activitys.SpecialV5Activity;
import com.zaldavia.lyt.activitys.StoreActivity;
import com.zaldavia.lyt.activitys.TalkActivity;
import com.zaldavia.lyt.activitys.TalkDetailsActivity;
import com.zaldavia.lyt.activitys.UserLoginActivity;
import com.zaldavia.lyt.activitys.WeiBoActivity;
import com.zaldavia.lyt.http.entity.News_Entity;
import com.zaldavia.lyt.video.ui.activity.TestDetailActivity;
import com.zaldavia.lyt.video.ui.activity.VideoCameraActivity;
import com.zaldavia.lyt.video.ui.activity.VideoListActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Stateless holder. Its one static method reads shared state from AppApplication and writes tab
 * indexes into MyConstants.Config.
 */
public class JumpUtils {

    /**
     * A null return means the target was already started here or no Intent was built, so callers
     * must check for null before starting anything. childcontext must be an Activity for the
     * face-verification branches, which cast it. news may be null, but when present its open type
     * is compared with equals, so that value must be non-null. shareUrl is forwarded as an extra
     * in most branches and reused as the service type for the government list.
     */
    @Nullable
    public static Intent parseSchemes(Context childcontext, String url, String title, News_Entity.news news, String shareUrl) {
        // 检测需要登录的scheme
        if (!UserUtil.islogin() && AppApplication.needLoginList.contains(url)) {
            // A logged-out user asking for a URL in AppApplication.needLoginList gets the login
            // screen instead. The match is on the whole URL string, so a URL that differs from a
            // listed one by any character is not gated.
            Intent intent = new Intent();
            intent.setClass(childcontext, UserLoginActivity.class);
            return intent;
        }

        // These three use exact equality, unlike the substring tests below, so any trailing text
        // stops them matching.
        if (url.equals("langyanews://faceid.srv/info/")) {
            String faceUrl = "https://w.news-app.example/faceid/#/info";

            // Opens a fixed verification page as an outside URL. It is started here for a result
            // with REQUEST_L1, so the caller's onActivityResult can tell it apart from the
            // REQUEST_L2 and REQUEST_L3 steps. The cast throws ClassCastException when
            // childcontext is not an Activity.
            Intent intent = new Intent();
            intent.setClass(childcontext, NewsShowActivity.class);
            intent.putExtra("url", faceUrl);
            intent.putExtra("isouturl", "1");
            ((Activity) childcontext).startActivityForResult(intent, AppApplication.REQUEST_L1);
            // Null tells the caller the activity is already running and there is nothing left to
            // launch.
            return null;
        }

        if (url.equals("langyanews://faceid.srv/idcard/")) {
            Intent intent = new Intent();
            intent.setClass(childcontext, L2Activity.class);
            ((Activity) childcontext).startActivityForResult(intent, AppApplication.REQUEST_L2);
            return null;
        }
        if (url.equals("langyanews://faceid.srv/launch/")) {
            Intent intent = new Intent();
            intent.setClass(childcontext, L3Activity.class);
            ((Activity) childcontext).startActivityForResult(intent, AppApplication.REQUEST_L3);
            return null;
        }

        // 新闻详情
        if (url.contains("langyanews://news/detail/")) {
            String id = url.replace("langyanews://news/detail/", "");
            Intent intent = new Intent();
            intent.setClass(childcontext, NewsShowActivity.class);
            intent.putExtra("newsid", id);
            intent.putExtra("shareUrl", shareUrl);
            return intent;
        }
        // 新闻详情（post body参数）
        else if (news != null && news.getOpentype().equals("1")) {
            // Reached only when the URL is not a detail link. An item with open type 1 is opened
            // by its own id, title and URL, and this shadows every later URL test for such an
            // item.
            Intent intent = new Intent();
            intent.setClass(childcontext, NewsShowActivity.class);
            intent.putExtra("newsid", news.getId());
            intent.putExtra("title", news.getTitle());
            intent.putExtra("url", news.getUrl());
            intent.putExtra("shareUrl", shareUrl);
            return intent;
        }
        // 组图
        else if (news != null && (news.getOpentype().equals("2") || url.contains("langyanews://news/pics/"))) {
            // This branch requires news even when the URL contains the pics path, so a pics link
            // with null news falls through to later tests. The source extra tuji is what separates
            // this case from the plain detail intent above.
            Intent intent = new Intent();
            intent.setClass(childcontext, NewsShowActivity.class);
            intent.putExtra("newsid", news.getId());
            intent.putExtra("title", news.getTitle());
            intent.putExtra("url", news.getUrl());
            intent.putExtra("source", "tuji");
            intent.putExtra("shareUrl",shareUrl);

            return intent;
        }
        // 新闻列表
        else if (url.contains("langyanews://news/list/")) {
            int catid = Integer.parseInt(url.replace("langyanews://news/list/", ""));
            Intent intent = new Intent(childcontext, NewsListActivity.class);
            intent.putExtra("id", catid);
            intent.putExtra("catName", title);
            intent.putExtra("shareUrl", shareUrl);
            intent.putExtra("title", title);
            return intent;
        }
        // 专题v5
        else if (url.contains("langyanews://specialv5list/")) {
            int catid = Integer.parseInt(url.replace("langyanews://specialv5list/", ""));
            Intent intent = new Intent(childcontext, NewsListActivity.class);
            intent.putExtra("id", catid);
            intent.putExtra("catName", title);
            intent.putExtra("shareUrl", shareUrl);
            intent.putExtra("flag","special");
            return intent;
        }
        // 外链新闻(post body)
        else if (news != null && news.getOpentype().equals("3")) {
            // An item with open type 3 opens its own URL as an outside page. This test runs only
            // after the list and special-list URL tests.
            Intent intent = new Intent();
            intent.setClass(childcontext, NewsShowActivity.class);
            intent.putExtra("newsid", news.getId());
            intent.putExtra("url", news.getUrl());
            intent.putExtra("title", news.getTitle());
            intent.putExtra("isouturl", "1");
            intent.putExtra("shareUrl", shareUrl);
            return intent;
        }
        // 新闻评论
        else if (url.contains("langyanews://news/comment/")) {
            Intent intent = new Intent(childcontext, NewCommentActivity.class);
            // The comment target id is the raw tail string, e.g. .../news/comment/88 gives "88".
            String newsid = url.replace("langyanews://news/comment/", "");
            intent.putExtra("newsid", newsid);
            intent.putExtra("source", "news");
            return intent;
        }
        // 嵌入JSBridge专题页(post body)
        else if (news != null && news.getOpentype().equals("4")) {
            // Open type 4 uses the item's category name as the screen's catName, whereas the URL
            // form below uses the title argument.
            Intent intent = new Intent(childcontext, SpecialV5Activity.class);
            intent.putExtra("id", news.getId());
            intent.putExtra("catName", news.getCatname());
            intent.putExtra("shareUrl", shareUrl);
            return intent;
        }
        // 嵌入JSBridge专题页
        else if (url.contains("langyanews://news/special/")) {
            String id = url.replace("langyanews://news/special/", "");
            Intent intent = new Intent(childcontext, SpecialV5Activity.class);
            intent.putExtra("id", id);
            intent.putExtra("catName", title);
            intent.putExtra("shareUrl", shareUrl);
            return intent;
        }
        // 临沂号详情
        else if (url.contains("langyanews://news/subscribe/detail/")) {
            // Parsed to int, so the tail must be numeric. The prefix does not overlap the news
            // detail test above, because news/subscribe/detail/ does not contain news/detail/.
            int id = Integer.parseInt(url.replace("langyanews://news/subscribe/detail/", ""));
            Intent intent = new Intent(childcontext, LinyihaoShowActivity.class);
            intent.putExtra("id", id);
            return intent;
        }
        // 新闻报料后台可配置跳转url
        else if (url.contains("langyanews://jump/")) {
            String jumpurl = Util.getUrlParams(url).get("url");
            Intent intent = new Intent();
            intent.setClass(childcontext, NewsShowActivity.class);
            try {
                intent.putExtra("url", URLDecoder.decode(jumpurl, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // If the exception is caught, the url extra is left unset but the intent is still
                // returned.
                e.printStackTrace();
            }
            intent.putExtra("isouturl", "1");
            intent.putExtra("title", title);
            intent.putExtra("shareUrl", shareUrl);
            return intent;
        }
        // 新闻-全部频道搜索
        else if (url.contains("langyanews://news/search")) {
            Intent intent = new Intent(childcontext, SearchActivity.class);
            return intent;
        }
        // 我要报料-爆料历史列表
        else if (url.contains("langyanews://ia/talk/list/")) {
            String id = url.replace("langyanews://ia/talk/list/", "");
            Intent intent = new Intent(childcontext, TalkDetailsActivity.class);
            // This id is parsed to int, though the detail branch below keeps its id as a string.
            // For example, .../ia/talk/list/5 passes 5 to the same screen that the topic URL
            // further down opens.
            intent.putExtra("id", Integer.parseInt(id));
            return intent;
        }
        // 我要报料-爆料历史详情
        else if (url.contains("langyanews://ia/talk/detail/")) {
            Intent intent = new Intent(childcontext, SayShowActivity.class);
            String newsid = url.replace("langyanews://ia/talk/detail/", "");
            intent.putExtra("newsid", newsid);
            return intent;
        }
        // 我要报料-写短报(提交页)
        else if (url.contains("langyanews://ia/talk/add/")) {
            Intent intent = new Intent(childcontext, PostActivity.class);
            // The flag string is all that separates this entry from the feedback branch below,
            // which opens the same screen.
            intent.putExtra("flag", "我要报料");
            return intent;
        }
        // 我要报料-登录
        else if (url.contains("langyanews://uc/login/")) {
            Intent intent = new Intent(childcontext, UserLoginActivity.class);
            return intent;
        }
        // 我要报料-关于我们
        else if (url.contains("langyanews://uc/about/")) {
            Intent intent = new Intent(childcontext, AboutUsActivity.class);
            return intent;
        }
        // 我要报料-设置
        else if (url.contains("langyanews://uc/setting/")) {
            Intent intent = new Intent(childcontext, MyAppSetActivity.class);
            return intent;
        }
        // 友盟统计
        else if(url.contains("umanalytics")){
            // Any URL containing umanalytics, whatever its scheme, goes to the system as a view
            // intent. Because this test comes early, it wins over every later test.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            return intent;
        }
        // 我的-积分详情
        else if (url.contains("langyanews://uc/score/list/")) {
            Intent intent = new Intent(childcontext, ScoreDetailActivity.class);
            return intent;
        }
        // 积分商城-商品详情
        else if (url.contains("langyanews://uc/market/detail/")) {
            Intent intent = new Intent(childcontext, GoodActivity.class);
            String id = url.replace("langyanews://uc/market/detail/", "");
            intent.putExtra("id", id);
            return intent;
        }
        //临沂微博列表
        else if (url.contains("langyanews://media/weibo")) {
            Intent intent = new Intent(childcontext, WeiBoActivity.class);
            return intent;
        }
        //意见反馈后台可配置
        else if (url.contains("langyanews://uc/feedback/")) {
            Intent intent = new Intent(childcontext, PostActivity.class);
            intent.putExtra("flag", "意见反馈");
            return intent;
        }
        // 临沂号频道列表
        else if (url.contains("langyanews://media/index")) {
            Intent intent = new Intent(childcontext, FusionActivity.class);
            return intent;
        }
        // 通用跳转
        else {
            // Web URLs are checked only here, after every test above. An http URL that happens to
            // contain one of the earlier scheme strings, for example in its query, is routed by
            // that earlier branch instead.
            if (url.startsWith("http:") || url.startsWith("https:")) {
                Intent intent = new Intent();
                intent.setClass(childcontext, NewsShowActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("isouturl", "1");
                intent.putExtra("title", title);
                return intent;
            }
            //领导信箱——机构列表
            else if (url.contains("langyanews://gov.service/list/")) {
                // The parsed tail becomes pid, e.g. .../gov.service/list/3 gives 3. The shareUrl
                // argument is passed on as the serviceType extra.
                int pid = Integer.parseInt(url.replace("langyanews://gov.service/list/", ""));
                Intent intent = new Intent(childcontext, GovListActivity.class);
                intent.putExtra("pid", pid);
                intent.putExtra("title", title);
                intent.putExtra("serviceType", shareUrl);
                return intent;
            }
            //视频播放页历史频道跳转
            else if (url.contains("langyanews://video.ia/index/")) {
                // The video routes ignore everything after their prefix; no id or parameter is
                // forwarded.
                Intent intent = new Intent(childcontext, VideoListActivity.class);
                return intent;
            }
            //视频播放页
            else if (url.contains("langyanews://video.ia/play/")) {
                Intent intent = new Intent(childcontext, TestDetailActivity.class);
                return intent;
            }
            //普通视频发布页
            else if (url.contains("langyanews://video.ia/pub/")) {
                Intent intent = new Intent(childcontext, VideoCameraActivity.class);
                return intent;
            }
            //跳转到邀请码页面
            else if (url.contains("langyanews://sdk/inputcodee")) {
                Intent intent = new Intent(childcontext, InputCodeeActivity.class);
                return intent;
            }
            //跳转到推荐下载页面
            else if (url.contains("langyanews://sdk/mycodee")) {
                // Opens a fixed share page with a fixed title, so nothing is taken from the URL.
                Intent intent = new Intent(childcontext, NewsShowActivity.class);
                intent.putExtra("title", "推荐下载");
                intent.putExtra("isouturl", "");
                intent.putExtra("url", "http://app.news-app.example/share.php");
                return intent;
            }
            //跳转到兑换页面
            else if (url.contains("langyanews://uc/score/bill/")) {
                Intent intent = new Intent(childcontext, ScoreExchangeActivity.class);
                return intent;
            }
            //跳转到积分商城页面
            else if (url.contains("langyanews://sdk/mall")) {
                Intent intent = new Intent(childcontext, MallActivity.class);
                return intent;
            }
            //跳转到临沂号-返回到对应标签页
            else if (url.contains("langyanews://news/subscribe/index/")) {
                // The tab index goes into static MyConstants.Config instead of an intent extra,
                // e.g. .../subscribe/index/2 stores 2. The value stays set after this call
                // returns.
                int changetab = Integer.parseInt(url.replace("langyanews://news/subscribe/index/", ""));
                MyConstants.Config.currentLinyihaonewstab = changetab;
                Intent intent = new Intent(childcontext, LinyihaonewsActivity.class);
                return intent;
            }
            //跳转到-找订阅-返回到临沂号 页
            else if (url.contains("langyanews://news/linyihao/")) {
                // This branch sets tab 1 whatever follows the prefix.
                MyConstants.Config.currentLinyihaodingyuetab = 1;
                Intent intent = new Intent(childcontext, LinyihaodingyueActivity.class);
                return intent;
            }
            //跳转到消息中心
            else if (url.contains("langyanews://sdk/mymessage")) {
                Intent intent = new Intent(childcontext, MsgActivity.class);
                return intent;
            }
            //跳转到收藏
            else if (url.contains("langyanews://sdk/mycollect")) {
                Intent intent = new Intent(childcontext, StoreActivity.class);
                return intent;
            }
            //跳转到我的评论
            else if (url.contains("langyanews://uc/cmt/my")) {
                Intent intent = new Intent(childcontext, CommentActivity.class);
                return intent;
            }
            //跳转到我说
            else if (url.contains("langyanews://uc/talk/")) {
                Intent intent = new Intent(childcontext, MySayActivity.class);
                return intent;
            }
            //原创任务大赛-卡片列表
            else if (url.contains("langyanews://card.srv/pack/")) {
                Intent intent = new Intent(childcontext, CardListActivity.class);
                return intent;
            }
            //原创任务大赛-卡片详情
            else if (url.contains("langyanews://card.srv/detail/")) {
                // The card id is read from the cid query parameter through Util.getUrlParams, not
                // from the path.
                String cid = Util.getUrlParams(url).get("cid");
                Intent intent = new Intent(childcontext, CardShowActivity.class);
                intent.putExtra("cid", cid);
                return intent;
            }
            //爆料话题详情
            else if (url.contains("langyanews://cue/topic/")) {
                // Opens the same TalkDetailsActivity as the talk-list URL above, passing the topic
                // id as an int.
                int topicid = Integer.parseInt(url.replace("langyanews://cue/topic/", ""));
                Intent intent = new Intent(childcontext, TalkDetailsActivity.class);
                intent.putExtra("id", topicid);
                return intent;
            }
            //爆料话题列表
            else if (url.contains("langyanews://cue/topic_list/")) {
                // Listed after topic/ without conflict, since topic_list/ does not contain topic/.
                Intent intent = new Intent(childcontext, TalkActivity.class);
                intent.putExtra("flag", "show");
                return intent;
            } else if (url.contains("langyanews://weapp/")) {
                try {
                    URLDecoder.decode(url, "GBK");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                String gh_id = "YOUR_MINI_PROGRAM_ORIGINAL_ID";
                String path = "";
                String appId = "YOUR_WECHAT_APP_ID";
                // Launches a fixed mini program through the WeChat open SDK, and the URL's
                // contents do not pick the target. No Intent is returned, so control reaches the
                // final return null.
                IWXAPI api = WXAPIFactory.createWXAPI(childcontext, appId);
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                // 小程序原始ID，与AppID一一对应
                req.userName = gh_id;
                // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
                req.path = path;
                // 正式版
                req.miniprogramType = 0;
                //调用sendReq方法最终会拉起小程序
                api.sendReq(req);
            } else {
                try {
                    // Any other string, including unknown langyanews links, becomes a system view
                    // intent. Whether some app can handle it shows only when the caller starts it.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    return intent;
                }
                // 无法处理时返回null
                catch (ActivityNotFoundException e) {
                }
            }
        }
        // Reached after the mini program launch, which hands off to WeChat instead of producing an
        // intent.
        return null;
    }
}
