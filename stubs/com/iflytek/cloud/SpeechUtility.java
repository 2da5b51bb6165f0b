// Stand-in for iFlytek SDK setup (SpeechUtility): recognition runs on Android's own SpeechRecognizer, which
// needs no app id, so there is nothing to set up.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}
