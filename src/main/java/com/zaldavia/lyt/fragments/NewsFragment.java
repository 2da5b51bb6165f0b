/*
 * Builds a channel tab bar and a ViewPager of news list pages from the shared menu list in
 * AppApplication, and switches the header between a gradient style with white icons and text and a
 * plain white style with dark icons. initView binds the views and the shimmer effect, then
 * initData calls initChannel, which ends in LoadFragment; LoadFragment rebuilds the page list, the
 * tab buttons, the adapter and both listeners. Page swipes check the matching tab, and tab checks
 * move the pager only when it is on another page, so the two do not loop. EventBus messages,
 * registered from onAttach to onDestroy, rebuild everything on a menu update and adjust the header
 * when the first page reports its visibility.
 */
package com.zaldavia.lyt.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import cn.jzvd.Jzvd;

import com.facebook.shimmer.Shimmer;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.zaldavia.base.FragmentPagerAdapter;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.activitys.MainActivity;
import com.zaldavia.lyt.activitys.MenuManageActivity;
import com.zaldavia.lyt.activitys.SearchHotActivity;
import com.zaldavia.lyt.app.TitleBarFragment;
import com.zaldavia.lyt.http.entity.ConfigData;
import com.zaldavia.lyt.http.entity.EventEnum;
import com.zaldavia.lyt.http.entity.EventMessage;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.other.UrlRouter;
import com.zaldavia.lyt.widget.SyncHorizontalScrollView;

import util.LoginHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import config.AppConfig;

public class NewsFragment extends TitleBarFragment<MainActivity> {

    /**
     * Tab text color in the gradient header, applied to every tab whether checked or not.
     */
    private static final ColorStateList NAV_TEXT_COLOR_WHITE = ColorStateList.valueOf(Color.WHITE);
    /**
     * Both sizes go to TextView.setTextSize(float), which reads them as sp.
     */
    private static final int TAB_TEXT_SIZE_SELECTED_SP = 18;
    private static final int TAB_TEXT_SIZE_NORMAL_SP = 16;
    /**
     * headerMode holds one of these two values, or -1 when no style has been applied yet, which
     * forces the next applyHeaderForCurrentPage call to apply one.
     */
    private static final int HEADER_MODE_DEFAULT = 0;
    private static final int HEADER_MODE_GRADIENT = 1;

    /**
     * Swapped between its normal and white drawable by setDefaultState and setWhiteState.
     */
    private ImageView imgfeika;

    private ImageView imgai;
    // 顶部导航栏的包装器对象
    private RelativeLayout rl_nav;
    // 顶部导航栏对象
    private SyncHorizontalScrollView mHsv;
    // 顶部导航栏按钮容器
    private RadioGroup rg_nav_content;
    // 顶部导航栏指示器
    private ImageView iv_nav_indicator;
    // 左右导航栏按钮
    private ImageView iv_nav_left, iv_nav_right;
    /**
     * The header logos also swap drawables by header style; imgLogo1 also changes alpha.
     */
    private ImageView imgLogo1;
    private ImageView imgLogo1Shimmer;
    private ImageView imgLogo2;

    /**
     * Its background switches between a gradient drawable and plain white.
     */
    private LinearLayout layoutHeader;

    /**
     * Shimmer runs from onResume to onPause and is also stopped in onDestroyView.
     */
    private ShimmerFrameLayout mShimmerViewContainer;

    // 当前指示器的偏移位置
    private int currentIndicatorLeft = 0;
    // 初始选中的栏目位置
    private int jump = 0;

    // ViewPager 的页面列表和适配器
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Replaced on every LoadFragment; the old instance is used first to remove its pages from the
     * child fragment manager.
     */
    private FragmentPagerAdapter<Fragment> mAdapter;
    // ViewPager对象
    private ViewPager mViewPager;

    // 导航按钮映射器
    private LayoutInflater mInflater;
    // 当前头部样式
    private int headerMode = -1;
    /**
     * Built in initView: unchecked tabs grey, the checked tab black; used only in the default
     * header style.
     */
    private ColorStateList navTextColorDefault;
    /**
     * Kept so the previous listener can be removed before a new one is added and when the view is
     * destroyed.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Last visibility reported by an F1Visible event; meaningful only once hasF1VisibilityEvent is
     * true.
     */
    boolean isVisible = false;
    private boolean hasF1VisibilityEvent = false;
    /**
     * Updated only by the page-change listener.
     */
    private int currentPageNumber = 0;



