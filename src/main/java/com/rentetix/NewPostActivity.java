/*
 * Lets a signed-in user post a new question in a chosen category. onCreate loads the category
 * names once into the spinner. onClick checks the input, writes a QuestionsObject under a freshly
 * pushed post, and closes the screen once the write succeeds.
 */
package com.rentetix;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.rentetix.CustomObjects.QuestionsObject;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A signed-in user's new question in a category of community/categories; CommunityFragment opens
 * it only for a signed-in user.
 */
public class NewPostActivity extends AppCompatActivity implements View.OnClickListener {

    private Spinner categoryNewPost;
    private EditText editCommentDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_post);
        getSupportActionBar().setTitle("New question");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        categoryNewPost = (Spinner) findViewById(R.id.category_new_post);
        editCommentDetails = (EditText) findViewById(R.id.edit_comment_details);
        findViewById(R.id.submit_btn_details).setOnClickListener(this);

        // A one-time read; until it returns, the spinner has no items and getSelectedItem() is
        // null, which onClick treats as no category chosen.
        FirebaseDatabase.getInstance().getReference("community/categories").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                List<String> categories = new ArrayList<>();
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    // Each category child must have a "cat" value; the spinner shows them in the
                    // order the snapshot returns them.
                    categories.add(snapshot.child("cat").getValue().toString());
                }
                categoryNewPost.setAdapter(new ArrayAdapter<>(NewPostActivity.this, android.R.layout.simple_spinner_dropdown_item, categories));
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Toast.makeText(getApplicationContext(), "Please check your internet and try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        String question = editCommentDetails.getText().toString();
        // Both checks come before anything is written, so an empty question or a category list
        // that has not loaded yet stops here.
        if (question.isEmpty() || categoryNewPost.getSelectedItem() == null) {
            Toast.makeText(this, "Please write a question and choose its category", Toast.LENGTH_SHORT).show();
            return;
        }
        // There is no null check here; the class comment states that only a signed-in user reaches
        // this screen.
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // The epoch is stored in seconds as a string, for example 1700000000123 ms gives
        // "1700000000".
        QuestionsObject questionsObject = new QuestionsObject(user.getDisplayName(), question, "" + System.currentTimeMillis() / 1000, VideoDetailActivity.photoUrl(user), categoryNewPost.getSelectedItem().toString());
        // push() makes a new post key and the question is stored in its "questions" child;
        // AnswersActivity writes answers to the "answers" child of the same post. The screen
        // closes only after the write succeeds, so on failure the text stays for another try.
        FirebaseDatabase.getInstance().getReference("community/posts").push().child("questions").setValue(questionsObject).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
