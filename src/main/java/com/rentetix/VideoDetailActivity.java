/*
 * Shows one video from its intent extras: a YouTube player cued with its id, its name, source, age
 * and like count, and a list of its comments. Taps on the like control and on the submit button
 * both go through onClick. A like adds one to news/videos/<epoch>/likes on the server and then
 * stores the epoch in a local ObjectBox box, so this device cannot like the video again. A comment
 * is pushed under the video's comments node by postComment and added to the adapter only after the
 * write succeeds. The static postComment and photoUrl read the current Firebase user themselves
 * and use no activity state.
 */
package com.rentetix;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rentetix.Adapters.DetailsCommentsAdapter;
import com.rentetix.CustomObjects.CommentsObject;
import com.rentetix.DatabaseObjects.LikesDbObject;
import com.rentetix.DatabaseObjects.LikesDbObject_;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;

import io.objectbox.Box;

import java.util.ArrayList;
import java.util.List;

/**
 * One video as VideosAdapter opens it: the player, likes once per device, and the comments.
 */
public class VideoDetailActivity extends AppCompatActivity implements View.OnClickListener, YouTubePlayer.OnInitializedListener {

    /**
     * videoTimeEpoch is the video's key under news/videos: it builds the like and comment paths
     * and is the value kept in the local like record. videoLikes must parse as an int for a like
     * to update the shown count.
     */
    private String videoId, videoLikes, videoTimeEpoch;
    private TextView likeNmbrVideoDetail, likeButtonVideoDetail;
    private EditText editCommentDetails;
    private DetailsCommentsAdapter detailsCommentsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        videoId = getIntent().getStringExtra("video_id");
        videoLikes = getIntent().getStringExtra("video_likes");
        videoTimeEpoch = getIntent().getStringExtra("video_time_epoch");
        // The list is null for a video without comments.
        List<CommentsObject> commentsObjectList = new ArrayList<>();
        Bundle bundle = getIntent().getBundleExtra("video_comments_bundle");
        if (bundle != null && bundle.getSerializable("video_comments_list") != null) {
            // The cast is unchecked, so the serialized list must hold CommentsObject items;
            // copying it keeps commentsObjectList non-null whatever the bundle held.
            commentsObjectList.addAll((List<CommentsObject>) bundle.getSerializable("video_comments_list"));
        }

        ((YouTubePlayerView) findViewById(R.id.player_video_detail)).initialize(Config.YOUTUBE_API_KEY, this);
        ((TextView) findViewById(R.id.name_vid_detail)).setText(getIntent().getStringExtra("video_name"));
        ((TextView) findViewById(R.id.source_video_detail)).setText(getIntent().getStringExtra("video_source"));
        ((TextView) findViewById(R.id.time_video_detail)).setText(Config.convEpochToDuration(videoTimeEpoch));
        likeNmbrVideoDetail = (TextView) findViewById(R.id.like_nmbr_video_detail);
        likeButtonVideoDetail = (TextView) findViewById(R.id.like_button_video_detail);
        // The count shown is the string from the extras; it is not read from the database.
        likeNmbrVideoDetail.setText(videoLikes);
        editCommentDetails = (EditText) findViewById(R.id.edit_comment_details);

        RecyclerView commentsRecycler = (RecyclerView) findViewById(R.id.comments_recycler_details);
        commentsRecycler.setLayoutManager(new LinearLayoutManager(this));
        detailsCommentsAdapter = new DetailsCommentsAdapter(this, commentsObjectList);
        commentsRecycler.setAdapter(detailsCommentsAdapter);

