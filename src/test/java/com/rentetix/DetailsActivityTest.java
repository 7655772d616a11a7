/*
 * Robolectric tests of the article detail screen for the AI article stored at ARTICLE. Before each
 * test a local HTTP server serves a fixed page, and the article's url is pointed at it, so the
 * screen's page download and text extraction run against that page. The tests cover the shown
 * fields and extracted body, one like per device, saving the article once, reopening a saved
 * article, and pushing comments.
 */
package com.rentetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.rentetix.DatabaseObjects.LikesDbObject;
import com.rentetix.DatabaseObjects.SavedDbObject;
import com.google.firebase.database.FirebaseDatabase;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest {
    /**
     * The last part of this path is the article's epoch, which the save test expects to find on
     * the stored copy.
     */
    private static final String ARTICLE = "news/articles/1765500000";
    private HttpServer server;

    @Before
    public void setUp() throws IOException {
        TestSupport.assumeStore();
        TestSupport.loadSampleData();
        // Port 0 lets the system pick a free port, which is read back below when the url is
        // written.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Only the text of the two p elements should reach the body: the div is left out
                // and &amp; decodes to &.
                byte[] page = "<html><body><p>First paragraph.</p><div>menu</div><p>Second &amp; last.</p></body></html>".getBytes("UTF-8");
                exchange.sendResponseHeaders(200, page.length);
                exchange.getResponseBody().write(page);
                exchange.close();
            }
        });
        server.start();
        // The path after the port does not matter, because the handler answers every path with the
        // same page.
        FirebaseDatabase.getInstance().getReference(ARTICLE + "/url").setValue("http://127.0.0.1:" + server.getAddress().getPort() + "/symphony");
    }

    @After
    public void tearDown() {
        // server is null if setUp stopped before creating it; stop(0) closes it without waiting
        // for open exchanges.
        if (server != null) {
            server.stop(0);
        }
    }

    /** Opens the article as a tap on its row in the AI list opens it, and waits for its page. */
    private DetailsActivity open() throws InterruptedException {
        NewsListActivity list = Robolectric.buildActivity(NewsListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewsListActivity.class).putExtra("category", "AI")).setup().get();
        TestSupport.runStartedService();
        RecyclerView recycler = list.findViewById(R.id.recycler_cat_community);
        // The third row of the AI list is this article, and the click goes to the view inside the
        // row that handles taps.
        TestSupport.rows(recycler).get(2).findViewById(R.id.top_small_news_item).performClick();
        DetailsActivity activity = Robolectric.buildActivity(DetailsActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        TextView body = activity.findViewById(R.id.body_details);
        // Polls for up to 100 × 50 ms, or five seconds, idling the main looper each time so a
        // finished download can fill the body; if the text never arrives, the assertions that
        // follow fail.
        for (int i = 0; i < 100 && body.getText().length() == 0; i++) {
            Thread.sleep(50);
            TestSupport.idle();
        }
        return activity;
    }

    @Test
    public void showsTheArticleAndTheTextOfItsPage() throws InterruptedException {
        DetailsActivity activity = open();
        assertEquals("AI writes a symphony", ((TextView) activity.findViewById(R.id.title_details)).getText().toString());
        assertEquals("Arts Weekly", ((TextView) activity.findViewById(R.id.source_details)).getText().toString());
        // Each paragraph's text is followed by a space and a blank line.
        assertEquals("First paragraph. \n\nSecond & last. \n\n", ((TextView) activity.findViewById(R.id.body_details)).getText().toString());
        // The sample article has one comment.
        assertEquals("1 comments", ((TextView) activity.findViewById(R.id.comments_label_details)).getText().toString());
    }

    @Test
    public void aLikeCountsOncePerDevice() throws InterruptedException {
        TestSupport.signIn();
        DetailsActivity activity = open();
        // Another user's likes since the screen opened are kept.
        FirebaseDatabase.getInstance().getReference(ARTICLE + "/likes").setValue(20);
        activity.findViewById(R.id.like_news_details).performClick();
        TestSupport.idle();
        // 20 + 1 = 21: the like adds to the stored value rather than writing a count from when the
        // screen opened.
        assertEquals(21L, TestSupport.value(ARTICLE + "/likes"));
        // The like is also recorded locally for the device.
        assertEquals(1, App.getApp().getBoxStore().boxFor(LikesDbObject.class).count());
        FirebaseDatabase.getInstance().getReference(ARTICLE + "/likes").setValue(50);
        activity.findViewById(R.id.like_news_details).performClick();
        TestSupport.idle();
        // 50 unchanged: the local record makes a second tap do nothing, even though the stored
        // count changed again.
        assertEquals(50L, TestSupport.value(ARTICLE + "/likes"));
    }

    @Test
    public void saveStoresTheArticleOnce() throws InterruptedException {
        DetailsActivity activity = open();
        shadowOf(activity).clickMenuItem(R.id.save_details_item);
        // A second save of the same article adds no second record.
        shadowOf(activity).clickMenuItem(R.id.save_details_item);
        assertEquals(1, App.getApp().getBoxStore().boxFor(SavedDbObject.class).count());
        SavedDbObject saved = App.getApp().getBoxStore().boxFor(SavedDbObject.class).getAll().get(0);
        assertEquals("AI writes a symphony", saved.getTitle());
        assertEquals("1765500000", saved.getEpoch());
        // The saved content is the extracted body text, not the page HTML.
        assertTrue(saved.getContent().startsWith("First paragraph."));
    }

    @Test
    public void aSavedArticleIsListedAndOpensWithItsText() throws InterruptedException {
        shadowOf(open()).clickMenuItem(R.id.save_details_item);
        SavedActivity saved = Robolectric.buildActivity(SavedActivity.class).setup().get();
        RecyclerView recycler = saved.findViewById(R.id.recycler_cat_community);
        assertEquals("AI writes a symphony", ((TextView) TestSupport.rows(recycler).get(0).findViewById(R.id.title_saved)).getText().toString());
        recycler.getChildAt(0).performClick();
        SavedDetailsActivity details = Robolectric.buildActivity(SavedDetailsActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // The expected age is computed with the same call rather than written out, since it
        // depends on the current time.
        assertEquals("[AI writes a symphony, Arts Weekly, " + Config.convEpochToDuration("1765500000") + ", First paragraph. \n\nSecond & last. \n\n]",
                TestSupport.texts(details.findViewById(R.id.title_saved_details).getRootView().findViewById(android.R.id.content)).toString());
    }

    @Test
    public void aSignedInUsersCommentIsPushedAndAnEmptyOneIsNot() throws InterruptedException {
        TestSupport.signIn();
        DetailsActivity activity = open();
        // Submitting the empty box leaves only the one sample comment.
        activity.findViewById(R.id.submit_btn_details).performClick();
        TestSupport.idle();
        assertEquals(1, ((Map<?, ?>) TestSupport.value(ARTICLE + "/comments")).size());
        ((EditText) activity.findViewById(R.id.edit_comment_details)).setText("Moving");
        activity.findViewById(R.id.submit_btn_details).performClick();
        TestSupport.idle();
        Map<?, ?> comments = (Map<?, ?>) TestSupport.value(ARTICLE + "/comments");
        assertEquals(2, comments.size());
        assertTrue(comments.toString().contains("comment=Moving"));
        assertTrue(comments.toString().contains("username=Dee"));
        // The comment count label updates after the push succeeds.
        assertEquals("2 comments", ((TextView) activity.findViewById(R.id.comments_label_details)).getText().toString());
    }
}
