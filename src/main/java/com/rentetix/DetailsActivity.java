/*
 * Shows one article passed in through the launching Intent, with its likes, comments, a text body
 * scraped from the article page and an optional in-app web view of that page. onCreate binds the
 * views, checks local ObjectBox records for an earlier like, starts the background page fetch and
 * loads the page into a hidden WebView. The fetch fills loadedBody, which the save and share menu
 * items read and the body text view shows once the fetch ends. Likes and comments are written to
 * the Firebase Realtime Database under the path named by the news_or_stocks extra, and the screen
 * changes only after each write succeeds.
 */
package com.rentetix;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentetix.Adapters.DetailsCommentsAdapter;
import com.rentetix.CustomObjects.CommentsObject;
import com.rentetix.CustomObjects.NewsObject;
import com.rentetix.DatabaseObjects.LikesDbObject;
import com.rentetix.DatabaseObjects.LikesDbObject_;
import com.rentetix.DatabaseObjects.SavedDbObject;
import com.rentetix.DatabaseObjects.SavedDbObject_;
import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;

import io.objectbox.Box;
import io.objectbox.BoxStore;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class DetailsActivity extends AppCompatActivity implements View.OnClickListener {

    private Button cancelBtnDetails, submitBtnDetails;
    private EditText editCommentDetails;
    private ImageView imageDetails;
    private TextView timeDetails, sourceDetails, titleDetails, bodyDetails, commentsLabelDetails, likeNmbrNewsDetails, likeButtonNewsDetails, loginCommentText;
    private WebView webviewDetails;
    private RelativeLayout typeCommentLayout;
    private LinearLayout likeNewsDetails;
    private NestedScrollView scrollLayoutDetails;

    /**
     * Count shown in the comments label. It starts at the size of the list passed in and rises by
     * one after each comment the server accepts.
     */
    private int currentCommentCount;

    /**
     * First segment of every Firebase path written here, taken from the news_or_stocks extra.
     */
    private String newsOrStocks;

    private RecyclerView commentsRecyclerDetails;
    private NewsObject newsObject;
    private DetailsCommentsAdapter detailsCommentsAdapter;
    private BoxStore boxStore;
    private Box<LikesDbObject> likesDbBox;
    private Box<SavedDbObject> savedDbBox;

    /**
     * Body text built up by the background fetch one paragraph and a blank line at a time. Save
     * and share use whatever has been appended when they run.
     */
    private String loadedBody = "";

    /**
     * True while the WebView is shown in place of the scroll layout. The instant menu item flips
     * it.
     */
    private boolean isWebview = false;


    /**
     * The single_news extra must be present, since its fields are read right away. The boxes must
     * be opened before the like query below uses them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);

        boxStore = App.getApp().getBoxStore();
        likesDbBox = boxStore.boxFor(LikesDbObject.class);
        savedDbBox = boxStore.boxFor(SavedDbObject.class);

        newsObject = getIntent().getParcelableExtra("single_news");
        newsOrStocks = getIntent().getStringExtra("news_or_stocks");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        typeCommentLayout = (RelativeLayout) findViewById(R.id.type_comment_layout);
        loginCommentText = (TextView) findViewById(R.id.login_comment_text);
        editCommentDetails = (EditText) findViewById(R.id.edit_comment_details);
        submitBtnDetails = (Button) findViewById(R.id.submit_btn_details);
        cancelBtnDetails = (Button) findViewById(R.id.cancel_btn_details);
        commentsRecyclerDetails = (RecyclerView) findViewById(R.id.comments_recycler_details);
        imageDetails = (ImageView) findViewById(R.id.image_details);
        sourceDetails = (TextView) findViewById(R.id.source_details);
        timeDetails = (TextView) findViewById(R.id.time_details);
        titleDetails = (TextView) findViewById(R.id.title_details);
        bodyDetails = (TextView) findViewById(R.id.body_details);
        commentsLabelDetails = (TextView) findViewById(R.id.comments_label_details);
        likeNewsDetails = (LinearLayout) findViewById(R.id.like_news_details);
        likeNmbrNewsDetails = (TextView) findViewById(R.id.like_nmbr_news_details);
        likeButtonNewsDetails = (TextView) findViewById(R.id.like_button_news_details);
        scrollLayoutDetails = (NestedScrollView) findViewById(R.id.scroll_layout_details);
        webviewDetails = (WebView) findViewById(R.id.webview_details);

        currentCommentCount = newsObject.getCommentsObjectList().size();


        // The image loads only when the isImageEnabled preference is true. A missing preference
        // counts as false, and the image view is then removed from the layout.
        if (getSharedPreferences("SHARED_PREF", MODE_PRIVATE).getBoolean("isImageEnabled", false)) {
            Glide.with(this).load(newsObject.getImage()).into(imageDetails);
        } else {
            imageDetails.setVisibility(View.GONE);
        }
        likeNmbrNewsDetails.setText(newsObject.getLikes());
        sourceDetails.setText(newsObject.getSource());
        timeDetails.setText(Config.convEpochToDuration(newsObject.getTimeEpoch()));
        titleDetails.setText(newsObject.getTitle());
        commentsLabelDetails.setText(currentCommentCount + " comments");

        // A local like record keyed by the article's epoch means this device already liked it, so
        // the like controls start in the same colors onClick sets after a like.
        if (likesDbBox.query().equal(LikesDbObject_.likedEpoch, newsObject.getTimeEpoch()).build().find().size() != 0) {
            likeButtonNewsDetails.setBackgroundColor(Color.parseColor("#388E3C"));
            likeNmbrNewsDetails.setBackgroundColor(Color.parseColor("#1B5E20"));
        }

        // Signed-out users see a login prompt instead of the comment box.
        if (FirebaseAuth.getInstance().getCurrentUser() == null) {
            typeCommentLayout.setVisibility(View.GONE);
            loginCommentText.setVisibility(View.VISIBLE);
        } else {
            typeCommentLayout.setVisibility(View.VISIBLE);
            loginCommentText.setVisibility(View.GONE);
        }

        likeNewsDetails.setOnClickListener(this);
        cancelBtnDetails.setOnClickListener(this);
        submitBtnDetails.setOnClickListener(this);

        commentsRecyclerDetails.setLayoutManager(new LinearLayoutManager(this));
        commentsRecyclerDetails.setHasFixedSize(true);
        commentsRecyclerDetails.setNestedScrollingEnabled(false);

        // The adapter is given the article's own comment list. New comments reach it through
        // updateData after the server accepts them.
        detailsCommentsAdapter = new DetailsCommentsAdapter(this, newsObject.getCommentsObjectList());
        commentsRecyclerDetails.setAdapter(detailsCommentsAdapter);

        // The page starts loading now even though the WebView stays hidden, so switching to it
        // later shows a page that has already loaded.
        webviewDetails.setWebViewClient(new MyBrowser());
        webviewDetails.getSettings().setJavaScriptEnabled(true);
        webviewDetails.setHorizontalScrollBarEnabled(false);
        webviewDetails.loadUrl(newsObject.getUrl());

        Description description = new Description();
        // Description does its network work on a background thread and hands the result to
        // onPostExecute on the main thread.
        description.execute();

        // The scraped-text view is shown first, which matches isWebview starting as false.
        webviewDetails.setVisibility(View.GONE);
        scrollLayoutDetails.setVisibility(View.VISIBLE);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.details_menu, menu);
        return true;
    }

    /**
     * Every handled item still falls through to the superclass call, and its result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.save_details_item:
                // Saving is keyed on the article's epoch, so saving the same article again only
                // shows a notice.
                if (savedDbBox.query().equal(SavedDbObject_.epoch, newsObject.getTimeEpoch()).build().find().size() == 0) {
                    if (loadedBody != null) {
                        // Stores whatever body text the fetch has produced at this moment.
                        savedDbBox.put(new SavedDbObject(newsObject.getTitle(), loadedBody, newsObject.getSource(), newsObject.getTimeEpoch()));
                        Toast toast = Toast.makeText(getApplicationContext(), "Successfully saved", Toast.LENGTH_SHORT);
                        toast.show();
                    } else {
                        Toast toast = Toast.makeText(getApplicationContext(), "Please wait", Toast.LENGTH_SHORT);
                        toast.show();
                    }

                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "You've saved this article already", Toast.LENGTH_SHORT);
                    toast.show();
                }

                break;

            case R.id.share_details_item:
                if (loadedBody != null) {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");

                    // The shared text is the title, a blank line, and then the scraped body.
                    String shareBody = newsObject.getTitle() + "\n\n" + loadedBody;
                    sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Shared from AI Today");
                    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                    startActivity(Intent.createChooser(sharingIntent, "Share via"));
                } else {
                    Toast toast = Toast.makeText(this, "Please wait", Toast.LENGTH_SHORT);
                    toast.show();
                }

                break;

            case R.id.instant_detials_item:

                // Each press swaps which of the two views is visible.
                isWebview = !isWebview;

                if (isWebview) {
                    scrollLayoutDetails.setVisibility(View.GONE);
                    webviewDetails.setVisibility(View.VISIBLE);

                } else {
                    scrollLayoutDetails.setVisibility(View.VISIBLE);
                    webviewDetails.setVisibility(View.GONE);
                }

                break;

        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.cancel_btn_details:
                editCommentDetails.setText(null);
                break;

            case R.id.like_news_details:

                // Liking requires a signed-in user.
                if (FirebaseAuth.getInstance().getCurrentUser() == null) {
                    Toast toast = Toast.makeText(getApplicationContext(), "Please login to like this article", Toast.LENGTH_SHORT);
                    toast.show();
                } else {

                    // Once a like is stored locally, further taps do nothing.
                    if (likesDbBox.query().equal(LikesDbObject_.likedEpoch, newsObject.getTimeEpoch()).build().find().size() == 0) {

                        // The server adds one to its own count, so likes that other clients wrote
                        // since the screen opened are kept.
                        FirebaseDatabase.getInstance().getReference(newsOrStocks + "/articles").child(newsObject.getTimeEpoch()).child("likes").setValue(ServerValue.increment(1)).addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                // The local record is written only after the server accepts the
                                // increment. If the write fails, no record exists and a later tap
                                // tries again.
                                likesDbBox.put(new LikesDbObject(newsObject.getTimeEpoch()));

                                likeButtonNewsDetails.setBackgroundColor(Color.parseColor("#388E3C"));
                                likeNmbrNewsDetails.setBackgroundColor(Color.parseColor("#1B5E20"));
                                // The count read when the screen opened, plus this like.
                                int newLike = Integer.parseInt(newsObject.getLikes()) + 1;
                                // For example, a stored count of "7" is shown as "8". getLikes
                                // must hold a decimal integer, or parseInt throws.
                                likeNmbrNewsDetails.setText(newLike + "");
                            }
                        });

                    }
                }

                break;

            case R.id.submit_btn_details:

                final FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

                // Empty text sends nothing.
                if (!editCommentDetails.getText().toString().isEmpty()) {

                    DatabaseReference dbRef;
                    // Users without a profile photo get a fixed placeholder image URL in their
                    // comment record.
                    if (user.getPhotoUrl() != null) {
                        // push creates a child with a generated key under the article's comments,
                        // so each comment is its own record.
                        dbRef = FirebaseDatabase.getInstance().getReference(newsOrStocks + "/articles/" + newsObject.getTimeEpoch() + "/comments").push();
                        dbRef.setValue(new CommentsObject(user.getDisplayName(), user.getEmail(), editCommentDetails.getText().toString(), user.getPhotoUrl().toString())).addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                // The local copy reads the text field again when the callback
                                // runs. It then clears the field and raises the label count by
                                // one.
                                detailsCommentsAdapter.updateData(new CommentsObject(user.getDisplayName(), user.getEmail(), editCommentDetails.getText().toString(), user.getPhotoUrl().toString()));
                                editCommentDetails.setText(null);
                                currentCommentCount++;
                                commentsLabelDetails.setText(currentCommentCount + " comments");
                            }
                        });
                    } else {
                        dbRef = FirebaseDatabase.getInstance().getReference(newsOrStocks + "/articles/" + newsObject.getTimeEpoch() + "/comments").push();
                        dbRef.setValue(new CommentsObject(user.getDisplayName(), user.getEmail(), editCommentDetails.getText().toString(), "https://cdn.pixabay.com/photo/2015/10/05/22/37/blank-profile-picture-973460_960_720.png")).addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                detailsCommentsAdapter.updateData(new CommentsObject(user.getDisplayName(), user.getEmail(), editCommentDetails.getText().toString(), "https://cdn.pixabay.com/photo/2015/10/05/22/37/blank-profile-picture-973460_960_720.png"));
                                editCommentDetails.setText(null);
                                currentCommentCount++;
                                commentsLabelDetails.setText(currentCommentCount + " comments");
                            }
                        });
                    }


                }

                break;
        }
    }


    /**
     * Downloads the article page with Jsoup off the main thread and turns every p element into
     * plain text, appending each to loadedBody followed by a blank line. On an IOException the
     * loop stops, and loadedBody keeps the paragraphs added so far, possibly none. onPostExecute
     * then shows that text on the main thread.
     */
    private class Description extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(final Void... voids) {

            try {

                Document document = Jsoup.connect(newsObject.getUrl()).get();

                Elements paragraphs = document.getElementsByTag("p");

                for (int i = 0; i < paragraphs.size(); i++) {
                    Element paragraph = paragraphs.get(i);
                    // toString gives the element's outer HTML with its tags, which the decoding
                    // below strips.
                    String text = paragraph.toString();
                    if (i == 0){
                        // Only the first paragraph's HTML is logged, under the jsoupy tag.
                        Log.d("jsoupy",text);
                    }
                    // Decoding twice also removes markup that arrived entity-escaped. For example,
                    // "&lt;b&gt;x" becomes "<b>x" after the first pass and "x" after the second.
                    String completeDesc = Html.fromHtml(Html.fromHtml(text).toString()).toString();
                    loadedBody = loadedBody.concat(completeDesc);
                    loadedBody = loadedBody.concat("\n\n");
                }


            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            bodyDetails.setText(loadedBody);
        }
    }


    /**
     * Keeps link navigation inside the WebView. Each clicked URL is loaded into the same view, and
     * returning true stops the system from handling it elsewhere.
     */
    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }


}
