/*
 * Shows a share card built from AppApplication.shareCard, with its title, optional date, a picture
 * loaded by Glide and a QR code generated from its URL. When a share button is tapped, the visible
 * card layout is drawn into mBitmap on the UI thread and a SaveBitmapTask is run on the
 * ExecutorManager executor. That task calls saveToLocal, which writes the bitmap to a PNG file,
 * records it in mFile and returns whether the write worked. It then posts ShareImageTask to the UI
 * thread, which shares the file to the chosen platform or shows a toast. mBitmap and mFile are the
 * state handed from one step to the next, so each is written before the step that reads it.
 */
package com.zaldavia.lyt.activitys;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.app.AppActivity;
import com.zaldavia.lyt.http.entity.ShareCardItem;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.manager.ExecutorManager;
import com.luck.picture.lib.utils.ToastUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import util.ClickUtils;
import permissions.PermissionUtils;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.common.BitMatrix;

/**
 * 新闻分享卡片
 */
public class NewsShareActivity extends AppActivity {

    private Context mConext;
    private LinearLayout mShareView;
    private TextView mTitleView;
    private ShareCardItem mShareCardEntity;
    private ImageView mNewsImage;
    private ImageView mNewsUrl;
    private TextView mDateTextView;
    /**
     * Snapshot of mShareView taken on the UI thread and read later by SaveBitmapTask on the
     * executor thread.
     */
    Bitmap mBitmap;
    /**
     * Last file chosen by saveToLocal; ShareImageTask checks that it exists and shares it.
     */
    File mFile;

