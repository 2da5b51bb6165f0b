/*
 * Lets a user write a short text post with an optional topic tag, emoji, dictated speech and up to
 * nine images, then submits it to a server. Typing passes through a watcher that caps the text at
 * 200 characters and updates a counter. Picked images collect in selectList, which the grid
 * adapter shows and both pickers receive as their prior selection. On submit, tijiao checks the
 * text, then either posts at once or starts one upload per image; each successful upload adds its
 * returned id to imgarray, and when the count equals picsum, dotijiao posts the text with the ids
 * joined by commas. Both requests carry a signature computed over a sorted list of token,
 * timestamp, nonce and, for the post, the posted values, and the progress dialog opened in tijiao
 * is dismissed by whichever callback ends the flow.
 */
package com.zaldavia.lyt.activitys;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.PictureSelector.FullyGridLayoutManager;
import com.zaldavia.lyt.PictureSelector.GridImageAdapter;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.adapter.EmojiAdapter;
import com.zaldavia.lyt.http.entity.DictationResult;
import com.zaldavia.lyt.widget.MyGridView;
import com.zaldavia.lyt.upload.net.ApiHelper;
import com.zaldavia.lyt.upload.net.ApiInterface;
import com.zaldavia.lyt.upload.net.ProgressRequestBody;
import com.zaldavia.lyt.upload.view.KbWithWordsCircleProgressBar;
import com.zaldavia.lyt.utils.EmojiData;
import com.zaldavia.lyt.utils.SoftKeyboardUtil;
import com.zaldavia.lyt.utils.Util;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostActivity extends BaseActivity {
    public static final String TAG = "PostActivity";

    private static String[] PERMISSIONS_RECORDAUDIO = {
            Manifest.permission.RECORD_AUDIO,
    };

    private ImageView btnBack;

    private Button bt1, bt2, bt3;
    private EditText content;
    private TextView txtSubmit;
    private KbWithWordsCircleProgressBar mCircleProgress;
    private FrameLayout mFlCircleProgress;

    /**
     * Shared by every submission; onCreate gives it the app's SSL socket factory and a gbk
     * charset, and dotijiao switches it to UTF-8 and adds the Authorization header just before
     * posting.
     */
    private FinalHttp fh = new FinalHttp();

    private ApiInterface vApi;
    private RecyclerView mRecyclerView;


    protected ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Created in tijiao only when the text passes the length check; the upload and post callbacks
     * dismiss it, so they rely on tijiao having run first.
     */
    private ProgressDialog pd = null;
    private String flag = "";
    /**
     * Topic category id, where 0 means no topic; it comes from the launching intent or from the
     * TalkActivity result, and the value 5 sends the post to the feedback endpoint instead of the
     * talk endpoint.
     */
    private int catid = 0;
    private String catTitle = "";
    /**
     * Posted as the contacts field and also included in the signature list.
     */
    private String linkmodestr = "";//联系方式
    private String telstr = "";
    private String zhutistr = "";
    private String contentstr = "";


    private PopupWindow popWindow;
    private View popview;

    private GridImageAdapter adapter;
    private Context context;
    private EmojiAdapter emojiAdapter;
    private ForegroundColorSpan colorSpan;//字体颜色
    private ArrayList<String> emojiList;

    /**
     * Same bound handed to both pickers and to the grid adapter, so the picker and the grid agree
     * on nine images.
     */
    private int maxSelectNum = 9;

    /**
     * The one list of chosen media: the grid adapter renders it, both pickers receive it as the
     * existing selection, onActivityResult adds to it without duplicate paths, and tijiao uploads
     * each entry.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private TextView tvCharNum;
    private FrameLayout layoutEmoji;
    private MyGridView gvEmoji;
    private LinearLayout layoutVoice;
    private LinearLayout layoutExpression;
    private LinearLayout layoutTalk;
    private LinearLayout layoutPic;

    /**
     * Hard cap enforced by mTextWatcher while typing; tijiao separately requires between 10 and
     * 200 trimmed characters.
     */
    private int maxCharNum = 200;
    /**
     * Tracks whether the emoji panel is visible, so the expression button can toggle it and a tap
     * on the text field can close it.
     */
    private boolean emojiShow = false;

    /**
     * Truncates input beyond maxCharNum and keeps tvCharNum showing the current length as
     * length/200.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence temp;
        private int editStart;
        private int editEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Example: a paste that makes the field 215 characters long deletes characters 200 to
            // 215, moves the cursor to at most position 200, and the counter then reads 200/200.
            editStart = content.getSelectionStart();
            editEnd = content.getSelectionEnd();
            // 判断Edittext选择的字数
            if (temp.length() > maxCharNum) {
                s.delete(maxCharNum, s.length());
                content.setSelection(Math.min(editEnd, s.length()));
                tvCharNum.setText(maxCharNum + "/" + maxCharNum);
            }
            // Runs on every change, including right after a truncation, so the counter always
            // matches the text actually kept.
            tvCharNum.setText(s.length() + "/" + maxCharNum);
        }
    };
    /**
     * 科大讯飞
     */
    private RecognizerDialog iatDialog;

    /**
     * 初始化监听器。
     */
    private InitListener mInitListener = new InitListener() {

        // Called when the speech recognition dialog initialises; any code other than
        // ErrorCode.SUCCESS is shown to the user in a toast together with the code.
        @Override
        public void onInit(int code) {
            Log.d(TAG, "SpeechRecognizer init() code = " + code);
            if (code != ErrorCode.SUCCESS) {
                ToastUtils.show("初始化失败，错误码：" + code);
            }
        }
    };

    /**
     * Order matters here: tvCharNum and mRecyclerView are found before initWidget, which uses the
     * recycler, and initWidget assigns content before the watcher is attached and before
     * InitTalkByCatTitle writes the topic tag.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post);
        context = this;
        // The gbk charset set here is replaced by UTF-8 in dotijiao before any post is sent.
        fh.configSSLSocketFactory(AppApplication.GetSSLSocketFactory());
        fh.configCharset("gbk");
        // Retrofit service used only for image uploads; the text post itself goes through fh.
        vApi = ApiHelper.getInstance()
                .buildRetrofit("https://api.service.example/")
                .createService(ApiInterface.class);
        /**
         * 进度条
         */
        mFlCircleProgress = (FrameLayout) findViewById(R.id.fl_circle_progress);
        mCircleProgress = (KbWithWordsCircleProgressBar) findViewById(R.id.circle_progress);
        // Single span instance used to colour the #topic# tag each time InitTalkByCatTitle runs.
        colorSpan = new ForegroundColorSpan(Color.parseColor("#1A6CD2"));  //这边选择自己想要的颜色

        // Inflated once with no parent and reused by every PopupWindow that showpopwindow creates;
        // its three buttons are wired in initWidget.
        popview = getLayoutInflater().inflate(R.layout.item_popupwindows, null);


        // Each extra is read only if present, so absent extras leave the empty or zero defaults;
        // catTitle then seeds the text field through InitTalkByCatTitle.
        Intent intent = this.getIntent();
        if (intent.hasExtra("flag")) {
            flag = intent.getStringExtra("flag");
        }
        if (intent.hasExtra("catid")) {
            catid = intent.getIntExtra("catid", 0);
        }
        if (intent.hasExtra("catTitle")) {
            catTitle = intent.getStringExtra("catTitle");
        }
        tvCharNum = (TextView) findViewById(R.id.tvCharNum);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler);
        initWidget();
        content.addTextChangedListener(mTextWatcher);
        InitTalkByCatTitle(catTitle);

        emojiList = EmojiData.initEmojiString();
        emojiAdapter = new EmojiAdapter(context, emojiList);
        // Eight emoji columns, filled from the list built by EmojiData; a tap appends the emoji at
        // that position.
        gvEmoji.setColumnWidth(8);
        gvEmoji.setAdapter(emojiAdapter);
        gvEmoji.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The concatenation yields a plain String, so the rebuilt text carries no colour
                // span from the topic tag.
                content.setText(content.getText() + emojiList.get(position));
            }
        });
        // Tapping the text field closes the emoji panel if it is open.
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (emojiShow) {
                    layoutEmoji.setVisibility(View.GONE);
                    emojiShow = false;
                }
            }
        });
    }


    /**
     * Opens the camera for a single image and returns through onActivityResult with request code
     * 188; the current selectList is passed in as the existing selection.
     */
    public void photo() {
        // 单独拍照
        PictureSelector.create(PostActivity.this)
                .openCamera(PictureMimeType.ofImage())
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.SINGLE)//多选 or 单选
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(false)// 是否隐藏uCrop工具栏
                .isGif(true)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(true)// 是否圆形裁剪
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音
                .selectionMedia(selectList)// 是否传入已选图片
                .isDragFrame(false)// 是否可拖动裁剪框(固定)
                .previewEggs(false)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .cropCompressQuality(90)// 裁剪压缩质量
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .rotateEnabled(false)
                .scaleEnabled(true)
                .forResult(188);//结果回调onActivityResult code
    }

    /**
     * 初始化UI内容跟界面
     */
    private void initWidget() {
        // Finds and wires every control; content is assigned further down in this method, so
        // onCreate must call it before touching the text field.
        layoutEmoji = findViewById(R.id.layoutEmoji);
        gvEmoji = findViewById(R.id.gvEmoji);
        layoutVoice = findViewById(R.id.layoutvoice);
        layoutExpression = findViewById(R.id.layoutexpression);
        layoutTalk = findViewById(R.id.layouttalk);
        layoutPic = findViewById(R.id.layoutpic);
        // The picture button needs camera permission before it shows the camera/gallery popup; the
        // grid's add cell asks for storage permission instead, through onAddPicClickListener.
        layoutPic.setOnClickListener(view -> {
            RxPermissions rxPermissionPic = new RxPermissions(PostActivity.this);
            rxPermissionPic.requestEach(Manifest.permission.CAMERA)
                    .subscribe(permission -> {
                        if (permission.granted) {
                            showpopwindow();
                        } else {
                            ToastUtils.show("相机权限拒绝");
                        }
                    });

        });

        // Opens TalkActivity to pick a topic; the choice returns in onActivityResult under
        // REQUEST_TALK and replaces the text with the new tag.
        layoutTalk.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.putExtra("flag", "post");
            intent.setClass(context, TalkActivity.class);
            startActivityForResult(intent, AppApplication.REQUEST_TALK);
        });
        content = (EditText) findViewById(R.id.content);
        //提交
        txtSubmit = findViewById(R.id.submit);
        // tijiao declares FileNotFoundException, so the click handler catches it and only prints
        // the stack trace.
        txtSubmit.setOnClickListener(v -> {
            try {
                tijiao();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        });


        bt1 = popview.findViewById(R.id.item_popupwindows_camera);
        bt2 = popview.findViewById(R.id.item_popupwindows_Photo);
        bt3 = popview.findViewById(R.id.item_popupwindows_cancel);


//绑定监听器
        bt1.setOnClickListener(v -> {
            // Camera choice: start the camera and close the popup; the picked image arrives later
            // in onActivityResult.
            photo();

            popWindow.dismiss();
        });
        bt2.setOnClickListener(v -> {
            // Gallery choice: same options as photo() but on the gallery in multiple-selection
            // mode, returning with the shared request code 188.
            PictureSelector.create(PostActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(maxSelectNum)
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(PictureConfig.MULTIPLE)//多选 or 单选
                    .previewImage(true)// 是否可预览图片
                    .previewVideo(true)// 是否可预览视频
                    .enablePreviewAudio(true) // 是否可播放音频
                    .isCamera(true)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .enableCrop(false)// 是否裁剪
                    .compress(true)// 是否压缩
                    .synOrAsy(true)//同步true或异步false 压缩
                    .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                    .hideBottomControls(false)// 是否隐藏uCrop工具栏
                    .isGif(true)// 是否显示gif图片
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                    .circleDimmedLayer(true)// 是否圆形裁剪
                    .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                    .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                    .openClickSound(false)// 是否开启点击声音
                    .selectionMedia(selectList)// 是否传入已选图片
                    .isDragFrame(false)// 是否可拖动裁剪框(固定)
                    .previewEggs(false)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                    .cropCompressQuality(90)// 裁剪压缩质量
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .rotateEnabled(false)
                    .scaleEnabled(true)
                    .forResult(188);//结果回调onActivityResult code
            popWindow.dismiss();
        });
        bt3.setOnClickListener(v -> {
            // Cancel only closes the popup; popWindow is set whenever these buttons are visible,
            // since they live inside it.
            popWindow.dismiss();
        });

        // Clears the submission fields; contentstr is refilled from the text field each time
        // tijiao runs.
        linkmodestr = "";
        telstr = "";
        zhutistr = "";
        contentstr = "";


        // 返回按钮
        btnBack = (ImageView) findViewById(R.id.backbtn);
        btnBack.setOnClickListener(v -> {
            finish();
        });

        // Three-column grid over selectList; the adapter is given the same list object, so changes
        // to selectList show after notifyDataSetChanged.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(PostActivity.this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        mRecyclerView.setAdapter(adapter);
        // Preview for a tapped thumbnail, chosen by media type: an image opens the multi-image
        // viewer at that position, video and audio open a player on that path, and any other type
        // does nothing.
        adapter.setOnItemClickListener((position, v) -> {
            if (selectList.size() > 0) {
                LocalMedia media = selectList.get(position);
                String pictureType = media.getPictureType();
                int mediaType = PictureMimeType.pictureToVideo(pictureType);
                switch (mediaType) {
                    case PictureConfig.TYPE_IMAGE:
                        // 预览图片
                        PictureSelector.create(PostActivity.this).externalPicturePreview(position, selectList);
                        break;
                    case PictureConfig.TYPE_VIDEO:
                        // 预览视频
                        PictureSelector.create(PostActivity.this).externalPictureVideo(media.getPath());
                        break;
                    case PictureConfig.TYPE_AUDIO:
                        // 预览音频
                        PictureSelector.create(PostActivity.this).externalPictureAudio(media.getPath());
                        break;
                    default:
                        break;
                }
            }
        });

        // Voice input needs RECORD_AUDIO; the speech dialog opens only when the permission is
        // granted.
        layoutVoice.setOnClickListener(view -> {

            RxPermissions rxPermission = new RxPermissions(PostActivity.this);
            rxPermission.requestEach(Manifest.permission.RECORD_AUDIO)
                    .subscribe(permission -> {
                        if (permission.granted) {
                            Usexunfei();
                        } else {
                            ToastUtils.show("拒绝");
                        }
                    });

        });

        // Toggles the emoji panel; showing it first hides the soft keyboard so the two do not
        // overlap.
        layoutExpression.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (emojiShow) {
                    layoutEmoji.setVisibility(View.GONE);
                    emojiShow = false;
                } else {
                    SoftKeyboardUtil.hideSoftKeyboard(PostActivity.this);
                    layoutEmoji.setVisibility(View.VISIBLE);
                    emojiShow = true;
                }

            }
        });

    }

    /**
     * Initialises the speech SDK with the app id and shows a recognition dialog whose text is
     * appended to the post. Each call builds a new listener, so resultJson starts fresh at "[" for
     * every dialog.
     */
    private void Usexunfei() {
        // 请勿在“=”与appid之间添加任何空字符或者转义符
        SpeechUtility.createUtility(AppApplication.getContext(), "appid=YOUR_IFLYTEK_APP_ID");
        iatDialog = new RecognizerDialog(this, mInitListener);
        iatDialog.setListener(new RecognizerDialogListener() {
            // Collects result fragments into a JSON array string: fragments r1 and r2 followed by
            // last fragment r3 give [r1,r2,r3], which Gson then parses as a list of
            // DictationResult.
            String resultJson = "[";

            @Override
            public void onResult(RecognizerResult recognizerResult, boolean isLast) {
                System.out.println("-----------------   onResult   -----------------");
                if (!isLast) {
                    resultJson += recognizerResult.getResultString() + ",";
                } else {
                    resultJson += recognizerResult.getResultString() + "]";
                }
                // Only the final callback parses and writes text; earlier callbacks just extend
                // the string.
                if (isLast) {
                    Gson gson = new Gson();
                    List<DictationResult> resultList = gson.fromJson(resultJson, new TypeToken<List<DictationResult>>() {
                    }.getType());
                    String result = "";
                    for (int i = 0; i < resultList.size() - 1; i++) {
                        result += resultList.get(i).toString();
                    }
                    // The recognised text goes after the existing text, and the field is focused
                    // with the cursor at the end.
                    content.setText(content.getText() + result);
                    content.requestFocus();
                    content.setSelection(content.getText().length());
                }
            }

            /**
             * 识别回调错误.
             */
            @Override
            public void onError(SpeechError speechError) {
                // Recognition errors are shown to the user as a toast with the SDK's readable
                // description.
                ToastUtils.show(speechError.getPlainDescription(true));
            }

        });
        iatDialog.show();
    }

    /**
     * 图片选择器 监听器
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = () -> {
        // The grid's add cell needs storage permission, then shows the same camera/gallery popup
        // as the picture button.
        RxPermissions rxPermission = new RxPermissions(PostActivity.this);
        rxPermission.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(permission -> {
                    if (permission.granted) {
                        showpopwindow();
                    } else {
                        ToastUtils.show("拒绝");
                    }
                });
    };

    /**
     * Set to the id from the first successful upload response; responses can arrive in any order,
     * so this is the first to return, not necessarily the first image selected.
     */
    private String thumb = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 188 is used by both the camera and the gallery
        // pickers.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // Merges picker results into selectList, skipping any image whose path is
                    // already there. Example: with /a.jpg selected, a result of /a.jpg and /b.jpg
                    // adds only /b.jpg. A null path never counts as a match, so such an entry is
                    // always added.
                    List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia image : images) {
                        boolean added = false;
                        for (LocalMedia m : selectList) {
                            if (m.getPath() != null && m.getPath().equals(image.getPath())) {
                                added = true;
                            }
                        }
                        if (!added) {
                            selectList.add(image);
                        }
                    }
                    // Hands the merged list back to the adapter and redraws the grid.
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
        // Topic result, checked apart from RESULT_OK because it uses its own success code; it
        // updates catid and replaces the text with the new #title# tag.
        if (requestCode == AppApplication.REQUEST_TALK && resultCode == AppApplication.CODE_SUCCESS_TALK) {
            catid = data.getIntExtra("id", 0);
            catTitle = data.getStringExtra("title");
            InitTalkByCatTitle(catTitle);

        }
    }

    private void InitTalkByCatTitle(String catTitle) {
        // A null or empty title leaves the text field untouched.
        if (catTitle == null || catTitle.length() == 0) {
            return;
        }

        // Example: the title Travel gives #Travel#, eight characters coloured from 0 to 8; with
        // INCLUSIVE_EXCLUSIVE, text typed after the closing # is not coloured.
        SpannableString spannableString = new SpannableString("#" + catTitle + "#");

        spannableString.setSpan(colorSpan, 0, spannableString.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // Replaces whatever text the field held before, including any earlier tag.
        content.setText(spannableString);
        content.setFocusable(true);
        content.setFocusableInTouchMode(true);
        content.requestFocus();
        content.setSelection(content.getText().length());
        // Keeps the soft keyboard showing once a topic is set.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }


    /**
     * 提交
     */
    private void tijiao() throws FileNotFoundException {
        // Text must be 10 to 200 characters after trimming. Example: a field holding only #Travel#
        // has 8 characters, so nothing is sent and the toast asks for new input.
        boolean yxtj = true;

        contentstr = content.getText().toString().trim();

        if (contentstr.equals("") || contentstr.length() < 10 || contentstr.length() > 200) {
            yxtj = false;
        }


        if (yxtj) {
            pd = ProgressDialog.show(PostActivity.this, "", getString(R.string.submiting));
            pd.setOnKeyListener((dialog, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    pd.dismiss();
                }
                return false;
            });
            // Resets the upload state before starting; picsum fixes how many ids the upload
            // callbacks must collect before dotijiao runs.
            imgarray.clear();
            picsum = selectList.size();


            if (picsum > 0) {
                // Each image uploads its compressed file if present, else its cropped file, else
                // the original path; all uploads start at once and finish asynchronously.
                for (int i = 0; i < selectList.size(); i++) {
                    LocalMedia m = selectList.get(i);
                    if (m.isCompressed()) {
                        uploadpic(m.getCompressPath());
                    } else if (m.isCut()) {
                        uploadpic(m.getCutPath());
                    } else {
                        uploadpic(m.getPath());
                    }
                }
            } else {
                // No images: post straight away with an empty pics field.
                dotijiao();

            }
        } else {
            ToastUtils.show("填写内容长度为10-200字之间，请重新输入");
        }
    }

    private int picsum = 0;
    /**
     * Ids returned by successful uploads, in the order the responses arrive; its size reaching
     * picsum triggers the post.
     */
    private ArrayList<String> imgarray = new ArrayList<String>();

    /**
     * Sends one image as the multipart form field named file, signed over the sorted token,
     * timestamp and nonce, and records the returned data.id.
     */
    private void uploadpic(final String pic_path) {
        File file = new File(pic_path);
        ProgressRequestBody requestFile = new ProgressRequestBody(file, "image/*", new ProgressRequestBody.UploadCallbacks() {
            // Every concurrent upload reports to the same progress circle, so it shows whichever
            // upload reported last.
            @Override
            public void onProgressUpdate(int percentage) {
                // set current progress
                mCircleProgress.setProgress(percentage);
            }

            @Override
            public void onError() {
            }

            @Override
            public void onFinish() {
            }
        });

        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);

        List<String> paramNames = new ArrayList<>();
        String nowtimestamp = AppApplication.getTimestamp();
        //先添加固定的字段，然后排序
        paramNames.add(AppApplication.getToken());
        paramNames.add(nowtimestamp);
        paramNames.add(AppApplication.getNonce());
        // Values are sorted before signing, so the signature depends on the set of values and not
        // on the order they were added.
        Collections.sort(paramNames);
        vApi.TalkuploadPic(AppApplication.getHeader_token()
                , body, nowtimestamp, Util.getSignature(paramNames)
        ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                mFlCircleProgress.setVisibility(View.GONE);

                try {
                    // A non-200 status ends the submission: the dialog closes and the error body
                    // is shown; other uploads keep running, but imgarray can then never reach
                    // picsum, so no post is sent.
                    if (response.code() != 200) {
                        pd.dismiss();
                        ToastUtils.show(response.errorBody().string());
                    } else {
                        JSONObject datajson = new JSONObject(response.body().string());
                        // Example: with picsum 3, the third successful response makes
                        // imgarray.size() equal 3 and calls dotijiao.
                        imgarray.add(datajson.getJSONObject("data").getString("id"));
                        if (imgarray.size() == 1) {
                            thumb = datajson.getJSONObject("data").getString("id");
                        }
                        // 所有图片上传完成后再提交
                        if (imgarray.size() == picsum) {
                            dotijiao();
                        }
                    }
                } catch (IOException e) {
                    // An unreadable body or one that is not the expected JSON is handled as a
                    // failed upload.
                    e.printStackTrace();
                    pd.dismiss();
                    ToastUtils.show("缩略图上传失败，请重试");
                } catch (JSONException e) {
                    e.printStackTrace();
                    pd.dismiss();
                    ToastUtils.show("缩略图上传失败，请重试");
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network-level failure: hide the progress frame, close the dialog and ask the
                // user to retry.
                mFlCircleProgress.setVisibility(View.GONE);
                pd.dismiss();
                ToastUtils.show("缩略图上传失败，请重试");
            }

        });
    }


    /**
     * Builds the pics field by joining the ids with commas: ids 11 and 12 give 11,12, with the
     * trailing comma cut by the substring. With no ids, pics stays empty.
     */
    private void dotijiao() {

        String thumbs = "";


        if (imgarray.size() > 0) {
            for (int i = 0; i < imgarray.size(); i++) {
                thumbs = thumbs + imgarray.get(i) + ",";
            }
            thumbs = thumbs.substring(0, thumbs.length() - 1);
        }

        // Every value posted below except the signature also appears in this list, together with
        // token and nonce, so a parameter added to the post would need adding here to be covered
        // by the signature.
        List<String> paramNames = new ArrayList<>();
        String nowtimestamp = AppApplication.getTimestamp();
        //先添加固定的字段，再添加该接口的入参，然后排序
        paramNames.add(AppApplication.getToken());
        paramNames.add(nowtimestamp);
        paramNames.add(AppApplication.getNonce());
        paramNames.add(contentstr);
        paramNames.add(linkmodestr);
        paramNames.add("sss");
        paramNames.add(thumbs);
        // A catid of 0 is sent as the string 0 through either branch.
        if (catid != 0) {
            paramNames.add(String.valueOf(catid));
        } else {
            paramNames.add("0");
        }
        Collections.sort(paramNames);


        String url = "https://api.service.example/app/ia/talk/";
        // Topic 5 goes to the feedback endpoint; every other catid, including 0, goes to the talk
        // endpoint.
        if (catid==5){
            url="https://api.service.example/app/v2/user/feedback/";
        }

        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("timestamp", nowtimestamp);
        ajaxParams.put("signature", Util.getSignature(paramNames));
        ajaxParams.put("pics",thumbs);
        ajaxParams.put("android","sss");
        ajaxParams.put("content", contentstr);
        ajaxParams.put("contacts", linkmodestr);
        if (catid != 0) {
            ajaxParams.put("catid", String.valueOf(catid));
        } else {
            ajaxParams.put("catid", "0");
        }
        // Set on the shared client just before posting; the UTF-8 charset replaces the gbk set in
        // onCreate.
        fh.addHeader("Authorization", AppApplication.getHeader_token());
        fh.configCharset("UTF-8");
        fh.post(url, ajaxParams, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                // The response is parsed only to confirm it is JSON; then the selection is
                // cleared, the score handler gets the raw result and the screen closes. A body
                // that is not JSON leaves the screen open, with the dialog already dismissed.
                pd.dismiss();
                try {
                    new JSONObject(t.toString());
                    if (selectList.size() > 0) {
                        selectList.clear();
                    }
                    AppApplication.getscore(t);
                    finish();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                super.onSuccess(t);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // Failure closes the dialog and shows the publish-failed message; the user stays
                // on the screen with the text and images intact.
                t.printStackTrace();

                super.onFailure(t, errorNo, strMsg);
                pd.dismiss();

                ToastUtils.show(
                        getString(R.string.fabufail)
                );
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }


    /**
     * 展示 PopupWindow
     **/
    private void showpopwindow() {

        // A new popup is built around the shared popview on every call and anchored at the bottom;
        // the background drawable together with outside-touchable lets a tap outside close it.
        popWindow = new PopupWindow(popview, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, false);


        popWindow.setFocusable(true);
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWindow.setBackgroundDrawable(new PaintDrawable());
        popWindow.setOutsideTouchable(true);
        popWindow.showAtLocation(popview, Gravity.BOTTOM, 0, 0);

    }


    @Override
    public void onResume() {
        super.onResume();
        // Analytics resume and pause calls are paired across this screen's lifecycle.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
