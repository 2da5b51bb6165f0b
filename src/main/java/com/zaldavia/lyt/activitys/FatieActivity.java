/*
 * Composes and publishes a new forum thread: forum and topic type come from two spinners, and the
 * user enters a subject, content and up to six images. onCreate picks the forum id from the
 * intent, reads username and uid from the "userinfo" preferences, wires every listener and shows a
 * loading dialog. It then builds the spinners from cached AppConfig.forumListJson, or sends a GET
 * handled by ForumLoadCallback. initSpinners dismisses that dialog and installs the final
 * attach-image listener. Uploaded image ids collect in attachments, and postThread adds them to
 * the message before sending the form with a GBK charset.
 */
package com.zaldavia.lyt.activitys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import config.AppConfig;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.bean.ForumListEntity;
import com.zaldavia.lyt.bean.ForumListEntity.fclist;
import com.zaldavia.lyt.myview.SmiliesEditText;
import com.zaldavia.lyt.ssp.ImageSelection;
import com.zaldavia.lyt.utils.JsonParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

public class FatieActivity extends Activity {
    FinalHttp http = new FinalHttp();
    ArrayList<ForumListEntity> forums;
    ArrayList<String> forumNames = new ArrayList<String>();
    ArrayList<String> forumIds = new ArrayList<String>();
    ArrayList<String> typeIds = new ArrayList<String>();
    ArrayList<String> typeNames = new ArrayList<String>();
    String fid = "", content, username, uid, subject;
    int position = 0;
    /**
     * Ids of uploaded images; postThread turns each into an attachimg tag and joins them into the
     * attachid field.
     */
    ArrayList<String> attachments = new ArrayList<String>();
    String attachIds = "";
    ProgressDialog loadingDialog = null;
    boolean enabled = true;
    private View.OnTouchListener subjectTouchListener = new SubjectTouchListener(this);
    private View.OnTouchListener contentTouchListener = new ContentTouchListener(this);
    TextWatcher contentWatcher = new ContentTextWatcher(this);
    private AdapterView.OnItemClickListener emojiItemListener = new EmojiItemClickListener(this);
    Context context;
    InputMethodManager inputMethodManager;
    SharedPreferences prefs;
    Spinner forumSpinner, typeSpinner;
    private ArrayAdapter<String> forumAdapter;
    ArrayAdapter<String> typeAdapter;
    EditText subjectEdit;
    SmiliesEditText contentEdit;
    TextView wordsCount, tipText;
    /**
     * Stays empty when the chosen forum has no topic types, and is then sent as an empty typeid.
     */
    String typeId = "";
    GridView imageGrid, emojiGrid;
    ImageGridAdapter imageAdapter;
    ImageView attachButton, emojiButton;
    private ImageView titleCancel;
    View popupView;
    private ImageView publishButton, cdzCancelButton;
    private Button cameraButton, photoButton, popupCancelButton;
    PopupWindow popupWindow;

    /** 发表新帖，附件图片以 [attachimg] 标签追加到内容末尾 */
    static void postThread(FatieActivity activity) {
        String attachId = "";
        // Example: content "hi" with attachments ["12", "34"] gives
        // "hi\r\n[attachimg]12[/attachimg]\r\n[attachimg]34[/attachimg]\r\n" and ids "12,34,".
        String message = activity.content + "\r\n";
        if (activity.attachments.size() > 0) {
            String ids = "";
            for (int i = 0; i < activity.attachments.size(); i++) {
                message = message + "[attachimg]" + activity.attachments.get(i) + "[/attachimg]\r\n";
                ids = ids + activity.attachments.get(i) + ",";
            }
            // Drops the trailing comma, so "12,34," becomes "12,34"; the size check above
            // guarantees ids is not empty here.
            attachId = ids.substring(0, ids.length() - 1);
        }
        AjaxParams params = new AjaxParams();
        params.put("fid", activity.fid);
        params.put("subject", activity.subject);
        params.put("message", message);
        params.put("uid", activity.uid);
        params.put("username", activity.username);
        params.put("attachid", attachId);
        params.put("typeid", activity.typeId);
        params.put("device", "Android");
        // The server's reply is handled by PostThreadCallback.
        activity.http.post(AppConfig.bbsUrl
                + "forum.php?mod=post&action=newthread&topicsubmit=yes&allownoticeauthor=1&jsoncallback=?",
                params, new PostThreadCallback(activity));
    }

