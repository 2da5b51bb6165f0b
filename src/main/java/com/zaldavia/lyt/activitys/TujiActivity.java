/*
 * Shows a set of images in a swipeable pager, starting at a chosen image, with a bottom popup
 * menu. The menu can close the screen, share the current image through the UMeng share SDK, save
 * the current image, or save every image to external storage and the system gallery. onCreate
 * reads the "imgs" and "cimg" extras and finds the start index. It then calls initview, which
 * wires the views and calls initdata to attach the pager. imgURl follows the visible page and is
 * what saving and sharing use. Saves run on background threads that report through mHandler's
 * toasts.
 */
package com.zaldavia.lyt.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastUtils;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.fragments.EnlargeFragment;
import com.zaldavia.lyt.widget.ZoomableImageView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;

/**
 * 查看组图
 *
 */
public class TujiActivity extends FragmentActivity {
    private Context context;
    private FinalHttp fh = new FinalHttp();
    private ViewPager viewPager; // 用来放置图片
    private TextView indicate; // 显示第几张图片
    private TextView titleview; // 相册标题
    private TextView descview; // 图片描述
    private String[] imglist; // 所有图片信息
    private String title; // 相册标题
    private String id; // 相册id
    private String catid; // 图库分类
    private String cimg; // 当前图片地址
    /**
     * Index in imglist of the image the pager opens on; it stays 0 when no entry matches cimg.
     */
    private int currentIndex; // 当前位置
    /**
     * Last page whose image view was reset in onPageSelected; it stops the same page from being
     * reset twice.
     */
    private int lastPositon;
    /**
     * URL of the image on screen, used by both the single save and share; it starts as cimg and
     * changes on each page selection.
     */
    private String imgURl;

    private RelativeLayout layout_share;
    private View popview;

    private PopupWindow popWindow;


    private Button closeButton, sendButton, photoButton, cancelButton, photoAllButton;
    private final static int SAVE_SUCCESS = 0;
    private final static int SAVE_FAILURE = 1;
    private final static int SAVE_BEGIN = 2;

    /**
     * Built with the no-argument constructor during activity construction on the main thread, so
     * it binds to the main looper and background save threads can show toasts through it.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SAVE_SUCCESS:
                    ToastUtils.show("图片保存成功,请到相册查找");
                    break;
                case SAVE_FAILURE:
                    ToastUtils.show("图片保存失败,请稍后再试...");
                    break;
                case SAVE_BEGIN:
                    ToastUtils.show("开始保存图片...");

                    break;
            }
        }

        ;
    };

    /**
     * getCount reads imglist, which is null until onCreate fills it, so this adapter must not be
     * attached before initdata runs; each page gets its own EnlargeFragment for one URL.
     */
    private FragmentStatePagerAdapter fragmentPagerAdp = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
        @Override
        public int getCount() {
            return imglist.length;
        }

        @Override
        public Fragment getItem(int position) {
            return EnlargeFragment.newInstance(imglist[position]);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tuji);
        context = this;
        fh.configSSLSocketFactory(AppApplication.GetSSLSocketFactory());
        Intent intent = getIntent();
        // String.split takes a regex, but "#imgsplit#" holds no special characters, so
        // "a.jpg#imgsplit#b.jpg" gives ["a.jpg", "b.jpg"]; both extras must be present or split
        // and equals throw.
        imglist = intent.getStringExtra("imgs").split("#imgsplit#");
        cimg = intent.getStringExtra("cimg");
        imgURl = cimg;
        currentIndex = 0;
        // The first equal entry wins when a URL repeats; with no match the pager opens at index 0.
        for (int i = 0; i < imglist.length; i++) {
            if (cimg.equals(imglist[i].toString())) {
                currentIndex = i;
                break;
            }
        }

        initview();
        // 弹出菜单视图
        popview = getLayoutInflater().inflate(R.layout.item_popupwindows_news, null);
        sendButton = (Button) popview.findViewById(R.id.item_popupwindows_send);
        photoButton = (Button) popview.findViewById(R.id.item_popupwindows_Photo);
        cancelButton = (Button) popview.findViewById(R.id.item_popupwindows_cancel);
        closeButton = (Button) popview.findViewById(R.id.item_popupwindows_close);
        photoAllButton = (Button) popview.findViewById(R.id.item_popupwindows_Photo_All);

