// Stand-in for iFlytek recognition dialog (RecognizerDialog): listens through Android's SpeechRecognizer
// while the dialog shows, and hands the text on as iFlytek-style JSON chunks ({"ws":[{"cw":[{"w":..}]}]}),
// ending with an empty last chunk. Without a recogniser on the device it reports an error.
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.Gravity;
import android.widget.TextView;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class RecognizerDialog extends Dialog {

    private final boolean available;
    private final TextView hintView;
    private RecognizerDialogListener listener;
    private SpeechRecognizer recognizer;

    public RecognizerDialog(Context context, InitListener initListener) {
        super(context);
        available = SpeechRecognizer.isRecognitionAvailable(context);
        hintView = new TextView(context);
        hintView.setGravity(Gravity.CENTER);
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        hintView.setPadding(padding, padding, padding, padding);
        setContentView(hintView);
        setOnDismissListener(dialog -> release());
        if (initListener != null) {
            initListener.onInit(available ? ErrorCode.SUCCESS : SpeechRecognizer.ERROR_CLIENT);
        }
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        if (!available) {
            if (listener != null) {
                listener.onError(new SpeechError(SpeechRecognizer.ERROR_CLIENT, "此设备上没有语音识别服务"));
            }
            return;
        }
        hintView.setText("请说话…");
        super.show();
        release();
        // Recognition runs through the platform SpeechRecognizer rather than iFlytek's cloud
        // engine. The recogniser is recreated on each show and destroyed on dismiss, and no app id
        // or engine parameters are involved.
        recognizer = SpeechRecognizer.createSpeechRecognizer(getContext());
        recognizer.setRecognitionListener(new Listener());
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // The language is fixed to zh-CN here, whereas the iFlytek dialog takes its language from
        // setParameter, which this stub does not have.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
        recognizer.startListening(intent);
    }

    private void release() {
        if (recognizer != null) {
            recognizer.destroy();
            recognizer = null;
        }
    }

    private static String chunk(String text, boolean last) throws JSONException {
        JSONArray ws = new JSONArray();
        if (text != null) {
            JSONArray cw = new JSONArray().put(new JSONObject().put("w", text));
            ws.put(new JSONObject().put("cw", cw));
        }
        return new JSONObject().put("ls", last).put("ws", ws).toString();
    }

    private static String describe(int error) {
        switch (error) {
            case SpeechRecognizer.ERROR_NETWORK:
            case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                return "网络错误";
            case SpeechRecognizer.ERROR_AUDIO:
                return "录音错误";
            case SpeechRecognizer.ERROR_NO_MATCH:
            case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                return "没有听到说话";
            case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                return "没有录音权限";
            default:
                return "语音识别出错";
        }
    }

    private class Listener implements RecognitionListener {

        @Override
        public void onResults(Bundle results) {
            ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            String text = texts != null && !texts.isEmpty() ? texts.get(0) : "";
            dismiss();
            if (listener == null) {
                return;
            }
            try {
                // Only the final text is delivered, as one chunk followed by an empty last chunk,
                // and partial results are ignored. The iFlytek dialog can hand over several chunks
                // before the last one.
                listener.onResult(new RecognizerResult(chunk(text, false)), false);
                listener.onResult(new RecognizerResult(chunk(null, true)), true);
            } catch (JSONException e) {
                listener.onError(new SpeechError(SpeechRecognizer.ERROR_CLIENT, e.getMessage()));
            }
        }

        @Override
        public void onError(int error) {
            dismiss();
            if (listener != null) {
                listener.onError(new SpeechError(error, describe(error)));
            }
        }

        @Override
        public void onReadyForSpeech(Bundle params) {
        }

        @Override
        public void onBeginningOfSpeech() {
        }

        @Override
        public void onRmsChanged(float rmsdB) {
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        @Override
        public void onEndOfSpeech() {
            hintView.setText("识别中…");
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
        }
    }
}