    /** 删除目录下的所有文件 */
    static void deleteDirFiles(File dir) {
        // Only direct entries are deleted; a subdirectory that still has files in it fails to
        // delete and stays.
        if (dir != null && dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * Flattens every forum's fclist into the parallel forumIds and forumNames lists. index counts
     * positions across the whole flat list, so forumindex is the spinner position of fid. For
     * example, three entries in the first group plus a match at the second entry of the next group
     * give forumindex 4. The four lists are appended to, never cleared, so one call per activity
     * is expected.
     */
    final void initSpinners() {
        int index = 0, forumindex = 0;

        for (int i = 0; i < forums.size(); i++) {
            List<fclist> nowrow = forums.get(i).getFclist();
            for (int j = 0; j < nowrow.size(); j++) {
                fclist forum = nowrow.get(j);
                forumIds.add(forum.getFid());
                forumNames.add(forum.getFname());

                // Topic types are collected only for the forum matching fid; with no match,
                // typeIds stays empty and forumindex stays 0.
                if (forum.getFid().equals(fid)) {

                    for (int k = 0; k < nowrow.get(j).getFtypes().size(); k++) {
                        typeIds.add(nowrow.get(j).getFtypes().get(k).getZtid());
                        typeNames.add(nowrow.get(j).getFtypes().get(k).getName());
                    }
                    forumindex = index;
                }
                index++;
            }
        }


        forumAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, forumNames);
        forumAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        forumSpinner.setAdapter(forumAdapter);
        // 设置默认值
        forumSpinner.setSelection(forumindex);
        forumSpinner.setOnItemSelectedListener(new ForumSelectedListener(this));
        typeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, typeNames);
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(typeAdapter);
        // 设置默认值
        typeSpinner.setSelection(0);
        typeSpinner.setOnItemSelectedListener(new TypeSelectedListener(this));
        if (typeIds.size() > 0) {
            typeId = typeIds.get(0);
        }
        // The dialog shown in onCreate is dismissed here, so this method must run only after
        // onCreate has created it.
        loadingDialog.dismiss();
        subjectEdit.setFocusable(true);
        // Replaces the ImageButtonClickListener set in onCreate once the forum data is ready.
        attachButton.setOnClickListener(new AttachImageClickListener(this));
    }

