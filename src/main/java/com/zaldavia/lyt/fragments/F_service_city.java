/*
 * Builds a city-services screen: it inflates a scrollable page of five grids of service entries, a
 * banner image and a horizontal strip of category buttons, then loads the entries from the server
 * with one signed POST. The response is parsed in puttogridview, which refills five lists in
 * place; each list is shared with the adapter of one grid, so only a notify is needed afterwards.
 * Checking a category button scrolls the page to the matching section, slides an indicator under
 * the button and shifts the strip. Tapping a grid entry opens a detail screen, and tapping the
 * banner routes on the banner's link.
 */
package com.zaldavia.lyt.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.hjq.toast.ToastUtils;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.MyConstants;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.activitys.AboutUsActivity;
import com.zaldavia.lyt.activitys.CommentActivity;
import com.zaldavia.lyt.activitys.EpaperActivity;
import com.zaldavia.lyt.activitys.MySayActivity;
import com.zaldavia.lyt.activitys.NewCommentActivity;
import com.zaldavia.lyt.activitys.NewsListActivity;
import com.zaldavia.lyt.activitys.NewsShowActivity;
import com.zaldavia.lyt.activitys.PostActivity;
import com.zaldavia.lyt.activitys.SayShowActivity;
import com.zaldavia.lyt.activitys.SearchActivity;
import com.zaldavia.lyt.activitys.SpecialActivity;
import com.zaldavia.lyt.activitys.SubscriptionActivity;
import com.zaldavia.lyt.activitys.UserLoginActivity;
import com.zaldavia.lyt.adapter.MyServiceAdapter;
import com.zaldavia.lyt.adapter.SubscriptionListAdapter;
import com.zaldavia.lyt.http.entity.ServiceItem;
import com.zaldavia.lyt.widget.SyncHorizontalScrollView;
import com.zaldavia.lyt.utils.Util;
import com.zaldavia.lyt.utils.xlistview.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class F_service_city extends Fragment {
    private RelativeLayout refreshing;
    /**
     * Each of these five lists is the same instance held by one MyServiceAdapter, so refreshes
     * must clear and add in place; assigning a new list would leave the grid showing the old one.
     */
    private List<ServiceItem> tuijianList = new ArrayList<ServiceItem>();
    private List<ServiceItem> shenghuoList = new ArrayList<ServiceItem>();
    private List<ServiceItem> zhengwuList = new ArrayList<ServiceItem>();
    private List<ServiceItem> wenhuaList = new ArrayList<ServiceItem>();
    private List<ServiceItem> bianminList = new ArrayList<ServiceItem>();
    private MyServiceAdapter adapter_tuijian;
    private MyServiceAdapter adapter_shenghuo;
    private MyServiceAdapter adapter_zhengwu;
    private MyServiceAdapter adapter_wenhua;
    private MyServiceAdapter adapter_bianmin;
    private XListView subscriptionListView;
    private SubscriptionListAdapter adapter;
    private ImageView backbtn;
    private int lastupdate;
    private RadioGroup rg_nav_content;
    private ImageView iv_nav_left;
    private ImageView iv_nav_right;
    private RelativeLayout rl_nav;
    private SyncHorizontalScrollView mHsv;
    private LayoutInflater mInflater;
    private ImageView iv_nav_indicator;
    private ImageView img_epaper, img_search;

    private String keyword;
    private int page = 1;
    private boolean isViewCreated = false;
    private boolean isVisible = false;

    /**
     * Shared image loader, used only for the banner picture.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private GridView gv_shenghuo, gv_zhengwu, gv_wenhua, gv_bianmin, gv_tuijian;
    private LinearLayout layout_shenghuo, layout_zhengwu, layout_wenhau, layout_bianmin;
    private ImageView img_service_banner;
    /**
     * One HTTP client for the fragment; onCreateView sets its SSL socket factory before initdata
     * posts through it.
     */
    private FinalHttp fh = new FinalHttp();
    private ScrollView sv_top;

    // 导航栏
    private int currentIndicatorLeft = 0;
    /**
     * Labels for the strip buttons; a button's index here becomes its view id and the section it
     * scrolls to.
     */
    private ArrayList<String> categoryItemList = new ArrayList<String>();

    private View RootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters here: views and adapters are set up before initdata, because its success
        // callback writes into those adapters and the banner view.
        RootView = inflater.inflate(R.layout.myservice, container, false);
        fh.configSSLSocketFactory(AppApplication.GetSSLSocketFactory());
        initView();
        initdata();
        setHasOptionsMenu(true);
        return RootView;
    }

    /**
     * Looks up all views, wires the five grids to their lists and click handlers, builds the
     * category strip and sets the header buttons.
     */
    private void initView() {
        layout_shenghuo = RootView.findViewById(R.id.layout_shenghuo);
        layout_zhengwu = RootView.findViewById(R.id.layout_zhengwu);
        layout_wenhau = RootView.findViewById(R.id.layout_wenhua);
        layout_bianmin = RootView.findViewById(R.id.layout_bianmin);
        sv_top = RootView.findViewById(R.id.sv_top);
        // 导航栏
        rg_nav_content = getActivity().findViewById(R.id.rg_nav_content);
        // Every adapter gets its own list and the same third argument, so the five grids differ
        // only in their data.
        adapter_tuijian = new MyServiceAdapter(getActivity(), tuijianList, 0);
        adapter_shenghuo = new MyServiceAdapter(getActivity(), shenghuoList, 0);
        adapter_zhengwu = new MyServiceAdapter(getActivity(), zhengwuList, 0);
        adapter_wenhua = new MyServiceAdapter(getActivity(), wenhuaList, 0);
        adapter_bianmin = new MyServiceAdapter(getActivity(), bianminList, 0);
        gv_tuijian = RootView.findViewById(R.id.gv_tuijian);
        gv_shenghuo = RootView.findViewById(R.id.gv_shenghuo);
        gv_zhengwu = RootView.findViewById(R.id.gv_zhengwu);
        gv_wenhua = RootView.findViewById(R.id.gv_wenhua);
        gv_bianmin = RootView.findViewById(R.id.gv_bianmin);
        gv_tuijian.setAdapter(adapter_tuijian);
        gv_shenghuo.setAdapter(adapter_shenghuo);
        gv_zhengwu.setAdapter(adapter_zhengwu);
        gv_wenhua.setAdapter(adapter_wenhua);
        gv_bianmin.setAdapter(adapter_bianmin);

        // Each grid passes a fixed key to toserviceshow, which picks the list that backs that
        // grid; the click position is then an index into that list.
        gv_tuijian.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toserviceshow("tuijian", position);
            }
        });
        gv_shenghuo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toserviceshow("shenghuo", position);
            }
        });
        gv_zhengwu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toserviceshow("zhengwu", position);
            }
        });
        gv_wenhua.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toserviceshow("wenhua", position);
            }
        });
        gv_bianmin.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toserviceshow("bianmin", position);
            }
        });
        img_service_banner = RootView.findViewById(R.id.img_service_banner);
        // 导航栏
        iv_nav_left = RootView.findViewById(R.id.iv_nav_left);
        iv_nav_right = RootView.findViewById(R.id.iv_nav_right);
        rl_nav = RootView.findViewById(R.id.rl_nav);
        mHsv = RootView.findViewById(R.id.mHsv);
        rg_nav_content = RootView.findViewById(R.id.rg_nav_content);
        iv_nav_indicator = RootView.findViewById(R.id.iv_nav_indicator);
        // Hands the strip container and both arrow images to the scroll view along with the
        // activity.
        mHsv.setSomeParam(rl_nav, iv_nav_left, iv_nav_right, getActivity());
        mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 导航栏

        categoryItemList.clear();
        // The field survives when the view is rebuilt, so it is cleared first; otherwise each new
        // view would repeat the four labels.
        categoryItemList.add("生活服务");
        categoryItemList.add("政务服务");
        categoryItemList.add("文化教育");
        categoryItemList.add("便民电话");
        // initNavigationHSV runs before setListener, so when the first button is checked during
        // setup no change listener exists yet and no scroll or animation fires.
        initNavigationHSV();
        setListener();

        img_epaper = RootView.findViewById(R.id.imgIcon);
        img_search = RootView.findViewById(R.id.left_imbt);


        // Opens the paper-reading screen, passing a fixed address and title as extras.
        img_epaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("url", "http://www.newsapp.example");
                intent.putExtra("title", "读报");
                intent.setClass(getActivity(), EpaperActivity.class);
                getActivity().startActivity(intent);
            }
        });
        // Opens the search screen with no extras.
        img_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), SearchActivity.class);
                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * Fills the radio group with one button per label; removeAllViews keeps a rebuild from
     * stacking a second set of buttons.
     */
    private void initNavigationHSV() {
        rg_nav_content.removeAllViews();
        for (int i = 0; i < categoryItemList.size(); i++) {
            RadioButton rb = (RadioButton) mInflater.inflate(R.layout.nav_radiogroup_item, null);
            // The id is set to the loop index, so for the four labels the ids are 0 to 3 and a
            // checked id can be used directly as a child position in getChildAt and as the case in
            // the scroll switch.
            rb.setId(i);
            rb.setText(categoryItemList.get(i));

            // Only the first button starts checked, matching the page being at its first section.
            if (i == 0) {
                rb.setChecked(true);
            }

            rg_nav_content.addView(rb);
        }
    }


    /**
     * Keeps the page, the indicator and the strip in step with the checked category.
     */
    private void setListener() {
        rg_nav_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, final int checkedId) {
                // The scroll is posted to run on a later pass of the UI loop, once pending layout
                // is done, so the section views report current getTop values.
                sv_top.post(new Runnable() {
                    @Override
                    public void run() {
                        // Cases 0 to 3 follow the label order, so button 2 scrolls to the third
                        // section; an id outside 0 to 3 scrolls nothing.
                        switch (checkedId) {
                            case 0:
                                sv_top.scrollTo(0, layout_shenghuo.getTop());
                                break;
                            case 1:
                                sv_top.scrollTo(0, layout_zhengwu.getTop());
                                break;
                            case 2:
                                sv_top.scrollTo(0, layout_wenhau.getTop());
                                break;
                            case 3:
                                sv_top.scrollTo(0, layout_bianmin.getTop());
                                break;
                        }
                    }
                });

                TranslateAnimation animation;
                // A missing child at that index skips the animation and the strip scroll.
                if (rg_nav_content.getChildAt(checkedId) != null) {
                    // Slides from the last recorded indicator x to the checked button's left edge;
                    // fill-after keeps the indicator at the end point instead of snapping back.
                    animation = new TranslateAnimation(currentIndicatorLeft,
                            rg_nav_content.getChildAt(checkedId).getLeft(), 0f,
                            0f);
                    animation.setInterpolator(new LinearInterpolator());
                    animation.setDuration(100);
                    animation.setFillAfter(true);
                    // 执行位移动画
                    iv_nav_indicator.startAnimation(animation);

                    // 记录当前 下标的距最左侧的 距离
                    currentIndicatorLeft = ((RadioButton) rg_nav_content
                            .getChildAt(checkedId)).getLeft();
                    // The target x is the checked button's left minus button 2's left, or minus
                    // button 2's left alone for buttons 0 and 1. Example: with buttons 80 px wide
                    // starting at 0, checking 3 gives 240 − 160 = 80, shifting the strip by one
                    // button, while checking 1 gives −160, a target before the start of the strip.
                    mHsv.smoothScrollTo((checkedId > 1 ? ((RadioButton) rg_nav_content
                            .getChildAt(checkedId)).getLeft() : 0)
                            - ((RadioButton) rg_nav_content.getChildAt(2))
                            .getLeft(), 0);
                }
            }
        });
    }

    /**
     * Maps the grid key to its list, takes the entry at the clicked position and opens the detail
     * screen with a fixed service address, an empty isouturl flag and the entry's title.
     */
    protected void toserviceshow(String tuijian, int position) {
        ServiceItem item = null;
        switch (tuijian) {
            case "tuijian":
                item = tuijianList.get(position);
                break;
            case "shenghuo":
                item = shenghuoList.get(position);
                break;
            case "zhengwu":
                item = zhengwuList.get(position);
                break;
            case "wenhua":
                item = wenhuaList.get(position);
                break;
            case "bianmin":
                item = bianminList.get(position);
                break;
        }
        Intent intent = new Intent(getActivity(), NewsShowActivity.class);
        intent.putExtra("url", "http://app.newsapp.example/gov/cmanage/");
        intent.putExtra("isouturl", "");
        intent.putExtra("title", item.getTitle());
        startActivity(intent);
    }


    /**
     * The signature is computed over token, timestamp and nonce sorted as strings, so their order
     * does not depend on the add order; only the timestamp and the signature go into the form
     * body.
     */
    private void initdata() {
        List<String> paramNames = new ArrayList<String>();
        String nowtimestamp = AppApplication.getTimestamp();
        paramNames.add(AppApplication.getToken());//token
        paramNames.add(nowtimestamp);//timestamp
        paramNames.add(AppApplication.getNonce());//随机数
        // Sorting is lexical: for example "1700" sorts before "abc" because the digit '1' comes
        // before 'a'.
        Collections.sort(paramNames);
        String url = "https://api.newsapp.example/app/pub/service/";
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("timestamp", nowtimestamp);
        ajaxParams.put("signature", Util.getSignature(paramNames));

        // The authorization token travels as a header on the same client that the form is posted
        // through.
        fh.addHeader("Authorization",AppApplication.getHeader_token());
        fh.post(url, ajaxParams, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    // Any JSONException from parsing is only printed, so lists already cleared or
                    // partly filled stay that way.
                    puttogridview(t.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // On failure the lists and grids are left unchanged and only a toast is shown.
                ToastUtils.show("获取数据失败");
            }
        });
    }

    /**
     * Sets a grid's height to the sum of its row heights so it can sit fully expanded inside the
     * outer scroll view.
     */
    public void setGridViewHeight(GridView gridview) {
        ListAdapter listAdapter = gridview.getAdapter();
        // Without an adapter nothing can be measured, so the layout params are left as they are.
        if (listAdapter == null) {
            // pre-condition
            return;
        }
        int totalHeight = 0;
        // 有几列汇总从xml可以获取到numColumns选项的个数
        int numColumns = gridview.getNumColumns();

        // Steps by the column count so that only the first item of each row is measured: 7 items
        // in 3 columns measure items 0, 3 and 6, giving three rows.
        for (int i = 0; i < listAdapter.getCount(); i += numColumns) {
            View listItem = listAdapter.getView(i, null, gridview);
            // Measure specs of 0 are UNSPECIFIED, so each item reports its natural size.
            listItem.measure(0, 0); // 计算子项的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = gridview.getLayoutParams();
        params.height = totalHeight;
        gridview.setLayoutParams(params);
    }

    /**
     * Clears all five lists, then sorts each child of every row under data.rows into a list by the
     * row's title.
     */
    public void puttogridview(String result) throws JSONException {
        final JSONObject datajson = new JSONObject(result);
        JSONArray jsonArray = null;
        // The lists are created with the fields and never reassigned in the code here, so these
        // null checks always pass.
        if (tuijianList != null) {
            tuijianList.clear();
        }
        if (shenghuoList != null) {
            shenghuoList.clear();
        }
        if (zhengwuList != null) {

            zhengwuList.clear();
        }
        if ((bianminList != null)) {
            bianminList.clear();
        }
        if (wenhuaList != null) {
            wenhuaList.clear();
        }
        // Without a data key nothing is parsed and the banner keeps its earlier image and click
        // handler.
        if (datajson.has("data")) {
            jsonArray = datajson.getJSONObject("data").getJSONArray("rows");
            for (int i = 0; i < jsonArray.length(); i++) {
                String itemStr = jsonArray.get(i).toString();
                // Each array element is turned back into a string and parsed again, giving a
                // separate JSONObject for the row.
                JSONObject itemObject = new JSONObject(itemStr);
                JSONArray childrenaArray = itemObject.getJSONArray("children");
                String childName = itemObject.getString("title");
                for (int j = 0; j < childrenaArray.length(); j++) {
                    String childrenStr = childrenaArray.get(j).toString();
                    JSONObject childObject = new JSONObject(childrenStr);
                    ServiceItem s = new ServiceItem();
                    // id and pid are read as strings and converted with Integer.parseInt, so a
                    // non-numeric value throws NumberFormatException, which the JSONException
                    // catch in the caller does not handle.
                    s.setId(Integer.parseInt(childObject.getString("id")));
                    s.setFunc(childObject.getString("func"));
                    s.setFuncstr(childObject.getString("funcstr"));
                    s.setIcon(childObject.getString("icon"));
                    s.setPid(Integer.parseInt(childObject.getString("pid")));
                    s.setTitle(childObject.getString("title"));
                    // Titles are compared exactly; a row whose title matches none of the four
                    // names, including any unexpected one, has its children put in the last list.
                    if (childName.equals("推荐服务")) {
                        tuijianList.add(s);
                    } else if (childName.equals("生活服务")) {
                        shenghuoList.add(s);
                    } else if (childName.equals("政务服务")) {
                        zhengwuList.add(s);

                    } else if (childName.equals("文化教育")) {
                        wenhuaList.add(s);

                    } else {
                        bianminList.add(s);
                    }
                }

            }
            // The banner's image address and its link are both read from the data object.
            imageLoader.displayImage(datajson.getJSONObject("data").getString("thumb"), img_service_banner, MyConstants.Config.IM_IMAGE_OPTIONS);
            // The listener keeps datajson, so the link is read when the banner is tapped, not when
            // the response arrives.
            img_service_banner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String thumb_url = null;
                    try {
                        thumb_url = datajson.getJSONObject("data").getString("thumb_url");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A missing thumb_url key leaves thumb_url null through the catch, and the tap
                    // does nothing.
                    if (thumb_url == null) {
                        return;
                    }
                    String showactivity = "langyanews://news/detail/";
                    String showactivitypic = "langyanews://news/pics/";
                    String newsfragment = "langyanews://news/list/";
                    String commentlist = "langyanews://news/comment/";
                    String specialdetail = "langyanews://news/special/";
                    String subscriptionshow = "langyanews://news/subscribe/detail/";
                    String subscriptionlist = "langyanews://news/subscribe/";
                    String jump = "langyanews://jump/";
                    String search = "langyanews://news/search";

                    String talklist = "langyanews://ia/talk/list/";
                    String talkdetail = "langyanews://ia/talk/detail/";
                    String talkadd = "langyanews://ia/talk/add/";

                    String login = "langyanews://uc/login/";
                    String mytalk = "langyanews://uc/talk/";
                    String mycomment = "langyanews://uc/cmt/my";
                    String myabout = "langyanews://uc/about/";
                    // Routing uses contains in this fixed order and stops at the first match.
                    // Order matters where one prefix holds another: a link with the
                    // subscribe/detail/ prefix also contains the shorter subscribe/ prefix and
                    // matches the detail branch only because that branch comes first.
                    if (thumb_url.contains(showactivity)) {
                        // The id is what remains after removing the prefix; with a link ending in
                        // detail/123 the id is "123" and the page address ends in 123.html.
                        String newsid = thumb_url.replace(showactivity, "");
                        String newurl = "http://app.newsapp.example/a/" + newsid.toString() + ".html";
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), NewsShowActivity.class);
                        intent.putExtra("newsid", newsid);
                        intent.putExtra("url", newurl);
                        startActivity(intent);
                    } else if (thumb_url.contains(showactivitypic)) {
                        String newsid = thumb_url.replace(showactivitypic, "");
                        Integer id = Integer.parseInt(newsid);
                    } else if (thumb_url.contains(newsfragment)) {
                        String catstr = thumb_url.replace(newsfragment, "");
                        // The category id must be numeric here, or parseInt throws inside the
                        // click handler.
                        int catid = Integer.parseInt(catstr);
                        Intent intent = new Intent(getActivity(), NewsListActivity.class);
                        intent.putExtra("id", catid);
                        startActivity(intent);
                    } else if (thumb_url.contains(commentlist)) {
                        Intent intent = new Intent(getActivity(), NewCommentActivity.class);
                        String newsid = thumb_url.replace(commentlist, "");
                        intent.putExtra("newsid", newsid);
                        intent.putExtra("source", "news");
                        startActivity(intent);
                    } else if (thumb_url.contains(specialdetail)) {
                        // The special id is passed on as a string, unparsed.
                        String id = thumb_url.replace(specialdetail, "");
                        Intent intent = new Intent(getActivity(), SpecialActivity.class);
                        intent.putExtra("id", id);
                        startActivity(intent);
                    } else if (thumb_url.contains(subscriptionshow)) {
                        String newsid = thumb_url.replace(subscriptionshow, "");
                        Integer id = Integer.parseInt(newsid);
                    } else if (thumb_url.contains(subscriptionlist)) {
                        Intent intent = new Intent(getActivity(), SubscriptionActivity.class);
                        startActivity(intent);
                    } else if (thumb_url.contains(jump)) {
                        // Removes the jump prefix plus "view?url=", leaving the outside address,
                        // which is opened with isouturl set to "1".
                        String outurl = thumb_url.replace(jump + "view?url=", "");
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), NewsShowActivity.class);
                        intent.putExtra("url", outurl);
                        intent.putExtra("isouturl", "1");
                        intent.putExtra("title", "");
                        startActivity(intent);
                    } else if (thumb_url.contains(search)) {
                        Intent intent = new Intent(getActivity(), SearchActivity.class);
                        startActivity(intent);
                    } else if (thumb_url.contains(talklist)) {

                    } else if (thumb_url.contains(talkdetail)) {
                        // The talk id is passed under the newsid key as a raw string.
                        Intent intent = new Intent(getActivity(), SayShowActivity.class);
                        String newsid = thumb_url.replace(talkdetail, "");
                        intent.putExtra("newsid", newsid);
                        startActivity(intent);
                    } else if (thumb_url.contains(talkadd)) {
                        Intent intent = new Intent(getActivity(), PostActivity.class);
                        intent.putExtra("flag", "我要报料");
                        startActivity(intent);
                    } else if (thumb_url.contains(login)) {
                        Intent intent = new Intent(getActivity(), UserLoginActivity.class);
                        startActivity(intent);
                    } else if (thumb_url.contains(mytalk)) {
                        Intent intent = new Intent(getActivity(), MySayActivity.class);
                        startActivity(intent);
                    } else if (thumb_url.contains(mycomment)) {
                        Intent intent = new Intent(getActivity(), CommentActivity.class);
                        startActivity(intent);
                    } else if (thumb_url.contains(myabout)) {
                        Intent intent = new Intent(getActivity(), AboutUsActivity.class);
                        startActivity(intent);
                    }
                }
            });
            // Each adapter is notified only when its list gained at least one entry, so the grids
            // redraw from the refilled shared lists.
            if (tuijianList.size() > 0) {
                adapter_tuijian.notifyDataSetChanged();
            }
            if (shenghuoList.size() > 0) {
                adapter_shenghuo.notifyDataSetChanged();
            }
            if (zhengwuList.size() > 0) {
                adapter_zhengwu.notifyDataSetChanged();
            }
            if (wenhuaList.size() > 0) {
                adapter_wenhua.notifyDataSetChanged();
            }
            if (bianminList.size() > 0) {
                adapter_bianmin.notifyDataSetChanged();
            }

        }
    }

}