        // Both controls share onClick, which switches on the id of the tapped view.
        findViewById(R.id.like_video_detail).setOnClickListener(this);
        findViewById(R.id.submit_btn_details).setOnClickListener(this);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
        // When the player has restored its own state, for example after a configuration change,
        // cueing again would reset it; otherwise cueVideo loads the video without starting
        // playback.
        if (!wasRestored) {
            youTubePlayer.cueVideo(videoId);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
        // Only a toast is shown; the likes and comments still work without the player.
        Toast.makeText(this, "The player could not start: " + youTubeInitializationResult, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClick(View view) {
        // The user is read on each tap, so signing in while the screen is open takes effect at
        // once.
        final FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        switch (view.getId()) {
            case R.id.like_video_detail:
                if (user == null) {
                    Toast.makeText(this, "Please login to like this video", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Likes are tracked per device in the local box; if a record for this epoch
                // exists, the tap is ignored without a toast.
                final Box<LikesDbObject> likesDbBox = App.getApp().getBoxStore().boxFor(LikesDbObject.class);
                // One like per device, recorded once the write succeeds, as VideosAdapter does.
                if (likesDbBox.query().equal(LikesDbObject_.likedEpoch, videoTimeEpoch).build().find().size() == 0) {
                    // ServerValue.increment(1) is applied by the server, so likes other users
                    // added since the screen opened are kept: a stored 20 becomes 21 whatever
                    // videoLikes says. If the write fails, nothing is recorded and the user can
                    // tap again.
                    FirebaseDatabase.getInstance().getReference("news/videos/" + videoTimeEpoch + "/likes").setValue(ServerValue.increment(1)).addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            likesDbBox.put(new LikesDbObject(videoTimeEpoch));
                            likeButtonVideoDetail.setBackgroundColor(Color.parseColor("#388E3C"));
                            likeNmbrVideoDetail.setBackgroundColor(Color.parseColor("#1B5E20"));
                            // The shown count is the extra plus one, not the server value: with
                            // videoLikes "7" it shows 8 even if others liked the video meanwhile.
                            likeNmbrVideoDetail.setText("" + (Integer.parseInt(videoLikes) + 1));
                        }
                    });
                }
                break;

            case R.id.submit_btn_details:
                // The path puts the new comment under this video's comments node; postComment does
                // its own sign-in and empty-text checks.
                postComment(this, "news/videos/" + videoTimeEpoch + "/comments", editCommentDetails, detailsCommentsAdapter);
                break;
        }
    }

    /**
     * Pushes the text of the comment box under path for the signed-in user and shows it in the
     * list; a signed-out user or an empty text is refused with a toast.
     */
    static void postComment(Activity activity, String path, final EditText editComment, final DetailsCommentsAdapter adapter) {
        // The user is looked up here rather than passed in, so callers need no sign-in check of
        // their own.
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) {
            Toast.makeText(activity, "Please login to comment", Toast.LENGTH_SHORT).show();
        } else if (editComment.getText().toString().isEmpty()) {
            // The text is not trimmed, so only a truly empty box reaches this toast; a comment of
            // spaces alone is posted.
            Toast.makeText(activity, "Please write a comment", Toast.LENGTH_SHORT).show();
        } else {
            // The comment carries the display name, email, typed text and photo URL of the current
            // user, with the text read as it stands at tap time.
            final CommentsObject commentsObject = new CommentsObject(user.getDisplayName(), user.getEmail(), editComment.getText().toString(), photoUrl(user));
            // push() makes a new unique child key, so repeated comments never overwrite each
            // other. If the write fails, the box keeps its text and the list is unchanged.
            FirebaseDatabase.getInstance().getReference(path).push().setValue(commentsObject).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    // The list changes only after the server accepts the write, which keeps it in
                    // step with the database.
                    adapter.updateData(commentsObject);
                    editComment.setText(null);
                }
            });
        }
    }

    /**
     * The user's photo, or the placeholder that DetailsActivity gives a user without one.
     */
    static String photoUrl(FirebaseUser user) {
        // When the account has no photo, a fixed placeholder image address is used, so the
        // CommentsObject never gets a null image.
        return user.getPhotoUrl() != null ? user.getPhotoUrl().toString() : "https://cdn.pixabay.com/photo/2015/10/05/22/37/blank-profile-picture-973460_960_720.png";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts as Back; super is still called and its result returned either way.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