    /**
     * Picks the plain white header only when the first page is shown, at least one F1Visible event
     * has arrived and the latest one said not visible; in every other case the gradient is used.
     * For example, page 0 after an event with visible=false gives the default style, while page 2
     * always gives the gradient. If the chosen mode already matches headerMode, the drawables and
     * colors are not applied again.
     */
    private void applyHeaderForCurrentPage() {
        Context context = getContext();
        if (context == null) {
            return;
        }

        if (!canUpdateHeaderUi()) {
            return;
        }

        int targetMode;
        if (currentPageNumber == 0 && hasF1VisibilityEvent && !isVisible) {
            targetMode = HEADER_MODE_DEFAULT;
        } else {
            targetMode = HEADER_MODE_GRADIENT;
        }
        if (targetMode == headerMode) {
            return;
        }
        headerMode = targetMode;
        if (targetMode == HEADER_MODE_GRADIENT) {
            setWhiteState();
            layoutHeader.setBackgroundResource(R.drawable.background_jianbian);
        } else {
            setDefaultState();
            layoutHeader.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }
    }

    /**
     * Covers every view that setDefaultState and setWhiteState touch unconditionally;
     * imgLogo1Shimmer is not included and is checked separately at each use.
     */
    private boolean canUpdateHeaderUi() {
        return isAdded()
                && getContext() != null
                && layoutHeader != null
                && rg_nav_content != null
                && iv_nav_right != null
                && imgLogo1 != null
                && imgLogo2 != null
                && imgfeika != null
                && imgai != null;
    }


    /**
     * LoadFragment runs whether or not a menu request was made, using whatever menuItems holds at
     * that moment.
     */
    private void initChannel() {
        // 初始化栏目数据和布局
        if (AppApplication.menuItems == null || AppApplication.menuItems.size() == 0) {
           AppApplication.requestUserMenu();
        }


        LoadFragment();

    }

    /**
     * Creates one radio button per menu item, with the item's index as its id, so a checked id is
     * also a pager page index. jump is clamped to the tab range: jump 5 with 3 tabs selects tab 2.
     * With no tabs the target is -1 and nothing is checked. The indicator move is posted because
     * child positions are known only after layout; tab 0 needs no move since currentIndicatorLeft
     * starts at 0.
     */
    private void initNav() {
        // 初始化导航栏
        if (mInflater == null || rg_nav_content == null) {
            return;
        }
        rg_nav_content.removeAllViews();
        for (int i = 0; i < AppApplication.menuItems.size(); i++) {
            RadioButton rb = (RadioButton) mInflater.inflate(R.layout.nav_radiogroup_item, rg_nav_content, false);
            rb.setId(i);
            rb.setText(AppApplication.menuItems.get(i).getName());
            rg_nav_content.addView(rb);
        }
        int target = Math.min(
                Math.max(jump, 0),
                rg_nav_content.getChildCount() - 1
        );
        if (target >= 0) {
            rg_nav_content.check(target);
            // Called directly because on the first build the checked-change listener is not
            // attached yet.
            updateTabTextStyle(target);
            if (iv_nav_indicator != null && target != 0) {
                rg_nav_content.post(() -> moveIndicatorTo(target, false));
            }
        }
        // The new buttons have no header text color yet, so the next header update must reapply
        // the style.
        headerMode = -1;
    }

