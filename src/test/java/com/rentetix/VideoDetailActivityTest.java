/*
 * Robolectric tests of VideoDetailActivity. open() starts it with one video's extras and one
 * comment, then idles so main-looper callbacks have run. The tests check the shown fields, the
 * comment rows and the cued player id, then likes and comments against the stored video at VIDEO.
 * VIDEO ends in the same epoch that open() passes as video_time_epoch, so the stored video is
 * found by that value.
 */
package com.rentetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.rentetix.CustomObjects.CommentsObject;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class VideoDetailActivityTest {
    private static final String VIDEO = "news/videos/1765550000";

    @Before
    public void setUp() {
        // Runs before each test, so every test opens the activity against the sample data that
        // TestSupport loads.
        TestSupport.loadSampleData();
    }

    /** Opens the video with the extras that VideosAdapter sends for its row. */
    private VideoDetailActivity open() {
        Bundle bundle = new Bundle();
        // The comments arrive as a serializable list inside a nested bundle, which is passed under
        // video_comments_bundle.
        bundle.putSerializable("video_comments_list", new ArrayList<>(Arrays.asList(
                new CommentsObject("Bob", "bob@example.com", "Clear talk", "https://example.com/img/bob.png"))));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class)
                .putExtra("video_id", "vid-ai-talk").putExtra("video_name", "A talk on AI safety")
                .putExtra("video_likes", "7").putExtra("video_source", "Lecture Hall")
                .putExtra("video_time_epoch", "1765550000").putExtra("video_comments_bundle", bundle);
        VideoDetailActivity activity = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
        TestSupport.idle();
        return activity;
    }

    private static String text(VideoDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Types the text and presses submit, then idles so that the toast, the database write and any
     * posted read are done before the caller asserts.
     */
    private void comment(VideoDetailActivity activity, String comment) {
        ((EditText) activity.findViewById(R.id.edit_comment_details)).setText(comment);
        activity.findViewById(R.id.submit_btn_details).performClick();
        TestSupport.idle();
    }

    @Test
    public void showsTheVideoItsCommentsAndCuesItsId() {
        VideoDetailActivity activity = open();
        assertEquals("A talk on AI safety", text(activity, R.id.name_vid_detail));
        assertEquals("Lecture Hall", text(activity, R.id.source_video_detail));
        assertEquals("7", text(activity, R.id.like_nmbr_video_detail));
        // One row, built from the single CommentsObject in the bundle, showing its name and its
        // comment text.
        assertEquals(Arrays.asList("Bob|Clear talk"), TestSupport.rowTexts((RecyclerView) activity.findViewById(R.id.comments_recycler_details)));
        assertEquals(Arrays.asList("vid-ai-talk"), TestSupport.texts(activity.findViewById(R.id.player_video_detail)));
    }

    @Test
    public void aLikeCountsOncePerDevice() {
        TestSupport.assumeStore();
        // Signs in before opening the activity.
        TestSupport.signIn();
        VideoDetailActivity activity = open();
        // Another user's likes since the screen opened are kept.
        FirebaseDatabase.getInstance().getReference(VIDEO + "/likes").setValue(20);
        activity.findViewById(R.id.like_video_detail).performClick();
        TestSupport.idle();
        // The click adds one to whatever is stored: 20 becomes 21, not the opening 7 + 1, so the
        // write is an increment rather than a set of the shown count.
        assertEquals(21L, TestSupport.value(VIDEO + "/likes"));
        // The label counts from the opening extra instead: 7 + 1 = 8.
        assertEquals("8", text(activity, R.id.like_nmbr_video_detail));
        FirebaseDatabase.getInstance().getReference(VIDEO + "/likes").setValue(50);
        activity.findViewById(R.id.like_video_detail).performClick();
        TestSupport.idle();
        // A second click from the same device leaves the stored 50 unchanged.
        assertEquals(50L, TestSupport.value(VIDEO + "/likes"));
    }

    @Test
    public void aSignedInUsersCommentIsPushedAndASignedOutOneIsRefused() {
        VideoDetailActivity activity = open();
        comment(activity, "Thanks");
        // Signed out, the comment is refused with a toast and nothing is pushed.
        assertEquals("Please login to comment", ShadowToast.getTextOfLatestToast());
        TestSupport.signIn();
        comment(activity, "");
        assertEquals("Please write a comment", ShadowToast.getTextOfLatestToast());
        // One stored comment both before and after, so the refused empty comment wrote nothing.
        assertEquals(1, ((Map<?, ?>) TestSupport.value(VIDEO + "/comments")).size());
        comment(activity, "Very clear");
        Map<?, ?> comments = (Map<?, ?>) TestSupport.value(VIDEO + "/comments");
        assertEquals(2, comments.size());
        // The pushed entry stores its text under the key comment.
        assertTrue(comments.toString().contains("comment=Very clear"));
        // The new row follows the bundled one, under the name Dee.
        assertEquals(Arrays.asList("Bob|Clear talk", "Dee|Very clear"), TestSupport.rowTexts((RecyclerView) activity.findViewById(R.id.comments_recycler_details)));
    }
}
