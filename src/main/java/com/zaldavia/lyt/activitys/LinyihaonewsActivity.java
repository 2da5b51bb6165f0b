package com.zaldavia.lyt.activitys;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.zaldavia.lyt.R;
import com.zaldavia.lyt.fragments.F_linyihao_news;

/**
 * The accounts' news (F_linyihao_news: subscribed and recommended tabs) below a back button; the
 * route news/subscribe/index/{tab} picks the tab (MyConstants.Config.currentLinyihaonewstab).
 */
public class LinyihaonewsActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_linyihao_dingyue);
		findViewById(R.id.layout_backbtn).setOnClickListener(v -> finish());
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new F_linyihao_news()).commit();
		}
	}
}
