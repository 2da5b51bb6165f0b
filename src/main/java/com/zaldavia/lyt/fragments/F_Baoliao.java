/*
 * A news-tip form with four text fields, a photo grid built from ImageSelection.selectedImages,
 * and a bottom popup with camera, gallery and cancel buttons. submitForm reads and trims the
 * fields and requires all four. With no selected photos it calls postBaoliao at once. With photos
 * it starts one upload request per image and leaves the form post to the upload responses.
 * postBaoliao joins photoPaths with "|" and posts everything in one request. openCamera saves the
 * picture to a cache file shared through the FileProvider, and onActivityResult adds that path to
 * the shared selection.
 */
package com.zaldavia.lyt.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import config.AppConfig;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.ssp.ImageSelection;
import com.zaldavia.lyt.ssp.PhotoStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

public class F_Baoliao extends Fragment  {
	EditText nameInput,telInput,topicInput,contentInput;
	private GridView photoGrid;
	LinearLayout mainLayout,successLayout;
	FinalHttp http = new FinalHttp();
	ProgressDialog progressDialog = null;  
	PopupWindow popupWindow;
	View popupView;
	private View rootView; 
	private Button photoButton,cameraButton,cancelButton,submitButton,returnButton; 
	String name = "";
	String tel = "";
	String topic = "";
	String content = "";
	InputMethodManager inputMethodManager;
	/**
	 * Number of images whose uploads submitForm started for the current submission.
	 */
	int photoCount = 0;
	PhotoGridAdapter photoAdapter;
	/**
	 * Paths joined into the thumbs parameter by postBaoliao.
	 */
	ArrayList<String> photoPaths = new ArrayList<String>() ;
	String thumbs = "";
	/**
	 * Resets hints and the stored field values; text already typed into the inputs is left as is.
	 */
	final void initForm()
	{
		nameInput.setHint("爆料人姓名");
		telInput.setHint("联系电话");
		topicInput.setHint("爆料主题");
		contentInput.setHint("爆料内容");
		name = "";
		tel = "";
		topic = "";
		content = "";
	}


	final void postBaoliao()
	{
		String thumbs = "";
		// Builds a "|" separated list: ["a.jpg", "b.jpg"] becomes "a.jpg|b.jpg|", and the last bar
		// is cut to give "a.jpg|b.jpg"; with no paths thumbs stays "".
		if(photoPaths.size()  > 0) {
			for(int i =0;i < photoPaths.size();i++) {
				thumbs += photoPaths.get(i) + "|";
			}
			thumbs = thumbs.substring(0,thumbs.length() -1);
		}
		AjaxParams params = new AjaxParams();
		params.put("key", "YOUR_APP_KEY"); 
		params.put("name",name);
		params.put("tel", tel);
		// The topic is sent under the parameter name "zhuti".
		params.put("zhuti", topic);
		params.put("content", content);
		params.put("thumbs", thumbs);
		String url = AppConfig.baseUrl+"index.php?m=content&c=index&a=postbaoliao";
		// The reply is handled by PostCallback, which holds this fragment.
		http.post(url, params,new PostCallback(this)); 
	}

	static void showPopupWindow(F_Baoliao baoliao)
	{
		// Full width and wrap-content height, anchored to the bottom of the screen.
		baoliao.popupWindow = new PopupWindow(baoliao.popupView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, false);
		baoliao.popupWindow.setFocusable(true);
		baoliao.popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Giving the popup a background together with outside-touchable lets a tap outside dismiss
		// it.
		baoliao.popupWindow.setBackgroundDrawable(new PaintDrawable());
		baoliao.popupWindow.setOutsideTouchable(true);
		baoliao.popupWindow.showAtLocation(baoliao.popupView, Gravity.BOTTOM, 0, 0);
	}

