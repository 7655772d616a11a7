/*
 * Shows one question and its answers, and lets a signed-in user add an answer. The question's key,
 * text and author come from intent extras; the key builds the path community/posts/<key>/answers,
 * used for both reading and writing. onCreate reads the answers once into answersObjectList, which
 * the adapter also holds, and refreshes the adapter. onClick pushes a new answer and, once the
 * write succeeds, appends a local copy to the same list so it appears without a second read.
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

import com.rentetix.Adapters.AnswersAdapter;
import com.rentetix.CustomObjects.AnswersObject;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A question as QnAnsAdapter opens it, with its answers and, for a signed-in user, a new answer.
 */
public class AnswersActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Push key of the question from the "key" extra; both the read in onCreate and the push in
     * onClick build their path from it.
     */
    private String key;
    private EditText editCommentDetails;
    /**
     * The same list object is given to the adapter at construction and then filled by both
     * database callbacks, each of which hands it back through updateData.
     */
    private List<AnswersObject> answersObjectList = new ArrayList<>();
    private AnswersAdapter answersAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answers);
        getSupportActionBar().setTitle("Answers");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Extras set by the opening screen; a missing "key" would make the path
        // community/posts/null/answers.
        key = getIntent().getStringExtra("key");
        String question = getIntent().getStringExtra("question");
        ((TextView) findViewById(R.id.username_questions_entry)).setText(getIntent().getStringExtra("username"));
        ((TextView) findViewById(R.id.question_questions_entry)).setText(question);
        editCommentDetails = (EditText) findViewById(R.id.edit_comment_details);
        findViewById(R.id.submit_btn_details).setOnClickListener(this);

        RecyclerView answersRecycler = (RecyclerView) findViewById(R.id.comments_recycler_details);
        answersRecycler.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts over the empty list, so the screen shows no answers until
        // onDataChange runs.
        answersAdapter = new AnswersAdapter(this, answersObjectList, key, question);
        answersRecycler.setAdapter(answersAdapter);

        // A single read, not a live listener: answers others post later appear only when the
        // screen is opened again, while the user's own answers are appended locally in onClick.
        FirebaseDatabase.getInstance().getReference("community/posts/" + key + "/answers").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Cleared first so the list holds exactly the children of this snapshot.
                answersObjectList.clear();
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    // Every answer is expected to have all six named fields. The comment count is
                    // the number of children under "comments" turned into a string, so an answer
                    // with 3 comments gives "3".
                    answersObjectList.add(new AnswersObject(snapshot.getKey(),
                            snapshot.child("username").getValue().toString(),
                            snapshot.child("dpImage").getValue().toString(),
                            snapshot.child("epoch").getValue().toString(),
                            snapshot.child("answer").getValue().toString(),
                            snapshot.child("upvotes").getValue().toString(),
                            snapshot.child("downvotes").getValue().toString(),
                            "" + snapshot.child("comments").getChildrenCount()));
                }
                // Runs after the loop, so the adapter refreshes once per read rather than once per
                // answer.
                answersAdapter.updateData(answersObjectList);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // On failure the list keeps what it held, which is empty on first load.
                Toast.makeText(getApplicationContext(), "Please check your internet and try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Sign-in is checked before the text, so a signed-out user gets the login message even
        // with an empty field.
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) {
            Toast.makeText(this, "Please login to answer", Toast.LENGTH_SHORT).show();
        } else if (editCommentDetails.getText().toString().isEmpty()) {
            Toast.makeText(this, "Please write an answer", Toast.LENGTH_SHORT).show();
        } else {
            // push() creates the child key on the device before anything is written, which lets
            // the displayed copy carry its key straight away.
            DatabaseReference answerReference = FirebaseDatabase.getInstance().getReference("community/posts/" + key + "/answers").push();
            // Written without key and comment count, which the reader takes from the database.
            AnswersObject answer = new AnswersObject(null, user.getDisplayName(), VideoDetailActivity.photoUrl(user), "" + System.currentTimeMillis() / 1000, editCommentDetails.getText().toString(), "0", "0");
            // Display copy with the pushed key and "0" comments. The epoch is in seconds:
            // 1700000000123 ms / 1000 gives "1700000000".
            final AnswersObject shown = new AnswersObject(answerReference.getKey(), answer.getUsername(), answer.getDpImage(), answer.getEpoch(), answer.getAnswer(), "0", "0", "0");
            // The list and the input field change only after the server confirms the write; if the
            // write fails, nothing is added and the typed text stays.
            answerReference.setValue(answer).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    answersObjectList.add(shown);
                    answersAdapter.updateData(answersObjectList);
                    // Empties the input once the answer is stored, so the same text cannot be
                    // submitted twice by accident.
                    editCommentDetails.setText(null);
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow in the action bar acts as Back; the item is still passed on to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
