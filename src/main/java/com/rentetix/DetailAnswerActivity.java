/*
 * Shows one answer to a question, lets the user vote on it, and lets them comment on it. The
 * answer's path is built from the ques_key and ans_key extras, and one read fills in its text, its
 * vote counts and the comments adapter. The vote and submit listeners are attached only inside
 * that read's success callback, so clicks cannot act before the counts and adapter exist. A vote
 * raises the local count for display and sends an atomic increment to the server; a comment is
 * posted through VideoDetailActivity.postComment.
 */
package com.rentetix;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rentetix.Adapters.DetailsCommentsAdapter;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;

/**
 * One answer as AnswersAdapter opens it, with its votes and comments.
 */
public class DetailAnswerActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Path community/posts/<ques_key>/answers/<ans_key>, shared by the read, both vote writes and
     * the comments path.
     */
    private String answerPath;
    /**
     * Local copies taken from the single read; they change only through this screen's own clicks,
     * so votes cast elsewhere are not shown until the screen is reopened.
     */
    private int upvotes, downvotes;
    private TextView upvotesAnsEntry, downvotesAnsEntry;
    private EditText editCommentDetails;
    private DetailsCommentsAdapter detailsCommentsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_answer);
        getSupportActionBar().setTitle("Answer");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        answerPath = "community/posts/" + getIntent().getStringExtra("ques_key") + "/answers/" + getIntent().getStringExtra("ans_key");
        ((TextView) findViewById(R.id.question_questions_entry)).setText(getIntent().getStringExtra("question"));
        final TextView answerText = (TextView) findViewById(R.id.question_ans_entry);
        upvotesAnsEntry = (TextView) findViewById(R.id.upvotes_ans_entry);
        downvotesAnsEntry = (TextView) findViewById(R.id.downvotes_ans_entry);
        editCommentDetails = (EditText) findViewById(R.id.edit_comment_details);
        final RecyclerView commentsRecycler = (RecyclerView) findViewById(R.id.comments_recycler_details);
        commentsRecycler.setLayoutManager(new LinearLayoutManager(this));

        // A one-time read of the whole answer node, including its "comments" children.
        FirebaseDatabase.getInstance().getReference(answerPath).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                answerText.setText(dataSnapshot.child("answer").getValue().toString());
                // Both counts must be stored as values whose text parses as an integer, such as 5
                // or "5".
                upvotes = Integer.parseInt(dataSnapshot.child("upvotes").getValue().toString());
                downvotes = Integer.parseInt(dataSnapshot.child("downvotes").getValue().toString());
                showVotes();
                // The comments adapter is created here from the same snapshot, so it exists before
                // the submit button is enabled.
                detailsCommentsAdapter = new DetailsCommentsAdapter(DetailAnswerActivity.this, SearchListActivity.comments(dataSnapshot));
                commentsRecycler.setAdapter(detailsCommentsAdapter);
                // Listeners are attached only after the counts and adapter are set; a click before
                // the read finishes does nothing.
                upvotesAnsEntry.setOnClickListener(DetailAnswerActivity.this);
                downvotesAnsEntry.setOnClickListener(DetailAnswerActivity.this);
                findViewById(R.id.submit_btn_details).setOnClickListener(DetailAnswerActivity.this);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Toast.makeText(getApplicationContext(), "Please check your internet and try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showVotes() {
        // For example, 3 upvotes shows as "3 upvotes".
        upvotesAnsEntry.setText(upvotes + " upvotes");
        downvotesAnsEntry.setText(downvotes + " downvotes");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.upvotes_ans_entry:
                // Counts locally at once, without waiting for the server.
                upvotes++;
                // ServerValue.increment adds 1 on the server, so votes from several users at the
                // same moment all count instead of overwriting each other.
                FirebaseDatabase.getInstance().getReference(answerPath + "/upvotes").setValue(ServerValue.increment(1));
                showVotes();
                break;

            case R.id.downvotes_ans_entry:
                downvotes++;
                FirebaseDatabase.getInstance().getReference(answerPath + "/downvotes").setValue(ServerValue.increment(1));
                showVotes();
                break;

            case R.id.submit_btn_details:
                // Comments are stored under this answer's own "comments" child, the same child the
                // snapshot read above.
                VideoDetailActivity.postComment(this, answerPath + "/comments", editCommentDetails, detailsCommentsAdapter);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
