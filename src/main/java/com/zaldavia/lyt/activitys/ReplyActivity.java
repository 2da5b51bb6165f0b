/*
 * Screen for writing a reply to the forum thread whose tid arrives in the launch intent, with the
 * username and uid read from the "userinfo" preferences. Images are picked through a bottom popup
 * of camera, gallery and cancel buttons and collected in the shared ImageSelection.selectedImages
 * list, which the attachment grid's adapter reads; update is called in onCreate and again in
 * onRestart so images added by the camera or another screen appear on return. uploadImage sends
 * one file as multipart Filedata, and submitReply posts the message with one [attachimg] tag per
 * entry of attachedImages. The emoji grid and the attachment grid swap visibility, and the back
 * key closes the emoji grid before leaving the screen.
 */
package com.zaldavia.lyt.activitys;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import config.AppConfig;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.myview.SmiliesEditText;
import com.zaldavia.lyt.ssp.ImageSelection;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

public class ReplyActivity extends BaseActivity
{
    private ImageView backButton;
    private ImageView publishButton;
    private ImageView cancelReplyButton;
    ImageView attachImageButton;
    private ImageView emojiButton;
    ReplyImageGridAdapter imageAdapter;
    String username;
    String userId;
    private Button cameraButton;
    private Button photoButton;
    private Button cancelButton;
    GridView emojiGrid;
    GridView attachGrid;
    InputMethodManager inputMethodManager;
    /**
     * Entries written into the reply both as [attachimg] tags and as the comma-separated attachid
     * value.
     */
    ArrayList<String> attachedImages = new ArrayList<String>();
    ProgressDialog progressDialog;
    String threadId;
    String message;
    SmiliesEditText contentEditText;
    private Intent launchIntent;
    PopupWindow attachPopup;
    View popupView;
    TextView tipText;
    private SharedPreferences userPrefs;
    Context hostContext;
    String attachIds = "";
    int selectedCount = 0;
    FinalHttp httpClient;
    /**
     * The listeners are built as field initialisers, so they exist before onCreate wires them to
     * views.
     */
    private AdapterView.OnItemClickListener emojiItemListener = new ReplyEmojiItemClickListener(this);
    private View.OnTouchListener contentTouchListener = new ReplyContentTouchListener(this);
    private View.OnClickListener publishListener = new ReplyPublishClickListener(this);
    /**
     * Path of the file handed to the camera, kept so onActivityResult can record it.
     */
    private String photoPath = "";
    private View.OnClickListener closeListener = new ReplyCloseClickListener(this);

    // Deletes the files directly inside the given directory
    static void deleteFilesInDirectory(File dir) {
        // Only files directly in the directory are removed; nothing is done when the directory is
        // null, missing or a plain file.
        if (dir != null && dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            for (File file : files) {
                file.delete();
            }
        }
    }

