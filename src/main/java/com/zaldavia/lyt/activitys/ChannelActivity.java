/*
 * Lets the user move channels between two grids by tapping, then saves both lists when leaving.
 * onCreate loads the user and other channel lists from ChannelManage into two adapters, and one
 * item-click handler serves both grids. A tap snapshots the cell as an image and adds the channel,
 * hidden, to the opposite adapter. It then posts a runnable 50 ms later with the snapshot, start
 * point and source position. startMoveAnimation flies a view across a full-window overlay and
 * hands cleanup to a MoveAnimationListener. onBackPressed writes both adapters' lists back and
 * reports whether the user list changed.
 */
package com.zaldavia.lyt.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.activitys.MainActivity;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.bean.ChannelItem;
import com.zaldavia.lyt.bean.ChannelManage;
import com.zaldavia.lyt.myview.DragGrid;
import com.zaldavia.lyt.myview.OtherGridView;

import java.util.ArrayList;

public class ChannelActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    DragGrid userGrid;
    OtherGridView otherGrid;
    com.zaldavia.lyt.adapter.DragChannelAdapter otherAdapter;
    com.zaldavia.lyt.adapter.OtherChannelAdapter userAdapter;
    ArrayList<ChannelItem> otherChannels = new ArrayList<ChannelItem>();
    ArrayList<ChannelItem> userChannels = new ArrayList<ChannelItem>();
    /**
     * onItemClick returns at once while this is true, so a second tap cannot start an overlapping
     * move.
     */
    boolean animating = false;// 移动动画是否在进行
    public static String TAG = "ChannelActivity";

    /**
     * Builds a standalone image of the tapped cell so it can be animated on its own, separate from
     * the grid.
     */
    private ImageView createDragImage(View v) {

        // Dropping any old cache first makes the snapshot show the view as it looks now.
        v.destroyDrawingCache();
        v.setDrawingCacheEnabled(true);

        // The bitmap is copied before the cache is disabled, because turning the cache off
        // destroys the cached bitmap this copy is taken from.
        Bitmap cache = Bitmap.createBitmap(v.getDrawingCache());
        v.setDrawingCacheEnabled(false);
        ImageView iv = new ImageView(ChannelActivity.this);
        iv.setImageBitmap(cache);

        return iv;

    }

    /** 把拖动图像从起点平移到终点的动画 */
    static void startMoveAnimation(ChannelActivity activity, View moveView, int[] startLocation,
                                   int[] endLocation, GridView clickGridView) {
        int[] initLocation = new int[2];
        moveView.getLocationInWindow(initLocation);
        // The overlay is added to the decor view so the moving image is drawn above the whole
        // content and can cross from one grid to the other.
        ViewGroup moveViewGroup = (ViewGroup) activity.getWindow().getDecorView();
        LinearLayout moveLayout = new LinearLayout(activity);
        moveLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        moveViewGroup.addView(moveLayout);
        int x = initLocation[0];
        int y = initLocation[1];
        moveLayout.addView(moveView);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The view's own window position becomes its margins inside the full-window overlay.
        params.leftMargin = x;
        params.topMargin = y;
        moveView.setLayoutParams(params);
        // Arguments are fromX, toX, fromY, toY offsets, so startLocation {100, 400} and
        // endLocation {300, 200} move the image from (100, 400) to (300, 200) over 300 ms.
        TranslateAnimation moveAnimation = new TranslateAnimation(startLocation[0], endLocation[0],
                startLocation[1], endLocation[1]);
        moveAnimation.setDuration(300L);
        AnimationSet moveAnimationSet = new AnimationSet(true);
        // Without fill-after, the view snaps back to its laid-out position once the animation
        // ends.
        moveAnimationSet.setFillAfter(false);
        moveAnimationSet.addAnimation(moveAnimation);
        moveView.startAnimation(moveAnimationSet);
        // The listener gets the overlay, the moving view and the clicked grid, so it has what it
        // needs once the move ends.
        moveAnimationSet.setAnimationListener(
                new MoveAnimationListener(activity, moveLayout, moveView, clickGridView));
    }

    /**
     * deleteAllChannel runs before both saves, so the stored channels are rewritten from the two
     * adapters' current lists. This happens even when nothing changed.
     */
    @Override
    public void onBackPressed() {
        ChannelManage.getManage(AppApplication.getInstance().getDbHelper())
                .deleteAllChannel();
        ChannelManage.getManage(AppApplication.getInstance().getDbHelper())
                .saveUserChannel(userAdapter.getChannelList());
        ChannelManage.getManage(AppApplication.getInstance().getDbHelper())
                .saveOtherChannel(otherAdapter.getChannelList());
        // Result code 1 with a MainActivity intent is returned only when the user list changed.
        // Otherwise normal back handling runs. The slide transition is applied in both cases.
        if (userAdapter.isListChanged()) { // 设置数据是否有修改
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            setResult(1, intent);
            finish();
        } else {
            super.onBackPressed();
        }
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.channel);
        userGrid = (DragGrid) findViewById(R.id.userGridView);
        otherGrid = (OtherGridView) findViewById(R.id.otherGridView);

        // The casts assume ChannelManage returns ArrayList instances; any other List type throws
        // ClassCastException here.
        userChannels = (ArrayList<ChannelItem>) ChannelManage.getManage(
                AppApplication.getInstance().getDbHelper()).getUserChannel();
        otherChannels = (ArrayList<ChannelItem>) ChannelManage.getManage(
                AppApplication.getInstance().getDbHelper()).getOtherChannel();
        userAdapter = new com.zaldavia.lyt.adapter.OtherChannelAdapter(this, userChannels);
        userGrid.setAdapter(userAdapter);

        otherAdapter = new com.zaldavia.lyt.adapter.DragChannelAdapter(this, otherChannels);
        otherGrid.setAdapter(otherAdapter);

        // Both grids share this activity as listener; onItemClick tells them apart by the parent's
        // view id.
        otherGrid.setOnItemClickListener(this);
        userGrid.setOnItemClickListener(this);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /** GRID 单击事件监听器 */
    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position,
                            long id) {
        if (animating)
            return;
        final ImageView moveImageView;
        TextView newTextView;
        // Filled with the tapped text's window position and handed to the runnable as the start
        // point of the move.
        int[] initLocation = new int[2];
        switch (parent.getId()) {
            case R.id.userGridView:

                // 第一个频道为固定频道，不响应点击事件
                if (position != 0) {
                    moveImageView = createDragImage(view);
                    if (moveImageView != null) {
                        newTextView = (TextView) view.findViewById(R.id.text_item);
                        newTextView.getLocationInWindow(initLocation);
                        // 取出点击的频道并加入另一个列表
                        ChannelItem channel = ((com.zaldavia.lyt.adapter.OtherChannelAdapter) parent.getAdapter()).getChannelItem(position);
                        // The receiving adapter is put in its hidden state before the channel is
                        // added to it.
                        otherAdapter.setVisible(false);
                        otherAdapter.addItem(channel);

                        new Handler().postDelayed(new ChannelMoveRunnable(this, moveImageView, initLocation, channel, position), 50L);
                    }
                }
                break;
            // Unlike the user grid, no position is fixed here, so every item in this grid can be
            // moved.
            case R.id.otherGridView:


                moveImageView = createDragImage(view);
                if (moveImageView != null) {
                    newTextView = (TextView) view.findViewById(R.id.text_item);
                    newTextView.getLocationInWindow(initLocation);
                    // 取出点击的频道并加入另一个列表
                    ChannelItem channel = ((com.zaldavia.lyt.adapter.DragChannelAdapter) parent.getAdapter()).getChannelItem(position);
                    userAdapter.setVisible(false);
                    userAdapter.addItem(channel);

                    new Handler().postDelayed(new OtherChannelMoveRunnable(this, moveImageView, initLocation, channel, position), 50L);
                }
                break;
            default:
                break;
        }


    }


}
