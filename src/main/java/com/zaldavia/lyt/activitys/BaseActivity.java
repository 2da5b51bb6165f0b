package com.zaldavia.lyt.activitys;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.zaldavia.lyt.manager.AppManager;

/**
 * Base of the older screens, which lay themselves out in onCreate.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Registered before super.onCreate so that this activity is already on the stack.
        AppManager.getInstance().init(getApplication());
        super.onCreate(savedInstanceState);
    }
}
