/*
 * Shows the screen title from the title extra and hosts one news list fragment, built from the
 * same title and the catid extra; the back button closes the screen.
 */
package com.zaldavia.lyt.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldavia.lyt.R;
import com.zaldavia.lyt.fragments.F_newslist_v2;

/** The news of one area (county) picked on the area grid (F_area): extras catid and title. */
public class AreaActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area);
        ((TextView) findViewById(R.id.tv_area_title)).setText(getIntent().getStringExtra("title"));
        ImageView back = (ImageView) findViewById(R.id.backbtn);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only on first creation: after a recreation the fragment manager restores the list
        // itself, and adding another would stack a second one in the container.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putString("text", getIntent().getStringExtra("title"));
            // When the extra is missing, catid falls back to 0.
            args.putInt("catid", getIntent().getIntExtra("catid", 0));
            F_newslist_v2 list = new F_newslist_v2();
            list.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.area_news, list).commit();
        }
    }
}
