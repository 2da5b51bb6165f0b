package com.zaldavia.lyt.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.zaldavia.lyt.R;
import com.zaldavia.lyt.activitys.MainActivity;
import com.zaldavia.lyt.activitys.NewsShowActivity;
import com.zaldavia.lyt.fragments.NewsFragment;

import org.junit.Test;

/** The news tab's Q&A and AI entries open their pages in the app's browser, AI after a login. */
public class EntriesTest extends NewsJob {

    @Test
    public void qaAndAiOpenInTheAppsBrowser() {
        MainActivity main = main(1);
        View news = shown(main, NewsFragment.class).getView();
        news.findViewById(R.id.image_app_search).performClick();
        // An outside page: where it goes is checked, nothing is fetched
        Intent qa = shadowOf(main).getNextStartedActivity();
        assertEquals("NewsShowActivity https://www.linyi.gov.cn/ghwd/znwd/index.html", qa.getComponent().getShortClassName()
                .substring(11) + " " + qa.getStringExtra("url"));

        news.findViewById(R.id.layout_ai).performClick();
        login(main);
        news.findViewById(R.id.layout_ai).performClick();
        NewsShowActivity ai = next(main);
        assertEquals(SERVER.url() + "/hh/ai.html", ai.getIntent().getStringExtra("url"));
    }
}
