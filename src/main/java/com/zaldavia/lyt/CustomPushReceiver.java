/*
 * Receives the TPush SDK callbacks (XGPushBaseReceiver) and turns each one into a debug log line
 * under the tag "TPushReceiver". Every callback first returns quietly when its context is null, or
 * its message object where one is passed. The result callbacks choose a success or failure text
 * from the error code, where 0 means success. The text-message and notification-clicked callbacks
 * also parse the custom content as JSON and log the value under "key" when it is present. Nothing
 * is stored between calls, so the callbacks can arrive in any order.
 */
package com.zaldavia.lyt;

import android.content.Context;
import android.util.Log;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tpush消息接收：所有状态通知、消息推送结果均在此返回
 */
public class CustomPushReceiver extends XGPushBaseReceiver {

	/**
	 * 反注册的回调
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。
	 */
	@Override
	public void onUnregisterResult(Context context, int errorCode) {
		if (context == null) {
			return;
		}
		String text = "";
		// Any nonzero code counts as a failure and is appended to the text, so code 2 logs the
		// failure text followed by 2.
		if (errorCode == 0) {
			text = "反注册成功";
		} else {
			text = "反注册失败" + errorCode;
		}
		Log.d("TPushReceiver", text);
	}

	/**
	 * 设置标签的回调
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。
	 * @param tagName
	 *            设置的标签。
	 */
	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			// The tag name is quoted in the log, so an empty name shows as "" and a null one as
			// "null".
			text = "\"" + tagName + "\"设置成功";
		} else {
			text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
		}

		Log.d("TPushReceiver", text);
	}

	/**
	 * 删除标签的回调
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。
	 * @param tagName
	 *            设置的标签。
	 */
	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = "\"" + tagName + "\"删除成功";
		} else {
			text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
		}
		Log.d("TPushReceiver", text);

	}

	/**
	 * 通知被展示
	 * 
	 * @param context
	 *            上下文
	 * @param message
	 *            消息对象
	 */
	@Override
	public void onNotifactionShowedResult(Context context,
			XGPushShowedResult message) {
		if (context == null || message == null) {
			return;
		}
		// Title, content and custom content are concatenated without checks; any null field prints
		// as "null".
		String text = "\u0368\u05aa\ufffd\ufffd\u0579\u02be \ufffd\ufffdtitle:" + message.getTitle()
				+ ",content:" + message.getContent() + ",custom_content:" + message.getCustomContent();

		Log.d("TPushReceiver", text);
	}

	
	/**
	 * 通知被打开
	 * 
	 * @param context
	 *            上下文
	 * @param message
	 *            消息对象
	 */
	@Override
	public void onNotifactionClickedResult(Context context,
			XGPushClickedResult message) {
		if (context == null || message == null) {
			return;
		}
		// The result object is logged through its toString(), so the text shows whatever the SDK
		// object prints.
		String text = "通知被打开 :" + message;

		// 获取自定义key-value

		String customContent = message.getCustomContent();
		// Missing or empty custom content skips parsing. Malformed JSON is caught and only its
		// stack trace is printed, so the final log line still runs.
		if (customContent != null && customContent.length() != 0) {
			try {
				JSONObject obj = new JSONObject(customContent);
				// isNull is true both when "key" is absent and when it holds JSON null, so
				// getString here is never reached for a missing key.
				if (!obj.isNull("key")) {
					String quiet = obj.getString("key");
					Log.d("TPushReceiver", "get custom value:" + quiet);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		Log.d("TPushReceiver", text);
	}
	
	/**
	 * 收到消息的回调
	 * 
	 * @param context
	 *            上下文
	 * @param message
	 *            消息对象
	 */
	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		String text = "";
		if (context == null || message == null) {
			return;
		}
		text = "收到消息:" + message.toString();
		// 获取自定义key-value
		String customContent = message.getCustomContent();
		if (customContent != null && customContent.length() != 0) {
			try {
				// Same parsing as the clicked callback: only the value under "key" is read and
				// logged, and the rest of the object is ignored.
				JSONObject obj = new JSONObject(customContent);
				if (!obj.isNull("key")) {
					String quiet = obj.getString("key");
					Log.d("TPushReceiver", "get custom value:" + quiet);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Log.d("TPushReceiver", text);

	}

	
	/**
	 * 注册的回调
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码，0表示注册成功，其余返回错误码
	 * @param message
	 *            消息对象
	 */
	@Override
	public void onRegisterResult(Context context, int errorCode,
			XGPushRegisterResult message) {
		if (context == null || message == null) {
			return;
		}
		String text = "";
		// In both branches the registration result is logged through its toString(), followed by
		// the success text or the error code.
		if (errorCode == 0) {
			text = message + "注册成功";
			// 在这里拿token
			@SuppressWarnings("unused")
			String token = message.getToken();
		} else {
			text = message + "注册失败，错误码：" + errorCode;
		}
		Log.d("TPushReceiver", text);

	}

}
