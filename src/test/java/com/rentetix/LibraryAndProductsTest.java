/*
 * Checks the library and product sections and their search screens against the sample data. page
 * hosts a section fragment in a bare AppCompatActivity and returns the list of one pager page.
 * check then asserts two rows, newest first, and that a click on the newest row's view counter
 * adds one to that entry's views in the database. The search tests open each SearchListActivity
 * subclass with one extra and read the titles in its list. aPageLeftBeforeItsReadEndsStaysQuiet
 * adds and removes each page before idling, and passes when nothing throws.
 */
package com.rentetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.rentetix.BottomFragments.LibraryTabFragment;
import com.rentetix.BottomFragments.ProductTabFragment;
import com.rentetix.ViewPagerFragments.BooksFragment;
import com.rentetix.ViewPagerFragments.MagzineFragment;
import com.rentetix.ViewPagerFragments.VideoFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LibraryAndProductsTest {
    @Before
    public void setUp() {
        // Each test reloads the data file and signs out, so view counts changed by one test start
        // from the file's values again in the next.
        TestSupport.loadSampleData();
    }

    /** Shows a bottom section and returns the list of one of its pages. */
    private RecyclerView page(Fragment section, int page) {
        // A plain AppCompatActivity hosts the section, so only the fragment's own code runs, not
        // HomeActivity's.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the section at once. idle then lets it create its child pages and
        // deliver their database reads.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, section).commitNow();
        TestSupport.idle();
        // The child fragments are indexed by page, and get throws if that page was not created.
        // Every page's list uses the video_frag_recycler id.
        return section.getChildFragmentManager().getFragments().get(page).getView().findViewById(R.id.video_frag_recycler);
    }

    /** The page lists its node newest first, and a tap on a row's view counter counts a view. */
    private void check(RecyclerView recycler, String node, String newest, String older, String newestKey, long views) {
        List<String> rows = TestSupport.rowTexts(recycler);
        assertEquals(2, rows.size());
        assertTrue(rows.get(0).startsWith(newest + "|"));
        assertTrue(rows.get(1).startsWith(older + "|"));
        // View row 1 is the newest entry: view row 0 shows no text and rowTexts skips it, so text
        // row 0 and view row 1 are the same item.
        View row = TestSupport.rows(recycler).get(1);
        row.findViewById(R.id.like_button_videos_entry).performClick();
        // The count must be exactly one more than the sample value; for the magazine node, 4
        // becomes 5 at library/magazine/1765530000/views.
        assertEquals(views + 1, TestSupport.value(node + "/" + newestKey + "/views"));
    }

    @Test
    public void eachPageListsItsNodeAndCountsViews() {
        check(page(new LibraryTabFragment(), 0), "library/magazine", "Robot Review: Drones", "AI Monthly: Vision", "1765530000", 4);
        check(page(new ProductTabFragment(), 0), "product/list", "Small lidar sensor", "Starter robot kit", "1765540000", 3);
        // ProductTabFragment's page 0 lists product/list and its page 1 lists product/robo.
        check(page(new ProductTabFragment(), 1), "product/robo", "Robot dog", "Vacuum robot", "1765560000", 5);
    }

    private List<String> search(Class<? extends SearchListActivity> screen, String extra, String value) {
        // The screen class and its one extra go into a single intent, and setup runs the activity
        // through resume.
        SearchListActivity activity = Robolectric.buildActivity(screen,
                new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(extra, value)).setup().get();
        return TestSupport.rowTexts((RecyclerView) activity.findViewById(R.id.recycler_cat_community));
    }

    private static String title(List<String> rows) {
        assertEquals(1, rows.size());
        // split takes a regex, so the pipe is escaped; an unescaped "|" would split between every
        // character.
        return rows.get(0).split("\\|")[0];
    }

    @Test
    public void aPageLeftBeforeItsReadEndsStaysQuiet() {
        for (Fragment page : new Fragment[]{new BooksFragment(), new MagzineFragment(), new VideoFragment()}) {
            AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            // The page is removed before any idle, so it is gone before its pending reads arrive.
            // The idle below must run without throwing.
            activity.getSupportFragmentManager().beginTransaction().remove(page).commitNow();
            TestSupport.idle();
        }
    }

    @Test
    public void booksByCategory() {
        assertEquals("Building Robots", title(search(BooksSearch.class, "category", "Robotics")));
    }

    @Test
    public void magazinesByTitleIgnoringCase() {
        assertEquals("AI Monthly: Vision", title(search(MagezineSearch.class, "search_query", "VISION")));
    }

    @Test
    public void productsSearchReadsTheRobotsNode() {
        // Vacuum robot is stored under product/robo, so a ProductsSearch by category Home reads
        // that node.
        assertEquals("Vacuum robot", title(search(ProductsSearch.class, "category", "Home")));
    }

    @Test
    public void roboSearchReadsTheProductsNode() {
        // Small lidar sensor is an entry of product/list, the node RoboSearch reads.
        assertEquals("Small lidar sensor", title(search(RoboSearch.class, "category", "Sensors")));
    }

    @Test
    public void anEmptyResultShowsNoRow() {
        // With no match the list is empty, since rowTexts adds no rows that lack text.
        assertEquals(Arrays.asList(), search(BooksSearch.class, "search_query", "cooking"));
    }
}