    /**
     * Slides the indicator from its last recorded left edge to the chosen tab's left edge.
     * fillAfter keeps the indicator drawn at the end position, because a TranslateAnimation does
     * not move the view's layout. A duration of 0 jumps there at once.
     */
    private void moveIndicatorTo(int position, boolean animate) {
        // 当前指示器偏移位置
        if (iv_nav_indicator == null || rg_nav_content == null) {
            return;
        }
        View child = rg_nav_content.getChildAt(position);
        if (child == null) {
            return;
        }
        int nl = child.getLeft();
        TranslateAnimation animation = new TranslateAnimation(
                currentIndicatorLeft,
                nl,
                0f, 0f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(animate ? 100 : 0);
        animation.setFillAfter(true);

        // 执行位移动画
        iv_nav_indicator.startAnimation(animation);

        // 重置当前位置
        currentIndicatorLeft = nl;

    }

    public static NewsFragment newInstance() {
        return new NewsFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_fragment;
    }

    @Override
    public void initView() {
        rl_nav = findViewById(R.id.rl_nav);
        mHsv = findViewById(R.id.mHsv);
        rg_nav_content = findViewById(R.id.rg_nav_content);
        iv_nav_indicator = findViewById(R.id.iv_nav_indicator);
        iv_nav_left = findViewById(R.id.iv_nav_left);
        iv_nav_right = findViewById(R.id.iv_nav_right);
        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);
        imgLogo1 = findViewById(R.id.image_app_logo1);
        imgLogo1Shimmer = findViewById(R.id.image_app_logo1_shimmer);
        imgLogo2 = findViewById(R.id.image_app_logo2);
        imgfeika = findViewById(R.id.image_feika);
        imgai = findViewById(R.id.image_ai);
        layoutHeader = findViewById(R.id.layout_header);
        mViewPager = findViewById(R.id.mViewPager);
        setClickListeners(R.id.ev_search, R.id.image_app_search, R.id.layout_feika, R.id.layout_ai, R.id.iv_nav_right);
        // Hands the scroll view its wrapper, the two arrow images and the activity.
        mHsv.setup(rl_nav, iv_nav_left, iv_nav_right, getActivity());
        if (getContext() != null) {
            // If there is no context here, mInflater stays null and initNav builds no tabs.
            mInflater = LayoutInflater.from(getContext());
        }
        navTextColorDefault = new ColorStateList(new int[][]{new int[]{-android.R.attr.state_checked}, new int[]{android.R.attr.state_checked}}, new int[]{Color.parseColor("#909090"), Color.parseColor("#000000")});
        if (mShimmerViewContainer != null) {
            // A 100 px white highlight band, tilted 45 degrees on a fully transparent base, sweeps
            // from bottom to top in 2 seconds, then pauses for 1 second before repeating.
            Shimmer shimmer = new Shimmer.ColorHighlightBuilder()
                    .setBaseColor(Color.TRANSPARENT)
                    .setBaseAlpha(0f)
                    .setHighlightColor(Color.parseColor("#E6FFFFFF"))
                    .setHighlightAlpha(1.0f)
                    .setDuration(2000)
                    .setRepeatDelay(1000)
                    .setTilt(45f)
                    .setFixedWidth(100)
                    .setDirection(Shimmer.Direction.BOTTOM_TO_TOP)
                    .build();

            mShimmerViewContainer.setShimmer(shimmer);
        }
        // headerMode is still -1, so this call always applies a style once the views are bound.
        applyHeaderForCurrentPage();
    }

    @Override
    public void initData() {
        initChannel();
    }


    @Override
    public boolean isStatusBarEnabled() {
        // Inverts the base class setting rather than replacing it with a constant.
        return !super.isStatusBarEnabled();
    }

    @Override
    public boolean isStatusBarDarkFont() {
        return true;
    }


