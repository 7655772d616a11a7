/*
 * Drives HomeActivity under Robolectric against the sample data. It checks what the headlines list
 * shows, what each bottom navigation item puts on screen, and which activity and extras the
 * toolbar's search, categories, image switch and saved items start. setUp builds the activity and
 * then runs the two services it started, so the lists are filled before any assertion. The helpers
 * select, menu, search and categories wrap the screen steps. search and categories take the next
 * started activity from the Robolectric shadow, so each call uses up one recorded start.
 */
package com.rentetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private ActivityController<HomeActivity> controller;
    private HomeActivity activity;

    @Before
    public void setUp() {
        // On any os.arch other than amd64 or x86_64 this skips the test rather than failing it, so
        // every test here is reported as skipped there.
        TestSupport.assumeStore();
        TestSupport.loadSampleData();
        // setup() runs create, start, resume and the first layout. The service runs below must
        // follow it, since the starts are recorded only once the pages have made them.
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        activity = controller.get();
        // The headlines and trending pages each start NewsFetchService.
        TestSupport.runStartedService();
        // Each call runs one recorded start. With a single call, one of the two pages would stay
        // unfilled.
        TestSupport.runStartedService();
    }

    /**
     * Selecting through the BottomNavigationView goes through its listener just as a tap would.
     * idle then runs the posted fragment work, so the new section is on screen before shown()
     * reads it.
     */
    private void select(int item) {
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(item);
        TestSupport.idle();
    }

    /**
     * Texts are read under home_container only, so they belong to the section now shown, in layout
     * order, with hidden TextViews left out.
     */
    private List<String> shown() {
        return TestSupport.texts(activity.findViewById(R.id.home_container));
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * match in child order, or null when there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // The instanceof check sits in the loop condition, so a leaf view ends the loop at once,
        // before any cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Idles first so that a rebuilt options menu is in place before it is read. The menu comes
     * from the first Toolbar found under the decor view.
     */
    private Menu menu() {
        TestSupport.idle();
        return find(activity.getWindow().getDecorView(), Toolbar.class).getMenu();
    }

    private Intent search(String query) {
        ((SearchView) menu().findItem(R.id.search_item).getActionView()).setQuery(query, true);
        return shadowOf(activity).getNextStartedActivity();
    }

    private Intent categories() {
        menu().performIdentifierAction(R.id.categories_item, 0);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void headlinesShowNewestFirstAfterABanner() {
        RecyclerView recycler = activity.findViewById(R.id.headlines_recycler);
        List<String> rows = TestSupport.rowTexts(recycler);
        // The adapter holds four items but only three rows have text. Row 0, the banner, has no
        // visible TextView, so rowTexts skips it and the next line checks it directly.
        assertEquals(4, recycler.getAdapter().getItemCount());
        assertEquals(3, rows.size());
        assertTrue(TestSupport.texts(TestSupport.rows(recycler).get(0)).isEmpty());
        // A row's visible texts are joined with "|", so matching the title plus "|" checks that
        // the title is the row's first text, not just a prefix of a longer one.
        assertTrue(rows.get(0).startsWith("New chips for AI at the edge|"));
        assertTrue(rows.get(1).startsWith("AI writes a symphony|"));
        assertTrue(rows.get(2).startsWith("Robots learn to walk on ice|"));
    }

    @Test
    public void eachBottomItemShowsItsSection() {
        // No item has been selected yet, so these are the home section's tabs.
        assertTrue(shown().containsAll(java.util.Arrays.asList("Headlines", "Trending", "Video")));
        select(R.id.nav_stocks);
        // The stocks section starts a service of its own, and running it fills the list before the
        // first text is read.
        TestSupport.runStartedService();
        assertTrue(shown().get(0).equals("Robot maker plans IPO"));
        select(R.id.nav_community);
        // In the community list, the poster's name comes before the question in layout order.
        assertEquals("Bob", shown().get(0));
        assertEquals("How do robots keep their balance?", shown().get(1));
        assertTrue(shown().contains("Which book helps with Deep Learning?"));
        select(R.id.nav_library);
        assertTrue(shown().containsAll(java.util.Arrays.asList("Magazines", "Books", "Robot Review: Drones", "Building Robots")));
        select(R.id.nav_products);
        assertTrue(shown().containsAll(java.util.Arrays.asList("Products", "Robots", "Small lidar sensor", "Robot dog")));
    }

    @Test
    public void aQueryOpensTheSearchOfTheSectionOnScreen() {
        // With the home section on screen, the query goes to NewsListActivity; only the class is
        // checked here.
        assertEquals(NewsListActivity.class.getName(), search("chip").getComponent().getClassName());
        select(R.id.nav_stocks);
        Intent stocks = search("chip");
        assertEquals(NewsListActivity.class.getName(), stocks.getComponent().getClassName());
        assertEquals("chip", stocks.getStringExtra("search_query"));
        // bottom_tab tells NewsListActivity which section the query came from.
        assertEquals("stocks", stocks.getStringExtra("bottom_tab"));
        select(R.id.nav_library);
        ((ViewPager) activity.findViewById(R.id.news_viewpager)).setCurrentItem(1);
        Intent books = search("robots");
        assertEquals(BooksSearch.class.getName(), books.getComponent().getClassName());
        assertEquals("robots", books.getStringExtra("search_query"));
    }

    @Test
    public void categoriesFollowTheSectionAndTab() {
        Intent news = categories();
        // From the start screen, the extras name the news section and its headlines tab.
        assertEquals("news_frag", news.getStringExtra("which_frag"));
        assertEquals("headlines_tab", news.getStringExtra("which_tab"));
        select(R.id.nav_products);
        Intent robots = categories();
        // On the products section the target is CategoriesListActivity with robo_frag.
        assertEquals(CategoriesListActivity.class.getName(), robots.getComponent().getClassName());
        assertEquals("robo_frag", robots.getStringExtra("which_frag"));
    }

    @Test
    public void imageSwitchTurnsImagesOnAndOffAndSavedOpensTheSavedList() {
        menu().performIdentifierAction(R.id.image_load_switch, 0);
        // The first toggle turns images on. Reading with a default of false means a missing key
        // also fails this check.
        assertTrue(activity.getSharedPreferences("SHARED_PREF", Context.MODE_PRIVATE).getBoolean("isImageEnabled", false));
        assertTrue(menu().findItem(R.id.image_load_switch).isChecked());
        menu().performIdentifierAction(R.id.image_load_switch, 0);
        // The second toggle turns images off. Reading with a default of true means the key must
        // actually be written as false.
        assertFalse(activity.getSharedPreferences("SHARED_PREF", Context.MODE_PRIVATE).getBoolean("isImageEnabled", true));
        menu().performIdentifierAction(R.id.saved_item, 0);
        assertEquals(SavedActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void imagesSwitchedOnShowWhenTheHeadlinesRebind() {
        RecyclerView recycler = activity.findViewById(R.id.headlines_recycler);
        // Row 1 is the first headline, since row 0 is the banner; its image is GONE while images
        // are off.
        assertEquals(View.GONE, TestSupport.rows(recycler).get(1).findViewById(R.id.image_small_news_item).getVisibility());
        menu().performIdentifierAction(R.id.image_load_switch, 0);
        // Each resume fetches the headlines and trending pages again.
        controller.pause().resume();
        TestSupport.runStartedService();
        TestSupport.runStartedService();
        // After the refetch the rows are bound again and the same image view shows as VISIBLE.
        assertEquals(View.VISIBLE, TestSupport.rows(recycler).get(1).findViewById(R.id.image_small_news_item).getVisibility());
    }
}