	/** 校验表单; 有图片时先逐张上传, 否则直接提交爆料 */
	static void submitForm(F_Baoliao baoliao)
	{
		// Values are trimmed, so input made only of spaces counts as empty and fails the check
		// below.
		baoliao.name = baoliao.nameInput.getText().toString().trim();
		baoliao.tel = baoliao.telInput.getText().toString().trim();
		baoliao.topic = baoliao.topicInput.getText().toString().trim();
		baoliao.content = baoliao.contentInput.getText().toString().trim();
		if (!baoliao.name.equals("") && !baoliao.tel.equals("") && !baoliao.topic.equals("") && !baoliao.content.equals(""))
		{
			baoliao.progressDialog = ProgressDialog.show(baoliao.getActivity(), "",
					baoliao.getActivity().getString(R.string.submiting));
			// The key listener gets the fragment, so key presses while the dialog is up are
			// handled with access to the form state.
			baoliao.progressDialog.setOnKeyListener(new DialogKeyListener(baoliao));
			// Takes the selection size at submit time; images added after this are not part of
			// this submission.
			baoliao.photoCount = ImageSelection.selectedImages.size();
			if (baoliao.photoCount > 0)
			{
				List<String> files = new ArrayList<String>();
				for (int i = 0; i < ImageSelection.selectedImages.size(); i++)
				{
					String path = ImageSelection.selectedImages.get(i);
					// Keeps the name between the last "/" and the last ".", so
					// "/sdcard/DCIM/abc.jpg" becomes "abc" and the upload reads
					// PhotoStore.savePath + "abc.JPEG".
					String fileName = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
					files.add(PhotoStore.savePath + fileName + ".JPEG");
				}
				for (int i = 0; i < files.size(); i++)
				{
					AjaxParams params = new AjaxParams();
					try
					{
						// If the file is missing, the exception is only printed and the request is
						// still posted without it.
						params.put("uploadfile", new File(files.get(i)));
					} catch (FileNotFoundException e)
					{
						e.printStackTrace();
					}
					// One request per image, all started without waiting for each other, so
					// responses can arrive in any order.
					baoliao.http.post(AppConfig.baseUrl + "uploadimg.php", params, new UploadCallback(baoliao));
				}
				// Returning here skips postBaoliao when photos exist, so this method sends only
				// the uploads.
				return;
			}
			baoliao.postBaoliao();
		} else
		{
			Toast.makeText(baoliao.getActivity(), "请填写完整内容", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Path of the file the camera was asked to write, set in openCamera and read when the result
	 * comes back.
	 */
	private String capture_path="";
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) { 
		switch (requestCode) {
		// Request code 0 is the camera launched by openCamera; the shot is added only when fewer
		// than 6 images are selected and the camera reported success, so a cancelled capture adds
		// nothing.
		case 0:
			if(ImageSelection.selectedImages.size()  < 6) {

				if (resultCode == Activity.RESULT_OK) {
					ImageSelection.selectedImages.add(capture_path);

				}
			}
			break;
		}

	}

	public final void openCamera()
	{


		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The current time in milliseconds gives each capture its own file name.
		String filename=System.currentTimeMillis()+".jpg";
		// In the app's cache, which its FileProvider hands the camera to write to (and which
		// the settings' clear-cache empties).
		File file = new File(getActivity().getCacheDir(), String.valueOf(filename));
		capture_path = file.getPath();
		// The authority string must match the FileProvider declared for the app; the flag grants
		// the camera app write access to that URI.
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getActivity(), "com.zaldavia.lyt.fileprovider", file));
		cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		startActivityForResult(cameraIntent, 0); 

	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.f_baoliao, container,false);
		inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Inflated with no parent because it is shown in the PopupWindow, not inside rootView.
		popupView = getActivity().getLayoutInflater().inflate(R.layout.item_popupwindows, null);
		nameInput = (EditText)rootView.findViewById(R.id.name);		
		telInput = (EditText)rootView.findViewById(R.id.tel);
		topicInput = (EditText)rootView.findViewById(R.id.zhuti);
		contentInput = (EditText)rootView.findViewById(R.id.content);
		photoGrid = (GridView) rootView.findViewById(R.id.noScrollgridview);
		// A transparent selector hides the grid's pressed highlight.
		photoGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		photoAdapter = new PhotoGridAdapter(this,getActivity());
		// Refreshed here and again in onResume, so images added by the camera or another screen
		// show up on return.
		photoAdapter.refresh();
		photoGrid.setAdapter(photoAdapter);
		photoGrid.setOnItemClickListener(new PhotoItemClickListener(this));
		submitButton = (Button) rootView.findViewById(R.id.submit);
		submitButton.setOnClickListener(new SubmitClickListener(this));
		mainLayout = (LinearLayout) rootView.findViewById(R.id.main);
		successLayout = (LinearLayout) rootView.findViewById(R.id.succlayout);
		returnButton = (Button) rootView.findViewById(R.id.jxbl);	
		returnButton.setOnClickListener(new ReturnClickListener(this));
		cameraButton = (Button) popupView.findViewById(R.id.item_popupwindows_camera); 
		photoButton = (Button) popupView.findViewById(R.id.item_popupwindows_Photo); 
		cancelButton = (Button) popupView.findViewById(R.id.item_popupwindows_cancel);
		cameraButton.setOnClickListener(new CameraClickListener(this));
		photoButton.setOnClickListener(new PhotoClickListener(this));
		cancelButton.setOnClickListener(new CancelClickListener(this));	
		// Runs last because it needs the inputs found above.
		initForm();
		return rootView;

	}

	@Override
	public void onResume() {
		photoAdapter.refresh();
		super.onResume();
	}

}
