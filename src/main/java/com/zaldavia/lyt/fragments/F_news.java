/*
 * Builds the news screen: a horizontal strip of channel tabs above a ViewPager with one page per
 * channel, plus a full-screen popup for editing which channels the user follows. The user's
 * channels live in the shared AppApplication.userChannelList. initChannel fills that list from the
 * server when it is empty, and loadFragment turns it into pages and radio-button tabs.
 * loadChannels runs on every resume and splits all available channels into three group lists,
 * leaving out the user's own channels; those lists feed the editor's lower grids. Moves between
 * grids animate a bitmap snapshot over the window. SaveChannel posts the new order and rebuilds
 * everything through initChannel.
 */
package com.zaldavia.lyt.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.Jzvd;

import com.baidu.mobstat.StatService;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.activitys.FusionActivity;
import com.zaldavia.lyt.activitys.SearchHotActivity;
import com.zaldavia.lyt.adapter.DragAdapter;
import com.zaldavia.lyt.adapter.MyFragmentPagerAdapter;
import com.zaldavia.lyt.adapter.OtherAdapter;
import com.zaldavia.lyt.bean.ChannelItem;
import com.zaldavia.lyt.myview.DragGrid;
import com.zaldavia.lyt.myview.OtherGridView;
import com.zaldavia.lyt.widget.SyncHorizontalScrollView;
import com.zaldavia.lyt.restfull.MenuApi;
import com.zaldavia.lyt.utils.ImageUtil;
import com.zaldavia.lyt.utils.UserUtil;
import com.zaldavia.lyt.utils.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class F_news extends Fragment{
	
	private ViewPager mViewPager;//页卡内容  
	
	private RelativeLayout rl_nav;
	private ImageView imgIcon,imgLogo;
    
	private LinearLayout mainlayout;
	 
	private RadioGroup rg_nav_content;//顶部导航  
	 
	private ImageView iv_nav_indicator,iv_nav_left,iv_nav_right;//顶部滑条  
	 
	private MyFragmentPagerAdapter mAdapter;//页卡适配器  
	
    private LayoutInflater mInflater;  
    
    
	private SyncHorizontalScrollView mHsv;
	private View RootView;
	
	/**
	 * One list instance is reused: loadFragment clears and refills it and hands it to the pager
	 * adapter, so pages are always rebuilt from userChannelList together with the tabs.
	 */
	private ArrayList<Fragment> fragments=new ArrayList<Fragment>();

	/**
	 * Left edge, in pixels, of the tab the indicator last slid to; the next indicator animation
	 * starts from here.
	 */
	private int currentIndicatorLeft = 0;
	
	/**
	 * Shared FinalHttp client; onCreateView sets its SSL factory before initChannel posts with it,
	 * and each initChannel call adds the Authorization header again.
	 */
	FinalHttp fh = new FinalHttp();
	
	private SharedPreferences preferences;
    private String locationcatid="",locationcatname="";
    
    LayoutInflater inflater;
    PopupWindow editWindow;
    ImageView displayeditcolumn;
    DragGrid userGridView;
    OtherGridView tuijianGridView;
    OtherGridView bumenGridView;
    OtherGridView xianquGridView;
    
    /**
     * Index into userChannelList of the tab that starts checked and the page shown after a load;
     * SaveChannel resets it to 0.
     */
    private int jump = 0;
    /** 是否在移动，由于这边是动画结束后才进行的数据更替，设置这个限制 ,避免操作过快*/
    boolean isMove = false;
    /** 标记点击的是哪个grid*/
    String curClickGrid = "";  
    DragAdapter userAdapter;
    OtherAdapter tuijianAdapter;
    OtherAdapter bumenAdapter;
    OtherAdapter xianquAdapter;
    /**
     * Catid of the location channel; loadFragment reloads it from preferences and falls back to
     * 177 when none is stored or it does not parse.
     */
    int cur_locationId = 177;
    private ArrayList<ChannelItem> totalChannellList = new ArrayList<ChannelItem>();//全部可选频道
    /**
     * These three lists are filled by loadChannels and back the lower grids of the edit popup; a
     * channel that is in the user list is kept out of them, except the location channel in the
     * county list.
     */
    ArrayList<ChannelItem> tuijianChannelList  = new ArrayList<ChannelItem>();//推荐频道
    ArrayList<ChannelItem> bumenChannelList  = new ArrayList<ChannelItem>();//部门频道
    ArrayList<ChannelItem> xianquChannelList  = new ArrayList<ChannelItem>();//县区频道
    
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		//配置全局证书信息
		fh.configSSLSocketFactory(AppApplication.GetSSLSocketFactory());
		RootView=inflater.inflate(R.layout.f_news, container, false);
		this.inflater = inflater;
		// Location catid and name are read here, and loadFragment reads them again before it uses
		// them.
		preferences = getActivity().getSharedPreferences(
				"baidulocation", Activity.MODE_PRIVATE);
		locationcatid = preferences.getString("catid", "");
		locationcatname = preferences.getString("catname", "");
		// Views must be bound before initChannel, because loadFragment, which it may call at once,
		// uses the pager and the tab group.
		findviewbyid();
		initChannel();
		return RootView;
	}
	
	/**
	 * Runs on every loadFragment: it rebinds the scroll view's edge arrows and rebuilds the tabs
	 * from userChannelList, so it must run after that list is final and before the pager adapter
	 * is updated.
	 */
	private void initView()
	{
		mHsv.setSomeParam(rl_nav, iv_nav_left, iv_nav_right, getActivity());  
		
		mInflater = (LayoutInflater) getActivity().getSystemService(  
	            getActivity().LAYOUT_INFLATER_SERVICE);   
		
		initNavigationHSV();
	}
	
	/**
	 * Opens the full-screen channel editor from the right arrow of the tab bar; a user who is not
	 * logged in is sent to the login URI instead, and no popup is built.
	 */
	OnClickListener editcolumnlistener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			//检测用户是否登陆
			if(!UserUtil.islogin())
			{
				AppApplication.CustomProtocol(getContext(),"langyanews://uc/login/","",null);
			}
			else
			{
				// Each click inflates a new popup and rebinds all four grids and adapters, so the
				// adapter fields always refer to the latest popup.
				editview = inflater.inflate(R.layout.editcolumn, null);
		        editWindow = new PopupWindow(editview,LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false);
		        
		        editWindow.setAnimationStyle(R.style.popwin_anim_style);
		        editWindow.setFocusable(true);
		        editWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		        editWindow.setBackgroundDrawable(new PaintDrawable());
		        
				editWindow.setOutsideTouchable(true); 
				editWindow.showAtLocation(editview, Gravity.NO_GRAVITY, 0, 0);
			
				editWindow.update();
				displayeditcolumn = (ImageView)editview.findViewById(R.id.displayeditcolumn);
				// The close icon saves the edited order first; SaveChannel rebuilds the tabs once
				// the server answers.
				displayeditcolumn.setOnClickListener((v1)->{
    				SaveChannel();
    				editWindow.dismiss();
				});
				
				editWindow.setOnDismissListener(() -> {
				});
				
				userGridView = (DragGrid) editview.findViewById(R.id.userGridView);
				tuijianGridView = (OtherGridView) editview.findViewById(R.id.tuijianGridView);
				bumenGridView = (OtherGridView) editview.findViewById(R.id.bumenGridView);
				xianquGridView = (OtherGridView) editview.findViewById(R.id.xianquGridView);
				// The user grid's adapter is built on the shared userChannelList, while the other
				// three use this fragment's group lists, which stay empty until loadChannels has
				// returned.
				userAdapter = new DragAdapter(getActivity(), AppApplication.userChannelList);
	            userGridView.setAdapter(userAdapter);
	            tuijianAdapter = new OtherAdapter(getActivity(), tuijianChannelList);
	            tuijianGridView.setAdapter(tuijianAdapter);
	            bumenAdapter = new OtherAdapter(getActivity(), bumenChannelList);
	            bumenGridView.setAdapter(bumenAdapter);
	            xianquAdapter = new OtherAdapter(getActivity(), xianquChannelList);
	            xianquGridView.setAdapter(xianquAdapter);
	            
				// Moves a channel out of the user grid. Its snapshot flies to the end of the group
				// named by its selected value (1, 2 or 3). The item is only marked here with
				// setRemove; the user adapter's remove() in MoveAnim's end handler follows that
				// mark.
				userGridView.setOnItemClickListener((parent, view, position, id) -> {
							if (isMove) {
							    return;
							}
							//position为 0 的不可移动
							if (position != 0  ) {
							    //item点击移动
							    ImageView moveImageView = getView(view);
							    if (moveImageView != null) {
						        	TextView newTextView = (TextView) view.findViewById(R.id.text_item);
						            final int[] startLocation = new int[2];
						            newTextView.getLocationInWindow( startLocation);
						            final ChannelItem channel = ((DragAdapter)parent.getAdapter()).getItem(position);//获取点击的频道内容
						            if (channel.getCatid().equals(cur_locationId)) {
						            	//如果是当前的定位频道则不移到另一个班组栏目
						            	return;
						            }
						            //把点击到的频道添加到所属分组的grid中
						            if (channel.getSelected().equals(1)) {
						            	tuijianAdapter.setVisible(false);
						            	tuijianAdapter.addItem(channel);
						            } else if (channel.getSelected().equals(2)) {
						            	bumenAdapter.setVisible(false);
						            	bumenAdapter.addItem(channel);
						            } else if (channel.getSelected().equals(3)) {
						            	xianquAdapter.setVisible(false);
						            	xianquAdapter.addItem(channel);
						            }
						            // The 50 ms delay lets the target grid lay out its new last
						            // item before that item's window position is read as the
						            // animation's end.
						            new Handler().postDelayed(new Runnable() {
						                public void run() {
						                	// Any failure in this block, such as a missing child
						                	// view, is swallowed; then no animation runs and the
						                	// item is not marked for removal.
						                	try {
						                		int[] endLocation = new int[2];
						                		//获取终点的坐标
						                		if (channel.getSelected().equals(1)) {
						                			tuijianGridView.getChildAt(tuijianGridView.getLastVisiblePosition()).getLocationInWindow(endLocation);
						                		} else if (channel.getSelected().equals(2)) {
						                			bumenGridView.getChildAt(bumenGridView.getLastVisiblePosition()).getLocationInWindow(endLocation);
						                		} else if (channel.getSelected().equals(3)) {
						                			xianquGridView.getChildAt(xianquGridView.getLastVisiblePosition()).getLocationInWindow(endLocation);
						                		}
						                         MoveAnim(moveImageView, startLocation , endLocation, channel,userGridView);
						                         userAdapter.setRemove(position);
						                	} catch (Exception localException) {
						                	}
						               }
						            }, 50L);
							    }
							    
							}
					
				});
				// Moves a recommended channel into the user grid. curClickGrid records the source
				// so MoveAnim's end handler calls remove() on the right group adapter. The channel
				// is appended hidden to the user grid, and after 50 ms the snapshot flies to the
				// user grid's last item.
				tuijianGridView.setOnItemClickListener((parent, view, position, id) -> {
							if (isMove) {
							    return;
							}
							curClickGrid = "tuijian";
						    ImageView moveImageView = getView(view);
						    if (moveImageView != null) {
								TextView newTextView = (TextView) view.findViewById(R.id.text_item);
								final int[] startLocation = new int[2];
								newTextView.getLocationInWindow( startLocation);
								final ChannelItem channel = ((OtherAdapter)parent.getAdapter()).getItem(position);
								userAdapter.setVisible(false);
								//添加到最后一个
								userAdapter.addItem(channel);
								new Handler().postDelayed(new Runnable() {
								    public void run() {
								    	try {
								    		int[] endLocation = new int[2];
								    	    //获取终点的坐标
								             userGridView.getChildAt(userGridView.getLastVisiblePosition()).getLocationInWindow(endLocation);
								             MoveAnim(moveImageView, startLocation , endLocation, channel,tuijianGridView);
								             tuijianAdapter.setRemove(position);
								    	} catch (Exception localException) {
								    	}
								   }
								}, 50L);
							}
					
			
				});
				// Same path as the recommended grid, with curClickGrid set to the department
				// group.
				bumenGridView.setOnItemClickListener((parent, view, position, id) -> {
							if (isMove) {
							    return;
							}
							curClickGrid = "bumen";
						    ImageView moveImageView = getView(view);
						    if (moveImageView != null) {
								TextView newTextView = (TextView) view.findViewById(R.id.text_item);
								final int[] startLocation = new int[2];
								newTextView.getLocationInWindow( startLocation);
								final ChannelItem channel = ((OtherAdapter)parent.getAdapter()).getItem(position);
								userAdapter.setVisible(false);
								//添加到最后一个
								userAdapter.addItem(channel);
								new Handler().postDelayed(new Runnable() {
								    public void run() {
								    	try {
								    		int[] endLocation = new int[2];
								    	    //获取终点的坐标
								             userGridView.getChildAt(userGridView.getLastVisiblePosition()).getLocationInWindow(endLocation);
								             MoveAnim(moveImageView, startLocation , endLocation, channel,bumenGridView);
								             bumenAdapter.setRemove(position);
								    	} catch (Exception localException) {
								    	}
								   }
								}, 50L);
							}
				});
				// Same path for the county grid, except that the location channel refuses to move,
				// so it always stays offered in this group.
				xianquGridView.setOnItemClickListener((parent, view, position, id) -> {
							if (isMove) {
							    return;
							}
							curClickGrid = "xianqu";
						    ImageView moveImageView = getView(view);
						    if (moveImageView != null) {
								TextView newTextView = (TextView) view.findViewById(R.id.text_item);
								final int[] startLocation = new int[2];
								newTextView.getLocationInWindow( startLocation);
								final ChannelItem channel = ((OtherAdapter)parent.getAdapter()).getItem(position);
								if (channel.getCatid().equals(cur_locationId)) {
									//当前的定位频道不可移动
									return;
								}
								userAdapter.setVisible(false);
								//添加到最后一个
								userAdapter.addItem(channel);
								new Handler().postDelayed(new Runnable() {
								    public void run() {
								    	try {
								    		int[] endLocation = new int[2];
								    	    //获取终点的坐标
								             userGridView.getChildAt(userGridView.getLastVisiblePosition()).getLocationInWindow(endLocation);
								             MoveAnim(moveImageView, startLocation , endLocation, channel,xianquGridView);
								             xianquAdapter.setRemove(position);
								    	} catch (Exception localException) {
								    	}
								   }
								}, 50L);
							}
				});
			}
		}
	};

    private View editview;

	/**
	 * 初始化频道
	 */
	private void initChannel(){
		// Fetches the user's menus only when the shared list is empty; otherwise it builds the
		// tabs at once from what is in memory. Either way the tabs come from loadFragment(0), so a
		// failed request builds nothing.
		if(AppApplication.userChannelList == null || AppApplication.userChannelList.size()==0)
		{
			String url = "https://api.portal.example/app/v3/menu/";
			AjaxParams params = new AjaxParams();
			params.put("sn",AppApplication.sn);
			params.put("uid", AppApplication.getuId());
			fh.addHeader("Authorization",AppApplication.getHeader_token());
			fh.post(url,params, new AjaxCallBack<Object>(){
	
				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					JSONObject datajson=null;
					try {
						datajson = new JSONObject(t.toString());
					} catch (JSONException e1) {
						e1.printStackTrace();
						return;
					}
					JSONArray childrenaArray;
					try {
						// The shared list is cleared only after the body has parsed as JSON; a bad
						// field later in the loop throws JSONException, leaving the list partly
						// filled and loadFragment uncalled.
						AppApplication.userChannelList.clear();
						childrenaArray = datajson.getJSONObject("data").getJSONArray("menus");
						for (int j = 0; j < childrenaArray.length(); j++)
						{ 
							String childrenStr2=childrenaArray.get(j).toString();
							JSONObject childObject2=new JSONObject(childrenStr2);
							ChannelItem cat=new ChannelItem();
							cat.setAct(childObject2.getString("act"));
							cat.setCatid(Integer.parseInt(childObject2.getString("catid")));
							cat.setName(childObject2.getString("name"));
		    				cat.setOrderId(Integer.parseInt(childObject2.getString("orderId")));
		    				cat.setUrl("");//默认加入非定位对象
		    				// Group 0 is a placeholder; loadChannels and loadFragment later set
		    				// the real group on the user's copies.
		    				cat.setSelected(0);
		    				AppApplication.userChannelList.add(cat);
						}
						loadFragment(0);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
	
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
				}
			});
		}
		else
		{
			loadFragment(0);
		}
	}

	/**
	 * Fetches every channel grouped by position: data.menus[i].children holds the channels of
	 * group i. menus[1], [2] and [3] feed the recommended, department and county lists, while
	 * menus[0] only feeds totalChannellList. Non-200 replies and failures leave all lists as they
	 * were.
	 */
	private void loadChannels() {
		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl(AppApplication.APIBASE_URL)
				.addConverterFactory(GsonConverterFactory.create()).build();
		MenuApi service = retrofit.create(MenuApi.class);
		Call<ResponseBody> call = service.getAllUserMenu(
				AppApplication.getHeader_token(), AppApplication.sn);
		call.enqueue(new Callback<ResponseBody>() {

			@Override
			public void onResponse(Call<ResponseBody> call,
					Response<ResponseBody> response) {
				try {
					if (response.code() == 200) {
						try {
							//取出所有的频道
							tuijianChannelList.clear();
							xianquChannelList.clear();
							bumenChannelList.clear();
							totalChannellList.clear();
							JSONObject datajson = new JSONObject(response
									.body().string());
							JSONArray childrenaArray = datajson.getJSONObject(
									"data").getJSONArray("menus");
							
							//按分组取出子频道，1为推荐，2为部门，3为县区
							for (int i = 0; i < childrenaArray.length(); i++) {
								String childrenStr = childrenaArray.get(i)
										.toString();

								JSONObject childObject = new JSONObject(
										childrenStr);

								JSONArray sbArray = childObject
										.getJSONArray("children");

								for (int j = 0; j < sbArray.length(); j++) {
									String sb = sbArray.get(j).toString();
									JSONObject object_o = new JSONObject(sb);
									ChannelItem cat = new ChannelItem();
									cat.setAct(object_o.getString("act"));
						    		cat.setCatid(Integer.parseInt(object_o.getString("catid")));
						    		cat.setName(object_o.getString("name"));
						    		cat.setOrderId(Integer.parseInt(object_o.getString("orderId")));
						    		cat.setUrl("");
						    		cat.setSelected(i);
						    		// A channel already in the user list takes its group here and stays
						    		// out of the group lists, except the location channel in group 3.
						    		int u = AppApplication.userChannelList.indexOf(cat);
						    		if(u > -1 && i >= 1 && i <= 3 && cat.getCatid() != cur_locationId)
						    		{
						    			AppApplication.userChannelList.get(u).setSelected(i);
						    		}
						    		boolean inUser = u > -1 && !(i == 3 && cat.getCatid() == cur_locationId);
						    		
						    		// Catid 173 enters no list, so the editor never offers it; in
						    		// loadFragment that catid becomes the F_area page.
						    		if(cat.getCatid() != 173)
						    		{
						    			if(i == 1 && !inUser)
						    			{
						    				tuijianChannelList.add(cat);
						    			}
						    			else if(i == 2 && !inUser)
						    			{
						    				bumenChannelList.add(cat);
						    			}
						    			else if(i == 3 && !inUser)
						    			{
						    				xianquChannelList.add(cat);
						    			}
						    			totalChannellList.add(cat);
						    		}
							
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
			}

		});
	}
	
	/**
	 * Rebuilds pages and tabs from userChannelList. It reloads the location, takes user channels
	 * out of the group lists and tags them with their group, makes sure the location channel is
	 * present, and then creates one page per "news" channel. With cur 1 the location page becomes
	 * the start page; every call shown passes 0, so jump keeps its previous value.
	 */
	public void loadFragment(int cur)
	{
		fragments.clear();
		try
		{
			preferences = getActivity().getSharedPreferences(
   				"baidulocation", Activity.MODE_PRIVATE);
			locationcatid = preferences.getString("catid", "");
			locationcatname = preferences.getString("catname", "");
			
			// An empty or unparsable catid falls back to 177, named 兰山.
			if(locationcatid.equals(""))
			{
				cur_locationId = 177;
				locationcatname = "兰山";
			} else {
				cur_locationId = Integer.parseInt(locationcatid);
			}
		}
		catch(NumberFormatException e)
		{
			cur_locationId = 177;
			locationcatname = "兰山";
		} catch(Exception ex){
			cur_locationId = 177;
			locationcatname = "兰山";
		}
		// Becomes true once the user list is found to hold the location channel.
		boolean isexist = false;
		
		//移除已选中的频道
		for(int i=AppApplication.userChannelList.size()-1;i>-1;i--)
		{
			ChannelItem s = AppApplication.userChannelList.get(i);
			if(tuijianChannelList.contains(s))
			{
				AppApplication.userChannelList.get(i).setSelected(1);
				tuijianChannelList.remove(s);
			} else if(bumenChannelList.contains(s)){
				AppApplication.userChannelList.get(i).setSelected(2);
				bumenChannelList.remove(s);
			} else if(xianquChannelList.contains(s)){
				AppApplication.userChannelList.get(i).setSelected(3);
				//判断定位，定位频道保留在县区列表中
				if(cur_locationId != s.getCatid())
				{
					xianquChannelList.remove(s);
				}
			}
			// The location channel is tagged group 3, url "location" and act "news" so it gets a
			// news page; every other channel's url is reset to "". A stored catid with an empty
			// name matches nothing here, so a second location channel with an empty name is
			// inserted below.
			if(!locationcatname.equals("") && s.getCatid() == cur_locationId)
			{ 
				isexist = true;
				AppApplication.userChannelList.get(i).setSelected(3);
				AppApplication.userChannelList.get(i).setUrl("location");
				AppApplication.userChannelList.get(i).setAct("news");
			}
			else
			{
				AppApplication.userChannelList.get(i).setUrl("");
			}
		}
		
		//添加定位catid到推进数组
		if(!isexist)
		{
			ChannelItem c = new ChannelItem();
			c.setCatid(cur_locationId);
			c.setName(locationcatname);
			c.setSelected(3);
			c.setUrl("location");  
			c.setAct("news");
			c.setId(cur_locationId);
			AppApplication.userChannelList.add(2,c);//我的地区新闻排第三位
		}
		
		int count =AppApplication.userChannelList.size(); // 获取频道总数
  		for (int i = 0; i < count; i++) {
  			// Only channels whose act is "news" get a page, while initNavigationHSV makes a tab
  			// for every channel in the list.
  			if(AppApplication.userChannelList.get(i).getAct().equals("news"))
  			{
  				Bundle data = new Bundle();
  		 		data.putString("text", AppApplication.userChannelList.get(i).getName());
  		 		data.putInt("catid", AppApplication.userChannelList.get(i).getCatid());
  		 		data.putString("url", AppApplication.userChannelList.get(i).getUrl());
  		 		
  		 		// The channel named 临沂号 gets its own page type, catid 173 gets F_area without
  		 		// arguments, and every other channel gets a news list that receives its name,
  		 		// catid and url.
  		 		if(AppApplication.userChannelList.get(i).getName().equals("临沂号"))
  		 		{
  		 			F_linyihao_news linyihao = new F_linyihao_news();
  		 			linyihao.setArguments(data); 
		 			fragments.add(linyihao); 
  		 		}
  		 		else if(AppApplication.userChannelList.get(i).getCatid() == 173){
  		 			F_area area = new F_area();
  		 			fragments.add(area);
  		 		}
  		 		else {
  		 			F_newslist_v2 newfragment = new F_newslist_v2();
  		 			newfragment.setArguments(data);
		 			fragments.add(newfragment);
		 			//跳转到我的地区栏目
		 			if(AppApplication.userChannelList.get(i).getCatid() == cur_locationId && cur==1)
		 			{
		 				jump = i;
		 			}
  		 		}
  			}
  		}
  		initView();
  		
		// On a reload the existing adapter gets the new page list, so the pager is not given a
		// second adapter. A view built again has a new pager, which is given that adapter.
		if(mAdapter == null)
		{
			mAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(),fragments);
			mViewPager.setAdapter(mAdapter);  
		}
		else
		{
			mAdapter.setFragments(fragments);
			mAdapter.notifyDataSetChanged();
			if(mViewPager.getAdapter() == null)
			{
				mViewPager.setAdapter(mAdapter);
			}
		}
		// The listeners are set again on every load, replacing the previous ones.
		mViewPager.setCurrentItem(jump);
		setListener();
	}
	
	
	/**
	 * Binds views once per created view. The right arrow opens the editor, imgIcon opens
	 * FusionActivity, and the search field opens SearchHotActivity on click.
	 */
	private void findviewbyid()
	{
		rl_nav = (RelativeLayout) RootView.findViewById(R.id.rl_nav);
		mHsv=(SyncHorizontalScrollView)RootView.findViewById(R.id.mHsv);
		rg_nav_content=(RadioGroup)RootView.findViewById(R.id.rg_nav_content);
		iv_nav_indicator=(ImageView)RootView.findViewById(R.id.iv_nav_indicator);
		iv_nav_left=(ImageView)RootView.findViewById(R.id.iv_nav_left);
		iv_nav_right=(ImageView)RootView.findViewById(R.id.iv_nav_right);
		imgIcon=(ImageView)RootView.findViewById(R.id.imgIcon);
		imgLogo=(ImageView)RootView.findViewById(R.id.imgLogo);
		ImageUtil.GRAY(imgLogo);
		ImageUtil.GRAY(imgIcon);
		
		//栏目编辑框
		iv_nav_right.setOnClickListener(editcolumnlistener);
		
		mViewPager=(ViewPager)RootView.findViewById(R.id.mViewPager);
		
		imgIcon.setOnClickListener((v)->{
    		Intent intent=new Intent();
    		intent.setClass(getActivity(), FusionActivity.class);
    		getActivity().startActivity(intent);
		});
		EditText ev_search = (EditText) RootView.findViewById(R.id.ev_search);
		Drawable drawable = getResources().getDrawable(R.drawable.ic_drawer2); 
		// Bounds are in pixels, so the icon is 40 by 40 px at any screen density.
		drawable.setBounds(0, 0, 40,40);
		ev_search.setCompoundDrawables(drawable, null, null, null);
		ev_search.setOnClickListener((v)->{
        		Intent intent=new Intent();
        		intent.setClass(getActivity(), SearchHotActivity.class);
        		getActivity().startActivity(intent);
        });
        
        
		// The scroll view and inflater are also set here, so they exist even before loadFragment
		// calls initView.
		mHsv.setSomeParam(rl_nav, iv_nav_left, iv_nav_right, getActivity());  
		mInflater = (LayoutInflater) getActivity().getSystemService(  
	            getActivity().LAYOUT_INFLATER_SERVICE);  
	}	
	
	 
	
	/**
	 * Keeps the pager and the tab strip in step. Swiping selects the tab through performClick, and
	 * checking a tab restyles the tabs, slides the indicator and turns the pager.
	 */
	private void setListener()  
	{
	    mViewPager.setOnPageChangeListener(new OnPageChangeListener() {  
	        @Override  
	        public void onPageScrollStateChanged(int state) {  
	              
	        }  
	  
	        @Override  
	        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {  
	        }  
	  
	        @Override  
	        public void onPageSelected(int position) {  
	        	 
	            // Clicking a radio button that is already checked does not fire the check listener
	            // again, so the pager-to-tab-to-pager round trip ends here.
	            if (rg_nav_content != null && rg_nav_content.getChildCount() > position) {  
	                ((RadioButton) rg_nav_content.getChildAt(position)).performClick();  
	            }  
	            try
	            {
	            	// Any video still playing on the previous page is stopped whenever a page is
	            	// selected.
	            	Jzvd.releaseAllVideos(); 
	            }
	            catch(Exception e){
	            	e.printStackTrace();
	            }
	        }  
	  
	    });  
	 
	    rg_nav_content.setOnCheckedChangeListener(new OnCheckedChangeListener() {  
	        @Override  
	        public void onCheckedChanged(RadioGroup group, int checkedId) {  
	        	
	        	// Tab ids equal their index in the group, as set in initNavigationHSV, so
	        	// findViewById(i) and getChildAt(checkedId) reach the same buttons.
	        	for(int i=0;i < group.getChildCount();i++)
	        	{
	        		RadioButton rb = (RadioButton) group.findViewById(i);
	        		TextPaint tp = rb.getPaint();  
	    	        tp.setFakeBoldText(false);  
	    	        rb.setTextSize(16);	
	        	}
	        	
	            if (rg_nav_content.getChildAt(checkedId) != null) {  
	            	
	            	RadioButton rb = (RadioButton) group.findViewById(checkedId);
	                TextPaint tp = rb.getPaint();  
	    	        rb.setTextSize(18);	
	    	        tp.setFakeBoldText(true);  
	            	
	                // The indicator slides over 100 ms from the last recorded left edge to the new
	                // tab's left edge, and fillAfter keeps it there.
	                TranslateAnimation animation = new TranslateAnimation(  
	                        currentIndicatorLeft  
	                        ,( (RadioButton) rg_nav_content.getChildAt(checkedId))  
	                                .getLeft(), 0f, 0f);  
	                animation.setInterpolator(new LinearInterpolator());  
	                animation.setDuration(100);  
	                animation.setFillAfter(true);  
	  
	                // 执行位移动画  
	                iv_nav_indicator.startAnimation(animation);  
	                  
	                mViewPager.setCurrentItem(checkedId); // ViewPager 跟随一起 切换  
	                
	  
	                // 记录当前 下标的距最左侧的 距离   
	                currentIndicatorLeft = ( (RadioButton) rg_nav_content  
	                        .getChildAt(checkedId)).getLeft();  
	                
	                // Scrolling to the checked tab's left minus the third tab's left puts the
	                // checked tab where the third tab sits. For example, tab 5 at 400 px and tab 2
	                // at 160 px give a scroll of 240. Tabs 0 and 1 give a negative target, which
	                // the scroll view clamps to 0. The strip needs at least three tabs.
	                mHsv.smoothScrollTo(( (checkedId > 1?( (RadioButton) rg_nav_content  
	                        .getChildAt(checkedId)).getLeft():0)-( (RadioButton) rg_nav_content  
	                        .getChildAt(2)).getLeft()), 0); 
	                
	                 
	            }  
	  
	        }  
	    });  
	}
	
	private void initNavigationHSV()  
	{
			rg_nav_content.removeAllViews(); //确保清空现有的数据
		
	        for (int i = 0; i < AppApplication.userChannelList.size(); i++) {  
	            RadioButton rb = (RadioButton) mInflater.inflate(  
	                    R.layout.nav_radiogroup_item, null);  
	            rb.setId(i);  
	            rb.setText(AppApplication.userChannelList.get(i).getName());  
	            //给第一个导航加粗 并放大
	            if (i == 0) {
	            	//第一个是头条
	            	rb.setTextSize(18);  
	            	TextPaint tp = rb.getPaint();   
		    	    tp.setFakeBoldText(true);  
	            }
	          //直接跳转到定位的地区
	            if(i == jump)
	            {
	            	rb.setChecked(true); 
			        rb.setTextSize(18);  
			        TextPaint tp = rb.getPaint(); 
			        tp.setFakeBoldText(true);  
	            }
	            rg_nav_content.addView(rb);  
	        } 
	 
	}
	
	/**
	* 保存移动后的频道信息
	*/
	void SaveChannel(){
		// Joins the catids of the edited user grid in display order; for example, items 1, 5 and
		// 177 give "1,5,177". An empty grid sends nothing.
		String thumbs = "";
		if(userAdapter.getChannnelLst().size()>0)
		{
			for(int i=0;i<userAdapter.getChannnelLst().size();i++){
				thumbs+=userAdapter.getChannnelLst().get(i).getCatid()+",";
			}
			if(thumbs.length()>1){
				thumbs = thumbs.substring(0, thumbs.length()-1);
			}
		}
		else
		{
			return ;
		}
		if(thumbs.length()==0)
		{
			return ;
		}
		if(thumbs.equals("")){
			return ;
		}
		
		//请求服务器，更改被修改过的栏目
		List<String> paramNames = new ArrayList<String>();
		
		String nowtimestamp = AppApplication.getTimestamp();
		
		// The signature input is the token, timestamp, nonce, catid string, a fixed literal and
		// sn, sorted as strings, so the order in which they are added does not matter.
		paramNames.add(AppApplication.getToken());
		paramNames.add(nowtimestamp);
		paramNames.add(AppApplication.getNonce());
		paramNames.add(thumbs);
		paramNames.add("sss");
		paramNames.add(AppApplication.sn);
		
		Collections.sort(paramNames);
		
		Retrofit retrofit = new Retrofit.Builder()
		.baseUrl(AppApplication.APIBASE_URL)
		.addConverterFactory(GsonConverterFactory.create()).build();
		MenuApi service = retrofit.create(MenuApi.class);

		// The same timestamp is sent in the request and included in the signed values.
		Call<ResponseBody> call = service.Update(AppApplication.getHeader_token(),thumbs,"1",AppApplication.sn,nowtimestamp,Util.getSignature(paramNames));
		
		call.enqueue(new Callback<ResponseBody>() {

			@Override
			public void onResponse(Call<ResponseBody> call,Response<ResponseBody> response) {
					// Any reply, whatever its status, clears the shared list, so initChannel
					// fetches the saved menus from the server and the tabs are rebuilt from the
					// first page.
					try {
						jump = 0;
						AppApplication.userChannelList.clear();
						initChannel();
					} catch (Exception e) {
						e.printStackTrace();
					}
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
					// On failure the list is kept, so initChannel rebuilds the tabs from the local
					// edits alone.
					jump = 0;
					initChannel();
			}
		});	
	
		
	}
	
	/**
	 * 点击ITEM移动动画
	 * @param moveView
	 * @param startLocation
	 * @param endLocation
	 * @param moveChannel
	 * @param clickGridView
	 */
	private void MoveAnim(View moveView, int[] startLocation, int[] endLocation,
			final ChannelItem moveChannel,
			final GridView clickGridView) {
			    // The snapshot's own window position becomes its margins inside the overlay.
			    final int[] initLocation = new int[2];
			    moveView.getLocationInWindow( initLocation);
			    // 把点击生成的View放入移动层做移动动画
			    final ViewGroup moveViewGroup = getMoveViewGroup();
			    final View mMoveView = getMoveView(moveViewGroup, moveView, initLocation);
			    // Moves from the click point to the end point over 300 ms; fillAfter is false, so
			    // the snapshot does not stay at the end.
			    TranslateAnimation moveAnimation = new TranslateAnimation(startLocation[0], endLocation[0], startLocation[1],endLocation[1]);
			    moveAnimation.setDuration(300L);//动画时间
			    //动画数
			    AnimationSet moveAnimationSet = new AnimationSet(true);
			    moveAnimationSet.setFillAfter(false);
			    //动画效果叠加
			    moveAnimationSet.addAnimation(moveAnimation);
			    mMoveView.startAnimation(moveAnimationSet);
			    // isMove holds from the first animated frame to the end, and all four click
			    // handlers ignore taps during that time.
			    moveAnimationSet.setAnimationListener(new AnimationListener() {
			
			    @Override
			    public void onAnimationStart(Animation animation) {
			    	isMove = true;
			    }
			
			    @Override
			    public void onAnimationRepeat(Animation animation) {
			    	
			    }
			
			    // Removes the overlay, then completes the move. From the user grid, it shows the
			    // hidden items in all three groups and calls the user adapter's remove(). From a
			    // group grid, it calls remove() on the group named by curClickGrid and shows the
			    // user grid's new item.
			    @Override
			    public void onAnimationEnd(Animation animation) {
			    	//动画结束后的处理
			    		moveViewGroup.removeView(mMoveView);
			    		((ViewGroup) moveViewGroup.getParent()).removeView(moveViewGroup);
			    		// instanceof 方法判断2边实例是不是一样，判断点击的是DragGrid还是OtherGridView
				    	if (clickGridView instanceof DragGrid) {
				    		tuijianAdapter.setVisible(true);
				    		tuijianAdapter.notifyDataSetChanged();
				    		bumenAdapter.setVisible(true);
				    		bumenAdapter.notifyDataSetChanged();
				    		xianquAdapter.setVisible(true);
				    		xianquAdapter.notifyDataSetChanged();
				    		userAdapter.remove();
				    	}else{
				    		if(curClickGrid.equals("tuijian"))
				    		{
				    			tuijianAdapter.remove();	
				    		}
				    		else if(curClickGrid.equals("bumen"))
				    		{
				    			bumenAdapter.remove();
				    		}
				    		else if(curClickGrid.equals("xianqu"))
				    		{
				    			xianquAdapter.remove();
				    		}
				    		userAdapter.setVisible(true);
				    		userAdapter.notifyDataSetChanged();
				    	}
			    	isMove = false;
			    	}
			    });
	}
	
	/**
	 * 获取移动的VIEW，放入对应ViewGroup布局容器
	 * @param viewGroup
	 * @param view
	 * @param initLocation
	 * @return
	 */
	private View getMoveView(ViewGroup viewGroup, View view, int[] initLocation)
	{
	    // The snapshot is placed by margins inside the full-window overlay, so it starts at
	    // initLocation in window coordinates.
	    int x = initLocation[0];
	    int y = initLocation[1];
	    viewGroup.addView(view);
	    LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    mLayoutParams.leftMargin = x;
	    mLayoutParams.topMargin = y;
	    view.setLayoutParams(mLayoutParams);
	    return view;
	}
	
	/**
	 * 创建移动的ITEM对应的ViewGroup布局容器
	 */
	private ViewGroup getMoveViewGroup()
	{
	    //创建移动VIEW对应的布局
	    ViewGroup moveViewGroup = (ViewGroup) this.getActivity().getWindow().getDecorView();
	    // A full-size LinearLayout (-1 is MATCH_PARENT) is added to the window's decor view so the
	    // snapshot can move above all content; MoveAnim removes it again at animation end.
	    LinearLayout moveLinearLayout = new LinearLayout(this.getActivity());
	    moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
	    moveViewGroup.addView(moveLinearLayout);
	    return moveLinearLayout;
	}
	
	/**
	 * 获取点击的Item的对应View，
	 * @param view
	 * @return
	 */
	final ImageView getView(View view) {
	    // Drops any old cache first so the snapshot matches the item as it is drawn now, then
	    // wraps the bitmap in a new ImageView that is not yet attached anywhere.
	    view.destroyDrawingCache();
	    view.setDrawingCacheEnabled(true);
	    Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
	    view.setDrawingCacheEnabled(false);
	
	    ImageView iv = new ImageView(getActivity());
	    iv.setImageBitmap(cache);
	    return iv;
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		StatService.onPageStart(getActivity(),"news");
		// The channel groups are fetched again on each resume; the pool thread only issues the
		// request, and Retrofit's enqueue delivers the callback on Android's main thread.
		AppApplication.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				loadChannels();
			}
		});
		
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with the onPageStart call in onResume under the same page name.
		StatService.onPageEnd(getActivity(),"news");
	}
}