    static void uploadImage(FatieActivity activity, String path) {
        AjaxParams params = new AjaxParams();
        params.put("uid", activity.uid);
        try {
            // If the file is missing, the exception is only printed and the request is still
            // posted without Filedata.
            params.put("Filedata", new File(path));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        activity.http.post(AppConfig.bbsUrl + "forum.php?mod=ajax&action=uploadimg", params,
                new UploadImageCallback(activity));
    }

    static void showPopupWindow(FatieActivity activity) {
        // Full width, shown at the bottom of the screen, using the popupView inflated once in
        // onCreate.
        activity.popupWindow = new PopupWindow(activity.popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        activity.popupWindow.setFocusable(true);
        activity.popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A background drawable together with outside-touchable lets a tap outside the popup close
        // it.
        activity.popupWindow.setBackgroundDrawable(new PaintDrawable());
        activity.popupWindow.setOutsideTouchable(true);
        activity.popupWindow.showAtLocation(activity.popupView, Gravity.BOTTOM, 0, 0);
    }

    public final void openCamera() {
        File file;
        // A folder of the app's cache: its FileProvider hands the camera a Uri to write there.
        file = new File(getCacheDir() + "/forumphotos/", String.valueOf(System.currentTimeMillis()) + ".jpg");
        file.getParentFile().mkdirs();
        // Kept in a field because the camera result in onActivityResult carries no path, only the
        // request code.
        photoPath = file.getPath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The authority must match a FileProvider declared for this app, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(this, "com.zaldavia.lyt.fileprovider", file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // Request code 0 is the one onActivityResult handles.
        startActivityForResult(intent, 0);
    }

    private String photoPath = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0:
                // 最多允许6张图片
                if (ImageSelection.imagePaths.size() < 6
                        && resultCode == RESULT_OK) {
                    // The path is added only on RESULT_OK while fewer than six paths are held, so
                    // a cancelled or seventh photo is not listed.
                    ImageSelection.imagePaths.add(photoPath);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbsfatie);
        context = this;
        popupView = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
        // Without a "fid" extra the composer defaults to forum "183".
        if (getIntent().getStringExtra("fid") == null) {
            fid = "183";
        } else {
            fid = getIntent().getStringExtra("fid");
        }
        // All requests from this FinalHttp instance use GBK, which postThread and uploadImage rely
        // on.
        http.configCharset("gbk");
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        prefs = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        username = prefs.getString("username", "");
        uid = prefs.getString("uid", "");
        forumSpinner = (Spinner) findViewById(R.id.spinner);
        typeSpinner = (Spinner) findViewById(R.id.spinnerzt);

        titleCancel = (ImageView) findViewById(R.id.post_semd_title_cancel);
        titleCancel.setOnClickListener(new TitleCancelClickListener(this));

        subjectEdit = (EditText) findViewById(R.id.forum_send_post_name);
        subjectEdit.requestFocus();
        subjectEdit.setOnTouchListener(subjectTouchListener);
        contentEdit = (SmiliesEditText) findViewById(R.id.forum_send_post_content);
        contentEdit.addTextChangedListener(contentWatcher);
        contentEdit.setOnTouchListener(contentTouchListener);

        cameraButton = (Button) popupView.findViewById(R.id.item_popupwindows_camera);
        photoButton = (Button) popupView.findViewById(R.id.item_popupwindows_Photo);
        popupCancelButton = (Button) popupView.findViewById(R.id.item_popupwindows_cancel);
        cameraButton.setOnClickListener(new CameraClickListener(this));
        photoButton.setOnClickListener(new PhotoClickListener(this));
        popupCancelButton.setOnClickListener(new PopupCancelClickListener(this));

        attachButton = (ImageView) findViewById(R.id.forum_replay_post_iamge);
        attachButton.setOnClickListener(new ImageButtonClickListener(this));
        emojiButton = (ImageView) findViewById(R.id.post_em);

        emojiButton.setOnClickListener(new EmojiButtonClickListener(this));
        publishButton = (ImageView) findViewById(R.id.cdzfabu);
        publishButton.setOnClickListener(new PublishClickListener(this));
        cdzCancelButton = (ImageView) findViewById(R.id.cdzcancel);
        cdzCancelButton.setOnClickListener(new CdzCancelClickListener(this));
        wordsCount = (TextView) findViewById(R.id.wordsshow);
        imageGrid = (GridView) findViewById(R.id.noScrollgridview);
        imageGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        imageAdapter = new ImageGridAdapter(this, this);
        imageAdapter.refresh();
        imageGrid.setAdapter(imageAdapter);
        imageGrid.setOnItemClickListener(new ImageGridItemClickListener(this));
        tipText = (TextView) findViewById(R.id.imgtishi);
        emojiGrid = (GridView) findViewById(R.id.emgridview);// 自定义表情图标的GridView
        emojiGrid.setOnItemClickListener(emojiItemListener);// 这里进行自定义表情图标GV的item监听
        // Forums "600" and "601" hide the subject field, focus the content instead and show the
        // emoji button.
        if (fid.equals("600") || fid.equals("601")) {
            subjectEdit.setVisibility(View.GONE);
            contentEdit.requestFocus();
            emojiButton.setVisibility(View.VISIBLE);
        }
        loadingDialog = ProgressDialog.show(this, "", context
                .getString(R.string.loadingbbsforms));
        // A non-empty cached forum list skips the network request and builds the spinners
        // immediately.
        if (!AppConfig.forumListJson.equals("")) {
            forums = JsonParser.parseForumList(AppConfig.forumListJson);
            initSpinners();
        } else {
            http.get(AppConfig.bbsUrl + "forum.php?type=app&app=1", new ForumLoadCallback(this));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while the emoji grid is open only swaps back to the image grid and tip, and the key
        // is consumed.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (emojiGrid.getVisibility() == View.VISIBLE)) {
            imageGrid.setVisibility(View.VISIBLE);
            tipText.setVisibility(View.VISIBLE);
            emojiGrid.setVisibility(View.GONE);

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onRestart() {
        // Re-reads the selected images when returning from another activity such as the camera.
        imageAdapter.refresh();
        super.onRestart();
    }

}
