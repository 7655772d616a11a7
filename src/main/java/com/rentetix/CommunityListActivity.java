/*
 * Lists community questions that either belong to a given category or match a search text. The
 * "category" extra, when present, selects category mode, and otherwise the "search_query" extra
 * drives a text search. Both modes read "community/posts" once, check each post's "questions"
 * child, and build a QnAnsObject from the post key and five question fields. The list is then
 * reversed and shown in a vertical list through QnAnsAdapter. A failed read shows a toast.
 */
package com.rentetix;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.Toast;

import com.rentetix.Adapters.QnAnsAdapter;
import com.rentetix.CustomObjects.QnAnsObject;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CommunityListActivity extends AppCompatActivity {

    private String category;
    private String search_query;
    private RecyclerView recyclerCatCommunity;

    /**
     * Created with the activity and cleared at the start of each callback, so the adapter only
     * sees posts from the latest read.
     */
    private List<QnAnsObject> questionsObjectList = new ArrayList<>();

    private QnAnsAdapter qnAnsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_list);

        category = getIntent().getStringExtra("category");
        search_query = getIntent().getStringExtra("search_query");
        // The title uses the category when it is present, and otherwise the search text.
        if(category != null){
            getSupportActionBar().setTitle(category);
        } else {
            getSupportActionBar().setTitle(search_query);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerCatCommunity = (RecyclerView) findViewById(R.id.recycler_cat_community);

        // The mode depends only on whether category is null. When both extras are present,
        // search_query is ignored.
        if(category != null){
            FirebaseDatabase.getInstance().getReference("community/posts").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    // Clearing first means the list holds only posts from this read.
                    questionsObjectList.clear();
                    for(DataSnapshot snapshot : dataSnapshot.getChildren()){

                        // An exact, case-sensitive match, so a category "Tech" does not match a
                        // post filed under "tech".
                        if(category.equals(snapshot.child("questions").child("category").getValue().toString())){
                            questionsObjectList.add(new QnAnsObject(
                                    snapshot.getKey(),snapshot.child("questions").child("username").getValue().toString(),
                                    snapshot.child("questions").child("question").getValue().toString(),
                                    snapshot.child("questions").child("epoch").getValue().toString(),
                                    snapshot.child("questions").child("dpImage").getValue().toString(),
                                    snapshot.child("questions").child("category").getValue().toString()
                            ));
                        }

                    }
                    // Children arrive in ascending key order, so reversing puts the post with the
                    // greatest key at the top.
                    Collections.reverse(questionsObjectList);
                    // The layout manager is attached here, inside the callback, right before the
                    // adapter is set.
                    recyclerCatCommunity.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                    qnAnsAdapter = new QnAnsAdapter(getApplicationContext(),questionsObjectList);
                    recyclerCatCommunity.setAdapter(qnAnsAdapter);
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                    // Reached when the read fails or is denied. The list stays without an adapter,
                    // and the user sees this toast.
                    Toast.makeText(getApplicationContext(),"Please check your internet and try again",Toast.LENGTH_SHORT).show();

                }
            });
        } else {

            FirebaseDatabase.getInstance().getReference("community/posts").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    questionsObjectList.clear();

                    for(DataSnapshot snapshot : dataSnapshot.getChildren()){

                        if(snapshot.child("questions").child("category").getValue().toString().toLowerCase().contains(search_query.toLowerCase())){
                            questionsObjectList.add(new QnAnsObject(
                                    snapshot.getKey(),snapshot.child("questions").child("username").getValue().toString(),
                                    snapshot.child("questions").child("question").getValue().toString(),
                                    snapshot.child("questions").child("epoch").getValue().toString(),
                                    snapshot.child("questions").child("dpImage").getValue().toString(),
                                    snapshot.child("questions").child("category").getValue().toString()
                            ));
                        } else if(snapshot.child("questions").child("question").getValue().toString().toLowerCase().contains(search_query.toLowerCase())){
                            questionsObjectList.add(new QnAnsObject(
                                    snapshot.getKey(),snapshot.child("questions").child("username").getValue().toString(),
                                    snapshot.child("questions").child("question").getValue().toString(),
                                    snapshot.child("questions").child("epoch").getValue().toString(),
                                    snapshot.child("questions").child("dpImage").getValue().toString(),
                                    snapshot.child("questions").child("category").getValue().toString()
                            ));
                        }

                    }
                    // The same reversal as in category mode, so search results also list the
                    // greatest key first.
                    Collections.reverse(questionsObjectList);
                    recyclerCatCommunity.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                    qnAnsAdapter = new QnAnsAdapter(getApplicationContext(),questionsObjectList);
                    recyclerCatCommunity.setAdapter(qnAnsAdapter);
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                    Toast.makeText(getApplicationContext(),"Please check your internet and try again",Toast.LENGTH_SHORT).show();

                }
            });

        }



    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow enabled in onCreate arrives here as android.R.id.home and runs the normal
        // back behaviour.
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
