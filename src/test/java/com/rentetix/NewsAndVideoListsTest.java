/*
 * Opens NewsListActivity and VideoSearchListActivity through their intent extras against the
 * sample data. It checks which rows show, that a tap opens DetailsActivity and counts a view, and
 * that a like adds one to the server's current count. It also checks that a tap during a refresh
 * is dropped and that recycled rows lose the liked colours. open builds the intent from key–value
 * pairs, runs the service that NewsListActivity starts and idles. The helpers act on view row 1,
 * the newest entry, because row 0 shows no text.
 */
package com.rentetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.rentetix.CustomObjects.NewsObject;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NewsAndVideoListsTest {
    @Before
    public void setUp() {
        TestSupport.loadSampleData();
    }

    private <T extends SearchListActivity> T open(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // The extras are read as key, value pairs; an odd count throws on the last key.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Only NewsListActivity starts a service on open; the other screens are just idled.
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
        // Another reader's views since the list loaded are kept.
        FirebaseDatabase.getInstance().getReference("news/articles/1765600000/views").setValue(40);
        // Row 1 is the newest article, and the tap is on its top_small_news_item area.
        TestSupport.rows((RecyclerView) activity.findViewById(R.id.recycler_cat_community)).get(1).findViewById(R.id.top_small_news_item).performClick();
        Intent details = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("New chips for AI at the edge", ((NewsObject) details.getParcelableExtra("single_news")).getTitle());
        assertEquals("news", details.getStringExtra("news_or_stocks"));
        // The count goes from 40 to 41, so the view is added to the server's current value, not to
        // the value loaded with the list.
        assertEquals(41L, TestSupport.value("news/articles/1765600000/views"));
    }

    @Test
    public void aTapWhileTheListRefreshesIsDropped() {
        TestSupport.assumeStore();
        RecyclerView recycler = open(NewsListActivity.class, "category", "AI").findViewById(R.id.recycler_cat_community);
        View row = TestSupport.rows(recycler).get(1);
        // notifyDataSetChanged makes the held row stale. A click on that old view starts nothing,
        // so the next started activity is null.
        recycler.getAdapter().notifyDataSetChanged();
        row.findViewById(R.id.top_small_news_item).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Likes the newest row after another user's likes came in: the server's count grows by one. */
    private static void likeTheNewest(SearchListActivity activity, int like, String likes) {
        // Writing 20 after the list loaded plays another user's likes; expecting 21 shows that the
        // like adds to the server's value.
        FirebaseDatabase.getInstance().getReference(likes).setValue(20);
        TestSupport.rows((RecyclerView) activity.findViewById(R.id.recycler_cat_community)).get(1).findViewById(like).performClick();
        TestSupport.idle();
        assertEquals(21L, TestSupport.value(likes));
    }

    @Test
    public void aLikeInAListAddsOneToTheServersCount() {
        TestSupport.assumeStore();
        // setUp's loadSampleData signs out, so this test signs in itself before liking.
        TestSupport.signIn();
        likeTheNewest(open(NewsListActivity.class, "category", "AI"), R.id.like_small_news_item, "news/articles/1765600000/likes");
        // The video list is opened by a title query, and its like goes to news/videos.
        likeTheNewest(open(VideoSearchListActivity.class, "search_query", "talk"), R.id.like_videos_entry, "news/videos/1765550000/likes");
    }

    @Test
    public void stocksByTitleIgnoringCase() {
        TestSupport.assumeStore();
        // The upper-case ROBOT still finds the stocks article, and bottom_tab stocks points the
        // search at stocks.
        List<String> rows = rows(open(NewsListActivity.class, "bottom_tab", "stocks", "search_query", "ROBOT"));
        assertEquals(1, rows.size());
        assertTrue(rows.get(0).startsWith("Robot maker plans IPO|"));
    }

    @Test
    public void aRefusedReadShowsTheHeadlinesToast() {
        // With reads denied, the list's read fails and the activity shows the connection toast. No
        // assumeStore here, so this test runs on any architecture.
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

    /** Likes the newest row, then scrolls it away: only a liked row keeps the liked colour. */
    private static void likeTheNewestAndScroll(SearchListActivity activity, int like, int likeButton) {
        RecyclerView recycler = activity.findViewById(R.id.recycler_cat_community);
        View newest = TestSupport.rows(recycler).get(1);
        newest.findViewById(like).performClick();
        TestSupport.idle();
        // The clicked row's button background turns to the liked colour.
        assertEquals(0xFF388E3C, ((ColorDrawable) newest.findViewById(likeButton).getBackground()).getColor());
        // Scrolling 3000 px moves the liked row off screen, so its view can be reused for other
        // entries. Every row still shown with a like button must then have the unliked colour.
        recycler.scrollBy(0, 3000);
        for (View row : TestSupport.rows(recycler)) {
            if (row.findViewById(likeButton) != null) {
                assertEquals(0xFF757575, ((ColorDrawable) row.findViewById(likeButton).getBackground()).getColor());
            }
        }
    }

    @Test
    public void aRecycledRowDropsTheLikedColours() {
        TestSupport.assumeStore();
        TestSupport.signIn();
        // Thirty extra entries under both articles and videos, keyed 1766000000 + i, give enough
        // rows to scroll. Each text field holds its name plus i, e.g. "url7".
        for (int i = 0; i < 30; i++) {
            Map<String, Object> story = new HashMap<>();
            for (String field : new String[]{"url", "body", "source", "image", "id"}) {
                story.put(field, field + i);
            }
            story.put("title", "Extra story " + i);
            story.put("likes", 0);
            story.put("views", 0);
            story.put("category", "Extra");
            FirebaseDatabase.getInstance().getReference("news/articles/" + (1766000000 + i)).setValue(story);
            FirebaseDatabase.getInstance().getReference("news/videos/" + (1766000000 + i)).setValue(story);
        }
        // Both lists are opened by the category Extra, which only the added entries carry.
        likeTheNewestAndScroll(open(NewsListActivity.class, "category", "Extra"), R.id.like_small_news_item, R.id.like_button_small_news_item);
        likeTheNewestAndScroll(open(VideoSearchListActivity.class, "category", "Extra"), R.id.like_videos_entry, R.id.like_button_videos_entry);
    }
}
