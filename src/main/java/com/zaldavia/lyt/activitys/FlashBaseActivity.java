/*
 * AppCompatActivity subclass that declares no members of its own.
 */
package com.zaldavia.lyt.activitys;

import androidx.appcompat.app.AppCompatActivity;

public class FlashBaseActivity extends AppCompatActivity {

}
