package com.zaldavia.lyt.activitys;

import android.support.v7.app.AppCompatActivity;

/**
 * Empty base on AppCompatActivity that adds no behaviour of its own.
 */
public class FlashBaseActivity extends AppCompatActivity {

}