        // 关闭页面
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        // 保存当前图片
        photoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // returnBitMap does blocking network I/O, so it runs off the main thread and
                // reports only through mHandler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //耗时操作，完成之后发送消息给Handler，完成UI更新；
                        mHandler.obtainMessage(SAVE_BEGIN).sendToTarget();
                        Bitmap bmp = returnBitMap(imgURl);
                        if (bmp == null) {
                            mHandler.obtainMessage(SAVE_FAILURE).sendToTarget();
                            return;
                        }
                        // A one-element list lets the single save reuse the same write loop as the
                        // save-all path.
                        ArrayList BitmapList = new ArrayList();
                        BitmapList.add(bmp);
                        saveImageToPhotos(context, BitmapList);
                    }
                }).start();

                // The popup closes at once without waiting for the thread; the result shows up
                // later as a toast.
                popWindow.dismiss();
            }
        });
        // 保存全部图片
        photoAllButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //耗时操作，完成之后发送消息给Handler，完成UI更新；
                        mHandler.obtainMessage(SAVE_BEGIN).sendToTarget();
                        ArrayList BitmapList = new ArrayList();
                        // Images that fail to load are skipped. If all of them fail, the list is
                        // empty, nothing is written, and failure is reported.
                        for (int i = 0; i < imglist.length; i++) {
                            Bitmap bp = returnBitMap(imglist[i]);
                            if (bp != null) {
                                BitmapList.add(bp);
                            }
                        }
                        if (BitmapList.isEmpty()) {
                            mHandler.obtainMessage(SAVE_FAILURE).sendToTarget();
                            return;
                        }
                        saveImageToPhotos(context, BitmapList);
                    }
                }).start();
                popWindow.dismiss();
            }
        });
        // 取消按钮
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        // 分享
        sendButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    doshare();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                popWindow.dismiss();
            }
        });

        ImmersionBar.with(this)
                .keyboardEnable(true)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.black)     //状态栏颜色
                .statusBarDarkFont(false)   //状态栏使用亮色字体
                .navigationBarDarkIcon(true)
                .navigationBarColor(R.color.black)
                .init();

    }


    private void doshare() throws UnsupportedEncodingException {
        // The same URL serves as both the shared image and its thumbnail, and the share text is
        // empty.
        UMImage im = new UMImage(this, imgURl);
        UMImage image = new UMImage(this, imgURl);  //网络图片
        image.setThumb(im);
        new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN)
                .withText("")
                .withMedia(image)
                .share();
    }

    private void showpopwindow() {

        // A new PopupWindow is built on each show while the same popview is reused.
        popWindow = new PopupWindow(popview, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, false);

        popWindow.setFocusable(true);

        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // The background drawable together with focusable and outside-touchable lets a tap outside
        // the popup dismiss it.
        popWindow.setBackgroundDrawable(new PaintDrawable());

        popWindow.setOutsideTouchable(true);
        // Anchored to the bottom of the window at full width with no offset.
        popWindow.showAtLocation(popview, Gravity.BOTTOM, 0, 0);
    }


    private void initview() {
        //返回
        ImageView iv = (ImageView) findViewById(R.id.backbtn);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ImageView iVSave = (ImageView) findViewById(R.id.btnSaveImg);
        iVSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showpopwindow();
            }
        });
        //分享
        layout_share = (RelativeLayout) findViewById(R.id.layout_share);
        layout_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showpopwindow();
            }
        });
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        indicate = (TextView) findViewById(R.id.indicate);
        titleview = (TextView) findViewById(R.id.title);
        descview = (TextView) findViewById(R.id.desc);
        initdata();

    }

    /**
     * Downloads and decodes one image. It returns null on a malformed URL or an I/O error, and
     * also when decodeStream cannot decode the bytes. It blocks, so callers must be off the main
     * thread.
     */
    public static final Bitmap returnBitMap(String url) {
        Bitmap bitmap = null;
        try {
            URL myFileUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();

            InputStream is = conn.getInputStream();
            try {
                bitmap = BitmapFactory.decodeStream(is);
            } finally {
                // The stream is closed and the connection dropped even when decoding throws.
                is.close();
                conn.disconnect();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    // 保存文件到指定路径
    private void saveImageToPhotos(Context context, ArrayList bmps) {
        // Each bitmap goes through two steps: a JPEG file is written and then it is inserted into
        // MediaStore. Any failure in either step sends SAVE_FAILURE and ends the loop, leaving
        // earlier images saved.
        for (int i = 0; i < bmps.size(); i++) {
            Bitmap bmp = (Bitmap) bmps.get(i);
            // 首先保存图片
            File appDir = new File(Environment.getExternalStorageDirectory(), "sampleapp");
            if (!appDir.exists()) {
                appDir.mkdir();
            }
            // Named by the current millisecond, for example 1700000000000.jpg.
            String fileName = System.currentTimeMillis() + ".jpg";
            File file = new File(appDir, fileName);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                // Quality 100; a false return from compress is turned into an IOException so it
                // takes the same failure path as a write error.
                if (!bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                    throw new IOException("compress failed");
                }
                fos.flush();
                fos.close();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // A write failure is logged, the loop stops, and only failure is reported.
                e.printStackTrace();
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
                mHandler.obtainMessage(SAVE_FAILURE).sendToTarget();
                return;
            }

            // 其次把文件插入到系统图库
            try {
                // Adds the written file to the system image store, with fileName as its title and
                // no description.
                MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                mHandler.obtainMessage(SAVE_FAILURE).sendToTarget();
                return;
            }

        }
        // Reached only when every bitmap got through both steps without an early return.
        mHandler.obtainMessage(SAVE_SUCCESS).sendToTarget();
    }


    private void initdata() {
        titleview.setText(title);
        // The indicator is 1-based: a start index of 2 among 5 images shows "3/5".
        String s = (currentIndex + 1) + "/" + imglist.length;
        indicate.setText(s);
        descview.setText("");
        // 查看大图
        viewPager.setAdapter(fragmentPagerAdp);
        // Called after setAdapter so the page exists when the pager jumps to it.
        viewPager.setCurrentItem(currentIndex);
        // Seeded with the start index so that selecting the opening page does not reset its image.
        lastPositon = currentIndex;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                if (position != lastPositon) {
                    try {
                        // Looks up the page view whose tag equals its URL. If none is found, img
                        // is null: imgURl at the next line has already been updated, but
                        // resetImage throws and lastPositon keeps its old value. The exception is
                        // swallowed either way.
                        ZoomableImageView img = (ZoomableImageView) viewPager.findViewWithTag(imglist[position]);
                        imgURl = imglist[position];
                        img.resetImage();
                        lastPositon = position;
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
                // The indicator and description are refreshed on every selection, even when the
                // page is unchanged.
                String s = (position + 1) + "/" + imglist.length;
                indicate.setText(s);
                descview.setText("");
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below so the analytics session follows this screen's
        // visible time.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