    /**
     * Routes header clicks; the menu-manage arrow and the AI entry both open the login route first
     * when no user is logged in.
     */
    @Override
    public void onClick(View view) {
        if (!isAdded() || getContext() == null) {
            return;
        }
        Context context = getContext();
        int viewId = view.getId();
        if (viewId == R.id.layout_feika) {
            // Posts an event with the payload "0" to the default bus for other subscribers.
            EventMessage eventMessage = new EventMessage(EventEnum.MainFragmentIndex, "0");
            EventBus.getDefault().post(eventMessage);
        } else if (viewId == R.id.image_app_search) {
            UrlRouter.from(getActivity()).open("https://www.linyi.gov.cn/ghwd/znwd/index.html").start();
        } else if (viewId == R.id.ev_search) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), SearchHotActivity.class);
            startActivity(intent);
        } else if (viewId == R.id.image_app_paper) {
            UrlRouter.from(getActivity()).open("demoapp://weapp/YOUR_MINI_PROGRAM_ID?path=%2Fpages%2F3%2Fpaper%2Findex").start();
        } else if (viewId == R.id.iv_nav_right) {
            if (!LoginHelper.isLoggedIn()) {
                UrlRouter.from(getActivity()).open("demoapp://app.example/u/login/").start();
            } else {
                Intent intent = new Intent();
                intent.setClass(getActivity(), MenuManageActivity.class);
                startActivity(intent);
            }
        } else if (viewId == R.id.layout_ai) {
            if (!LoginHelper.isLoggedIn()) {
                UrlRouter.from(context).open("demoapp://app.example/u/login/").start();
            } else {
                ConfigData configData = AppConfig.configData;
                // Nothing opens when the config has not been loaded or holds no AI URL.
                if (configData != null && configData.getAi_straw_url() != null) {
                    UrlRouter.from(context).open(AppConfig.configData.getAi_straw_url()).start();
                }
            }
        }
    }

    /**
     * Dark icons on white; tab text takes the checked-state color list, so only the checked tab is
     * black.
     */
    private void setDefaultState() {
        if (!canUpdateHeaderUi()) {
            return;
        }
        imgLogo1.setImageResource(R.drawable.app_logo1);
        imgLogo1.setAlpha(1.0f);
        if (imgLogo1Shimmer != null) {
            imgLogo1Shimmer.setImageResource(R.drawable.app_logo1);
        }
        imgLogo2.setImageResource(R.drawable.app_logo2);
        imgai.setImageResource(R.drawable.ai);
        imgfeika.setImageResource(R.drawable.feika);
        iv_nav_right.setImageResource(R.drawable.iv_navagation_scroll_right_black);
        // 设置导航文字颜色
        for (int i = 0; i < rg_nav_content.getChildCount(); i++) {
            final RadioButton rb = (RadioButton) rg_nav_content.getChildAt(i);
            rb.setTextColor(navTextColorDefault);
        }
    }

    /**
     * White icons for the gradient background, with the main logo dimmed to 60% alpha.
     */
    private void setWhiteState() {
        if (!canUpdateHeaderUi()) {
            return;
        }
        imgLogo1.setImageResource(R.drawable.app_logo1_white);
        imgLogo1.setAlpha(0.6f);
        if (imgLogo1Shimmer != null) {
            imgLogo1Shimmer.setImageResource(R.drawable.app_logo1_white);
        }
        imgLogo2.setImageResource(R.drawable.app_logo2_white);
        imgai.setImageResource(R.drawable.ai_white);
        imgfeika.setImageResource(R.drawable.feika_white);
        iv_nav_right.setImageResource(R.drawable.iv_navagation_scroll_right);
        // 设置导航文字颜色
        for (int i = 0; i < rg_nav_content.getChildCount(); i++) {
            final RadioButton rb = (RadioButton) rg_nav_content.getChildAt(i);
            rb.setTextColor(NAV_TEXT_COLOR_WHITE);
        }
    }


    /**
     * Runs on the main thread. A menu update rebuilds the tabs and pages on any page, then
     * returns. Every other event is ignored unless the first page is current. An F1Visible event
     * always applies the first time; after that, it applies only when the visibility flag changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(EventMessage eventMessage) {
        if (eventMessage != null && eventMessage.getType().equals(EventEnum.UpdateMenus)) {
            if (isAdded() && getContext() != null && mViewPager != null && rg_nav_content != null) {
                initChannel();
                applyHeaderForCurrentPage();
            }
            return;
        }
        if (currentPageNumber != 0) {
            return;
        }
        if (eventMessage != null && eventMessage.getType().equals(EventEnum.F1Visible)) {
            if (!canUpdateHeaderUi()) {
                return;
            }
            boolean firstEvent = !hasF1VisibilityEvent;
            hasF1VisibilityEvent = true;
            boolean visible = eventMessage.isVisible();
            if (firstEvent || isVisible != visible) {
                isVisible = visible;
                applyHeaderForCurrentPage();
            }
        }

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // EventBus throws if the same subscriber registers twice, so the check guards repeated
        // attaches.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mShimmerViewContainer != null){
            mShimmerViewContainer.startShimmer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mShimmerViewContainer != null){
            mShimmerViewContainer.stopShimmer();
        }
    }

    @Override
    public void onDestroyView() {
        if (mShimmerViewContainer != null) {
            mShimmerViewContainer.stopShimmer();
        }
        // Detaches the listener from the old pager and clears the field so the next setListener
        // does not try to remove it again.
        if (mViewPager != null && pageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(pageChangeListener);
            pageChangeListener = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onAttach.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }


    /**
     * 更新 ViewPager 内容
     */
    public void LoadFragment() {
        // 初始化滑动页容器

        fragments.clear();
        // Builds one list page per menu item from its name and catid; the same fragments list is
        // cleared and refilled on every load.
        for (int i = 0; i < AppApplication.menuItems.size(); i++) {
            fragments.add(NewsListFragment.newInstance(
                    AppApplication.menuItems.get(i).getName(),
                    AppApplication.menuItems.get(i).getCatid(),
                    ""));
        }

        // Tabs are built before the adapter so the tab ids exist when the listeners map them to
        // pages.
        initNav();
        // 销毁之前的 Fragment
        if (mAdapter != null) {
            // The old pages are removed from the child fragment manager before the new adapter is
            // set. commitNow makes the removal finish synchronously, and allowing state loss lets
            // it run even after the state has been saved.
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            for (int i = 0; i < mAdapter.getCount(); i++) {
                transaction.remove(mAdapter.getItem(i));
            }
            transaction.commitNowAllowingStateLoss();
        }

        // Lazy mode is off, so pages are not loaded lazily.
        mAdapter = new FragmentPagerAdapter<Fragment>(this);
        mAdapter.setLazyMode(false);
        // 添加页面
        for (Fragment fragment : fragments) {
            mAdapter.addFragment(fragment);
        }
        mViewPager.setAdapter(mAdapter);

        // 设置初始页并绑定监听
        mViewPager.setCurrentItem(jump);
        // Replaces any previous listener, so repeated loads keep exactly one page listener.
        setListener();
        // Forces the header style to be reapplied to the freshly built tabs.
        headerMode = -1;
        applyHeaderForCurrentPage();

    }

    private void setListener() {
        if (pageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Checking the tab fires the checked-change listener, which sees the pager already
                // on this position and does not call setCurrentItem again.
                currentPageNumber = position;
                if (rg_nav_content != null && position >= 0 && position < rg_nav_content.getChildCount()) {
                    rg_nav_content.check(position);
                }
                try {

                    // Stops any playing video when the page changes; failures are only logged.
                    Jzvd.releaseAllVideos();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // On returning to the first page, its list fragment is asked to dispatch its
                // visibility state again.
                if (position == 0 && mAdapter != null && position < mAdapter.getCount()) {
                    Fragment f1 = mAdapter.getItem(position);
                    if (f1 instanceof NewsListFragment) {
                        ((NewsListFragment) f1).dispatchF1VisibleState();
                    }
                }
                applyHeaderForCurrentPage();
            }
        };
        mViewPager.addOnPageChangeListener(pageChangeListener);


        // checkedId equals the tab index because initNav set each button's id to its index;
        // out-of-range ids are ignored.
        rg_nav_content.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId < 0 || checkedId >= group.getChildCount()) {
                return;
            }
            updateTabTextStyle(checkedId);
            moveIndicatorTo(checkedId, true);
            if (mViewPager != null && mViewPager.getCurrentItem() != checkedId) {
                mViewPager.setCurrentItem(checkedId);
            }
            scrollToTab(checkedId);
        });



    }

    /**
     * With more than two tabs, scrolls so the selected tab ends up where the third tab sits. For
     * example, if tab 2 starts at x=300 and tab 5 at x=900, the scroll target is 600. For tabs 0
     * and 1 the base is 0, so the target is minus the third tab's offset. With two or fewer tabs,
     * it scrolls to the selected tab's own left edge.
     */
    private void scrollToTab(int checkedId) {
        if (mHsv == null || rg_nav_content == null) {
            return;
        }
        if (rg_nav_content.getChildCount() > 2) {
            int firstVisibleX = rg_nav_content.getChildAt(2).getLeft();
            int baseX = checkedId <= 1 ? 0 : rg_nav_content.getChildAt(checkedId).getLeft();
            int targetScrollX = baseX - firstVisibleX;
            // 平滑滚动
            mHsv.smoothScrollTo(targetScrollX, 0);
        } else {
            // 如果不超过 2 个，直接滚动到选中项的位置
            if (checkedId > 0) {
                int targetX = rg_nav_content.getChildAt(checkedId).getLeft();
                mHsv.smoothScrollTo(targetX, 0);
            } else {
                // 选中第一个，滚动到开始位置
                mHsv.smoothScrollTo(0, 0);
            }
        }
    }

    /**
     * The selected tab gets fake-bold paint and 18 sp; all the others get regular weight and 16
     * sp.
     */
    private void updateTabTextStyle(int selectedIndex) {
        if (rg_nav_content == null) {
            return;
        }
        for (int i = 0; i < rg_nav_content.getChildCount(); i++) {
            RadioButton rb = (RadioButton) rg_nav_content.getChildAt(i);
            if (rb == null) {
                continue;
            }
            boolean selected = i == selectedIndex;
            rb.getPaint().setFakeBoldText(selected);
            rb.setTextSize(selected ? TAB_TEXT_SIZE_SELECTED_SP : TAB_TEXT_SIZE_NORMAL_SP);
        }
    }

}
