/*
 * Robolectric tests that the categories screen lists each section's categories in order, and that
 * tapping the first category starts the matching list screen with that category in its extras. The
 * sample data is reloaded before each test.
 */
package com.rentetix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CategoriesListActivityTest {
    @Before
    public void setUp() {
        TestSupport.loadSampleData();
    }

    /** Opens the categories of a section, checks them and taps the first one. */
    private Intent tapFirst(String whichFrag, String... categories) {
        // setup() drives the activity to the resumed state before its rows are read.
        CategoriesListActivity activity = Robolectric.buildActivity(CategoriesListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CategoriesListActivity.class).putExtra("which_frag", whichFrag)).setup().get();
        RecyclerView recycler = activity.findViewById(R.id.recycler_categories_list);
        assertEquals(Arrays.asList(categories), TestSupport.rowTexts(recycler));
        // The tap only records the intent in the shadow application; the next activity is not run.
        recycler.getChildAt(0).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void stocksCategoryOpensTheStocksList() {
        // For stocks_frag the categories are Markets then IPO, and Markets opens NewsListActivity
        // with bottom_tab "stocks" as well.
        Intent intent = tapFirst("stocks_frag", "Markets", "IPO");
        assertEquals(NewsListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Markets", intent.getStringExtra("category"));
        assertEquals("stocks", intent.getStringExtra("bottom_tab"));
    }

    @Test
    public void communityCategoryOpensTheCommunityList() {
        Intent intent = tapFirst("community_frag", "AI", "Robotics");
        assertEquals(CommunityListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("AI", intent.getStringExtra("category"));
    }
}
