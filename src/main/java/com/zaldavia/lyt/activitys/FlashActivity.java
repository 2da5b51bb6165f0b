package com.zaldavia.lyt.activitys;

import android.app.Activity;

/**
 * 闪屏界面
 */

public class FlashActivity extends Activity {

}