    static void uploadImage(ReplyActivity activity, String path) {
        AjaxParams params = new AjaxParams();
        params.put("uid", activity.userId);
        try {
            // If the file cannot be opened, the exception is printed and the request is still
            // sent, with no Filedata part.
            params.put("Filedata", new File(path));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // The upload is multipart because AjaxParams holds a File; the response goes to
        // ReplyImageUploadCallback.
        activity.httpClient.post(AppConfig.bbsUrl + "forum.php?mod=ajax&action=uploadimg", params, new ReplyImageUploadCallback(activity));
    }

    // Builds the reply text with the uploaded attachments and posts it
    static void submitReply(ReplyActivity activity) {
        String attachIdList = "";
        String content = "";
        // The message is followed by CRLF only when non-empty, so an image-only reply starts
        // directly with its first tag.
        if (!activity.message.equals("")) {
            content = activity.message + "\r\n";
        }
        if (activity.attachedImages.size() > 0) {
            String ids = "";
            for (int i = 0; i < activity.attachedImages.size(); i++) {
                // For message "hi" and entries "12" and "34", content becomes
                // "hi\r\n[attachimg]12[/attachimg]\r\n[attachimg]34[/attachimg]\r\n" and ids
                // becomes "12,34,".
                content = content + "[attachimg]" + activity.attachedImages.get(i) + "[/attachimg]\r\n";
                ids = ids + activity.attachedImages.get(i) + ",";
            }
            // Drops the trailing comma, turning "12,34," into "12,34"; with no entries attachid
            // stays empty.
            attachIdList = ids.substring(0, ids.length() - 1);
        }
        AjaxParams params = new AjaxParams();
        params.put("replysubmit", "yes");
        params.put("tid", activity.threadId);
        // Replies are sent with an empty subject.
        params.put("subject", "");
        params.put("message", content);
        params.put("uid", activity.userId);
        params.put("username", activity.username);
        params.put("attachid", attachIdList);
        params.put("from", "1");
        activity.httpClient.post(AppConfig.bbsUrl + "forum.php?&mod=post&action=reply", params, new ReplySubmitCallback(activity));
    }

    static void showAttachPopup(ReplyActivity activity) {
        // A new PopupWindow is built on each call and replaces the previous reference.
        activity.attachPopup = new PopupWindow(activity.popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        activity.attachPopup.setFocusable(true);
        activity.attachPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Setting a background drawable together with outside-touchable lets a touch outside the
        // popup dismiss it.
        activity.attachPopup.setBackgroundDrawable(new PaintDrawable());
        activity.attachPopup.setOutsideTouchable(true);
        activity.attachPopup.showAtLocation(activity.popupView, Gravity.BOTTOM, 0, 0);
    }
    
    public final void openCamera() {
    	Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    	// The file name is the current time in milliseconds with ".jpg", for example
    	// 1700000000000.jpg, inside the "aijinan" folder of the app's cache, which its FileProvider
    	// hands the camera to write to.
    	File file = new File(getCacheDir() + "/aijinan/", String.valueOf(System.currentTimeMillis()) + ".jpg");
    	// Creates the folder so the camera app can write the file.
    	file.getParentFile().mkdirs();
    	photoPath = file.getPath();
    	// getUriForFile throws IllegalArgumentException unless this authority and cache folder are
    	// declared for the FileProvider.
    	intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.zaldavia.lyt.fileprovider", file));
    	intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // Request code 0 is the one onActivityResult matches.
        startActivityForResult(intent, 0);
    }
  
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 0:
				// The photo is kept only when the camera reports RESULT_OK and fewer than 6 images
				// are already selected, so the shared list never grows past 6 through this path.
				if (ImageSelection.selectedImages.size() < 6 && resultCode == RESULT_OK) {
		    		ImageSelection.selectedImages.add(photoPath);
		        } 
				break;
		}
	}
    
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bbsreply);

		hostContext = this;
		// Inflated before the popup buttons are looked up in it below; showAttachPopup later shows
		// this same view.
		popupView = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
		httpClient = new FinalHttp();

		userPrefs = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        // Both values default to an empty string when the preferences hold no entry.
        username = userPrefs.getString("username", "");
        userId = userPrefs.getString("uid", "");
		launchIntent = getIntent();
		threadId = launchIntent.getStringExtra("tid");
		inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

		backButton = (ImageView)findViewById(R.id.backbutton);
        backButton.setOnClickListener(closeListener);
        
		attachImageButton = (ImageView)findViewById(R.id.forum_replay_post_iamge);
		attachImageButton.setOnClickListener(new ReplyAttachImageClickListener(this));

		emojiButton = (ImageView)findViewById(R.id.post_em);
		emojiButton.setOnClickListener(new EmojiToggleClickListener(this));

		attachGrid = (GridView)findViewById(R.id.noScrollgridview);
		attachGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		imageAdapter = new ReplyImageGridAdapter(this, this);
		// Fills the grid from the shared selection before it is shown.
		imageAdapter.update();
		attachGrid.setAdapter(imageAdapter);

		cameraButton = (Button)popupView.findViewById(R.id.item_popupwindows_camera);
		photoButton = (Button)popupView.findViewById(R.id.item_popupwindows_Photo);
		cancelButton = (Button)popupView.findViewById(R.id.item_popupwindows_cancel);

		cameraButton.setOnClickListener(new ReplyCameraClickListener(this));
		photoButton.setOnClickListener(new ReplyPhotoClickListener(this));
		cancelButton.setOnClickListener(new CancelClickListener(this));
		attachGrid.setOnItemClickListener(new AttachItemClickListener(this));

		tipText = (TextView)findViewById(R.id.imgtishi);
		emojiGrid = (GridView)findViewById(R.id.emgridview);
		emojiGrid.setOnItemClickListener(emojiItemListener);

        contentEditText = (SmiliesEditText)findViewById(R.id.forum_send_post_content);
        contentEditText.setOnTouchListener(contentTouchListener);
		publishButton = (ImageView) findViewById(R.id.cdzfabu);
		publishButton.setOnClickListener(publishListener);
		cancelReplyButton = (ImageView) findViewById(R.id.cdzcancel);
		cancelReplyButton.setOnClickListener(closeListener);
    }   
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With the emoji grid open, back swaps it for the attachment grid and tip text and returns
		// true so the activity stays; otherwise normal back handling runs.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (emojiGrid.getVisibility() == View.VISIBLE) {
				attachGrid.setVisibility(View.VISIBLE);
				tipText.setVisibility(View.VISIBLE);
				emojiGrid.setVisibility(View.GONE);
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
	
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
    @Override  
    protected void onRestart() { 
    	// Refreshes the grid with images added while another activity was in front, such as the
    	// camera.
    	imageAdapter.update();
        super.onRestart();  
    }  
}
