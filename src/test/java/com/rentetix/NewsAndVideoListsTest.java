package com.rentetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.rentetix.CustomObjects.NewsObject;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsAndVideoListsTest {
    @Before
    public void setUp() {
        TestSupport.loadSampleData();
    }

    private <T extends SearchListActivity> T open(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        if (activity instanceof NewsListActivity) {
            TestSupport.runStartedService();
        }
        TestSupport.idle();
        return activity;
    }

    private static List<String> rows(SearchListActivity activity) {
        return TestSupport.rowTexts((RecyclerView) activity.findViewById(R.id.recycler_cat_community));
    }

    @Test
    public void newsByCategoryNewestFirstAndATapOpensTheArticle() {
        TestSupport.assumeStore();
        NewsListActivity activity = open(NewsListActivity.class, "category", "AI");
        List<String> rows = rows(activity);
        assertEquals(2, rows.size());
        assertTrue(rows.get(0).startsWith("New chips for AI at the edge|"));
        assertTrue(rows.get(1).startsWith("AI writes a symphony|"));
        TestSupport.rows((RecyclerView) activity.findViewById(R.id.recycler_cat_community)).get(1).findViewById(R.id.top_small_news_item).performClick();
        Intent details = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("New chips for AI at the edge", ((NewsObject) details.getParcelableExtra("single_news")).getTitle());
        assertEquals("news", details.getStringExtra("news_or_stocks"));
        assertEquals(13L, TestSupport.value("news/articles/1765600000/views"));
    }

    @Test
    public void stocksByTitleIgnoringCase() {
        TestSupport.assumeStore();
        List<String> rows = rows(open(NewsListActivity.class, "bottom_tab", "stocks", "search_query", "ROBOT"));
        assertEquals(1, rows.size());
        assertTrue(rows.get(0).startsWith("Robot maker plans IPO|"));
    }

    @Test
    public void aRefusedReadShowsTheHeadlinesToast() {
        FirebaseDatabase.getInstance().setReadsDenied(true);
        open(NewsListActivity.class, "category", "AI");
        assertEquals("Please check your internet connection and try again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videosByTitle() {
        TestSupport.assumeStore();
        List<String> rows = rows(open(VideoSearchListActivity.class, "search_query", "talk"));
        assertEquals(1, rows.size());
        assertTrue(rows.get(0).startsWith("A talk on AI safety|"));
    }
}
