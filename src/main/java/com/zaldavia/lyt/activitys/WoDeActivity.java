package com.zaldavia.lyt.activitys;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.zaldavia.lyt.R;
import com.zaldavia.lyt.fragments.F_WoDe;

/**
 * The account page (F_WoDe) of the old home on a screen of its own, below a back button.
 */
public class WoDeActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_linyihao_dingyue);
		findViewById(R.id.layout_backbtn).setOnClickListener(v -> finish());
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new F_WoDe()).commit();
		}
	}
}
