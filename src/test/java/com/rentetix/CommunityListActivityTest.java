/*
 * Checks that the community list filters its questions by the "category" extra or, when there is
 * no category, by a case-insensitive match of "search_query" within the title.
 */
package com.rentetix;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CommunityListActivityTest {
    @Before
    public void setUp() {
        TestSupport.loadSampleData();
    }

    /**
     * Builds the screen with exactly one of the two extras and returns its row texts, so the other
     * extra stays null.
     */
    private Object shown(String extra, String value) {
        CommunityListActivity activity = Robolectric.buildActivity(CommunityListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommunityListActivity.class).putExtra(extra, value)).setup().get();
        return TestSupport.rowTexts((RecyclerView) activity.findViewById(R.id.recycler_cat_community));
    }

    @Test
    public void aCategoryShowsOnlyItsQuestions() {
        assertEquals(Collections.singletonList("Ann|Which book helps with Deep Learning?"), shown("category", "AI"));
    }

    @Test
    public void aSearchMatchesTheQuestionIgnoringCase() {
        // "BALANCE" matches the lower-case word in the title only because both sides are lowered
        // before contains.
        assertEquals(Collections.singletonList("Bob|How do robots keep their balance?"), shown("search_query", "BALANCE"));
    }
}
