/*
 * End-to-end Robolectric checks of the community flow over the sample data: posting a question,
 * listing answers with their counts, answering, and opening one answer to vote and comment on it.
 * The helpers chain screens the way the app does, taking the next started intent and building the
 * activity it names. write drives any screen that has the edit_comment_details box and the
 * submit_btn_details button. Stored state is read back through TestSupport.value to confirm what
 * each action wrote.
 */
package com.rentetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Spinner;

import com.rentetix.BottomFragments.CommunityFragment;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
    @Before
    public void setUp() {
        TestSupport.loadSampleData();
    }

    private static <T extends Activity> T next(Class<T> screen) {
        // Fails the test if the tap started a different screen than expected; the idle lets the
        // new screen's database reads arrive before it is returned.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        TestSupport.idle();
        return activity;
    }

    private static void write(Activity activity, String text) {
        ((EditText) activity.findViewById(R.id.edit_comment_details)).setText(text);
        // The idle that follows lets the write's listeners run before the caller checks toasts,
        // stored values or rows.
        activity.findViewById(R.id.submit_btn_details).performClick();
        TestSupport.idle();
    }

    private static List<String> rows(Activity activity) {
        return TestSupport.rowTexts((RecyclerView) activity.findViewById(R.id.comments_recycler_details));
    }

    /** The answers of the AI question, opened as a tap on it in its category list opens them. */
    private AnswersActivity answers() {
        CommunityListActivity list = Robolectric.buildActivity(CommunityListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommunityListActivity.class).putExtra("category", "AI")).setup().get();
        // The first row of the AI list is the question whose answers these tests expect.
        TestSupport.rows((RecyclerView) list.findViewById(R.id.recycler_cat_community)).get(0).performClick();
        return next(AnswersActivity.class);
    }

    @Test
    public void aNewQuestionIsListedFirstAndAnEmptyOneIsRefused() {
        TestSupport.signIn();
        NewPostActivity post = Robolectric.buildActivity(NewPostActivity.class).setup().get();
        TestSupport.idle();
        // An empty question with no category chosen is refused, and the node still holds its two
        // sample posts.
        write(post, "");
        assertEquals("Please write a question and choose its category", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ((Map<?, ?>) TestSupport.value("community/posts")).size());
        ((Spinner) post.findViewById(R.id.category_new_post)).setSelection(1);
        // Selection 1 picks a category; the Robotics list growing to two rows later shows that it
        // is Robotics.
        write(post, "Are humanoid robots useful?");
        // A successful post closes the screen.
        assertTrue(post.isFinishing());
        assertEquals(3, ((Map<?, ?>) TestSupport.value("community/posts")).size());

        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CommunityFragment()).commitNow();
        TestSupport.idle();
        // The fragment, hosted in a bare activity, lists the new question by the signed-in test
        // user first.
        assertEquals("Dee|Are humanoid robots useful?", TestSupport.rowTexts((RecyclerView) home.findViewById(R.id.recycler_qnans_community)).get(0));
        CommunityListActivity robotics = Robolectric.buildActivity(CommunityListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommunityListActivity.class).putExtra("category", "Robotics")).setup().get();
        assertEquals(2, TestSupport.rowTexts((RecyclerView) robotics.findViewById(R.id.recycler_cat_community)).size());
    }

    @Test
    public void answersShowWithTheirCommentCountsAndASignedInUserAnswers() {
        AnswersActivity activity = answers();
        assertEquals(Arrays.asList("Bob|Start with Deep Learning Basics.|3 upvotes|0 downvotes|2 comments",
                "Cy|Try the online courses too.|1 upvotes|1 downvotes|0 comments"), rows(activity));
        write(activity, "Read papers");
        // While signed out, the answer is refused with a toast before anything is stored.
        assertEquals("Please login to answer", ShadowToast.getTextOfLatestToast());
        TestSupport.signIn();
        write(activity, "Read papers");
        Map<?, ?> answers = (Map<?, ?>) TestSupport.value("community/posts/-Lq1/answers");
        assertEquals(3, answers.size());
        assertTrue(answers.toString().contains("answer=Read papers"));
        // The new answer starts with zero upvotes under the signed-in test user.
        assertTrue(answers.toString().contains("upvotes=0, username=Dee"));
        // The new answer is added as the third row, after the existing ones, rather than placed
        // first.
        assertEquals("Dee|Read papers|0 upvotes|0 downvotes|0 comments", rows(activity).get(2));
    }

    @Test
    public void anAnswerShowsItsCommentsTakesAVoteAndAComment() {
        AnswersActivity answers = answers();
        TestSupport.rows((RecyclerView) answers.findViewById(R.id.comments_recycler_details)).get(0).findViewById(R.id.clickable_ans_entry).performClick();
        DetailAnswerActivity activity = next(DetailAnswerActivity.class);
        assertEquals(Arrays.asList("Ann|Thanks!", "Cy|Good pick"), rows(activity));
        // Another user's vote since the answer opened is kept.
        FirebaseDatabase.getInstance().getReference("community/posts/-Lq1/answers/-La1/upvotes").setValue(10);
        activity.findViewById(R.id.upvotes_ans_entry).performClick();
        // The answer opened with 3 upvotes and the stored value was then set to 10, so 11 rather
        // than 4 shows that the vote adds to the stored value instead of writing the count seen on
        // opening.
        assertEquals(11L, TestSupport.value("community/posts/-Lq1/answers/-La1/upvotes"));
        TestSupport.signIn();
        write(activity, "Agreed");
        assertEquals(3, ((Map<?, ?>) TestSupport.value("community/posts/-Lq1/answers/-La1/comments")).size());
        // The new comment is added after the two existing ones.
        assertEquals("Dee|Agreed", rows(activity).get(2));
    }
}