    /**
     * Passes no extras; the card to show must already be stored in AppApplication.shareCard.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, NewsShareActivity.class);

        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.newsshare_activity;
    }

    @Override
    public void initView() {
        mConext = this;
        mTitleView = (TextView) findViewById(R.id.tv_sharecard_title);
        mNewsImage = (ImageView) findViewById(R.id.image_sharecard_path);
        mNewsUrl = (ImageView) findViewById(R.id.image_sharecard_url);
        mDateTextView = (TextView) findViewById(R.id.tv_date);

        mShareView = (LinearLayout) findViewById(R.id.layout_shareView);
        // Four of these ids map to a SHARE_MEDIA value in onClick; layout_share_copyurl maps to
        // none, so it only saves the image.
        setOnClickListener(R.id.layout_share_wechat,
                R.id.layout_share_wxcircle,
                R.id.layout_share_qq,
                R.id.layout_share_sina,
                R.id.layout_share_copyurl);
    }

    @Override
    public void initData() {
        // With no card set, the views keep their layout defaults and no QR code is drawn.
        ShareCardItem shareCard = AppApplication.shareCard;
        if (shareCard != null) {
            mShareCardEntity = shareCard;
            String title = mShareCardEntity.getTitle();
            mTitleView.setText(title == null ? "" : title);
            String time = mShareCardEntity.getTime();
            // A null or empty time hides the date line instead of showing a blank row.
            if (TextUtils.isEmpty(time)) {
                mDateTextView.setVisibility(View.GONE);
            } else {
                mDateTextView.setVisibility(View.VISIBLE);
                mDateTextView.setText(time);
            }
            // Glide loads the picture asynchronously into mNewsImage.
            Glide.with(mConext)
                    .asBitmap()
                    .load(mShareCardEntity.getImagePath())
                    .into(new BitmapImageViewTarget(mNewsImage));
            String url = mShareCardEntity.getUrl();
            if (TextUtils.isEmpty(url)) {
                mNewsUrl.setImageBitmap(null);
            } else {
                // The QR code is encoded at 1000x1000 pixels whatever the ImageView size.
                // generateBitmap returns null on a WriterException, which leaves the view empty.
                mNewsUrl.setImageBitmap(generateBitmap(url, 1000, 1000));
            }
        }
    }

    /**
     * 将字符串转换为二维码图片
     *
     * @param str      二维码内容
     * @param width    二维码宽
     * @param height   二维码高
     * @return 二维码图片
     */
    private Bitmap generateBitmap(String str, int width, int height) {
        //二维码内容编码
        QRCodeWriter writer = new QRCodeWriter();
        BitMatrix bitGrid;
        Bitmap bitmap = null;
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");  //设置编码方式
        try {
            //参数：str：二维码内容，BarcodeFormat.QR_CODE:要编码的格式，width,:要编码的图片宽度， height，要编码的图片高度，hints：图片的参数。
            bitGrid = writer.encode(str, BarcodeFormat.QR_CODE, width, height, hints);
            // One int per pixel, row by row: 1000x1000 gives 1,000,000 entries, and the pixel at
            // x=3, y=2 sits at index 2*1000+3 = 2003.
            int[] pixels = new int[width * height];
            //下面这里按照二维码的算法，逐个生成二维码的图片，两个for循环是图片横列扫描的结果
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitGrid.get(x, y)) {
                        // Set modules become 0, which RGB_565 renders as black because it keeps no
                        // alpha. Clear modules become -1, all bits set, which is white.
                        pixels[y * width + x] = 0x00000000;
                    } else {
                        pixels[y * width + x] = -1; // 0xffffffff
                    }
                }
            }
            // The stride equals the width because the array has no padding between rows.
            bitmap = Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.RGB_565);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bitmap;

    }

    @Override
    public void onClick(View v) {
        // Ignores taps that come too soon after the previous one, so one press does not start two
        // saves.
        if (ClickUtils.isFastClick()) {
            return;
        }
        SHARE_MEDIA mShareMedia = null;
        int id = v.getId();
        if (id == R.id.layout_share_wechat) {
            mShareMedia = SHARE_MEDIA.WEIXIN;
        } else if (id == R.id.layout_share_wxcircle) {
            mShareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
        } else if (id == R.id.layout_share_qq) {
            mShareMedia = SHARE_MEDIA.QQ;
        } else if (id == R.id.layout_share_sina) {
            mShareMedia = SHARE_MEDIA.SINA;
        }
        // mShareMedia stays null for the copy-url button, and ShareImageTask then only reports
        // that the image was saved.
        checkPermissionAndShare(mShareMedia);
    }

    private void checkPermissionAndShare(SHARE_MEDIA media) {
        generateAndShare(media);
    }

    private void generateAndShare(SHARE_MEDIA media) {
        // The view has a size only after layout. Before that, a zero width or height ends here
        // with a toast.
        if (mShareView != null && mShareView.getWidth() > 0 && mShareView.getHeight() > 0) {
            mBitmap = Bitmap.createBitmap(mShareView.getWidth(), mShareView.getHeight(), Bitmap.Config.ARGB_8888);
            // 将控件绘制到 bitmap
            Canvas canvas = new Canvas(mBitmap);
            // draw copies what the card currently shows, including the title, date, picture and QR
            // code, into mBitmap.
            mShareView.draw(canvas);

            if (mBitmap == null) {
                ToastUtils.showToast(getContext(), "生成图片失败");
                return;
            }

            // 在后台线程保存并通知系统
            ExecutorManager.getExecutor().execute(new SaveBitmapTask(this, media));
        } else {
            ToastUtils.showToast(getContext(), "生成图片失败，请稍后重试");
        }
    }

    /**
     * 保存 bitmap 到本地：有存储权限时优先使用外部公共图片目录，否则使用应用专属目录。
     * 成功返回 true。
     */
    final boolean saveToLocal(Bitmap bitmap) {
        try {
            // 优先尝试公共外部目录（Pictures/...）
            boolean tryPublic = PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            File dir = null;
            if (tryPublic) {
                dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "newsshare");
                if (!dir.exists()) {
                    // If the public folder cannot be created, the app's own Pictures folder is
                    // used instead.
                    if (!dir.mkdirs()) {
                        dir = null;
                    }
                }
            }
            if (dir == null) {
                // 使用应用专属目录（无需存储权限）
                dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                // getExternalFilesDir returns null when external storage is unavailable, so the
                // internal cache is the last choice.
                if (dir == null) dir = getCacheDir();
            }

            if (dir == null) return false;

            // The millisecond timestamp keeps names from repeated saves apart.
            String name = "view_" + System.currentTimeMillis() + ".png";
            // mFile is set before writing, so ShareImageTask sees the path of the most recent
            // attempt even when the write fails.
            mFile = new File(dir, name);
            FileOutputStream os = null;
            try {
                os = new FileOutputStream(mFile);
                // PNG is lossless, so the quality value 90 does not change the output.
                if (bitmap.compress(Bitmap.CompressFormat.PNG, 90, os)) {
                    os.flush();
                    os.close();
                    // 有存储权限时通知媒体库
                    boolean isPublic = PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                    if (isPublic) {
                        try {
                            Uri uri = Uri.fromFile(mFile);
                            // Asks the media scanner to index the new file so gallery apps can
                            // list it.
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                        } catch (Exception e) {
                            // ignore
                        }
                    }
                    return true;
                }
                try {
                    os.close();
                } catch (IOException ignore) {
                }
                // compress returned false, so the file is not usable and the caller reports
                // failure.
                return false;
            } catch (IOException e) {
                // 写入失败时改用缓存目录
                try {
                    if (os != null) os.close();
                    File fallback = getExternalCacheDir();
                    if (fallback == null) fallback = getCacheDir();
                    if (fallback == null) return false;
                    mFile = new File(fallback, "view_" + System.currentTimeMillis() + ".png");
                    FileOutputStream fos = new FileOutputStream(mFile);
                    if (bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos)) {
                        fos.flush();
                        fos.close();
                        return true;
                    }
                    try {
                        fos.close();
                    } catch (IOException ignore) {
                    }
                    return false;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
