/*
 * Shows a two-column grid of categories for the section that opened it. The "which_frag" extra
 * picks a Firebase Realtime Database path, and that path is read once. Each child's "img" and
 * "cat" values become a CategoriesListObject in a shared list. Only after the read returns is a
 * CategoriesListAdapter built over that list with a section tag and attached to the grid, so the
 * grid stays empty until the callback runs. In the news section, categories load only when the
 * "which_tab" extra is "headlines_tab".
 */
package com.rentetix;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;

import com.rentetix.Adapters.CategoriesListAdapter;
import com.rentetix.CustomObjects.CategoriesListObject;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class CategoriesListActivity extends AppCompatActivity {

    private RecyclerView recyclerCategoriesList;
    /**
     * Filled inside whichever single-value callback runs. The same list reference is handed to the
     * adapter, so the adapter and this activity share one list.
     */
    private List<CategoriesListObject> categoriesListObjectList;
    private CategoriesListAdapter categoriesListAdapter;

    /**
     * Decides both the database path and the tag passed to the adapter. It is matched by exact
     * string, and any value not listed in the chain below falls to the final else branch.
     */
    private String whichFrag;
    /**
     * Read only by the news branch, which is also the only branch that forwards it to the adapter.
     */
    private String whichTab;

    /* Whichfrag identifies fragment */
    /* Which tab identifies position of tab layout*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categories_list);

        // Created before any listener is registered, because every callback appends to it.
        categoriesListObjectList = new ArrayList<>();

        getSupportActionBar().setTitle("Categories");
        // A tap on the Up arrow reaches onOptionsItemSelected with the id android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        whichFrag = getIntent().getStringExtra("which_frag");
        whichTab = getIntent().getStringExtra("which_tab");

        // Turning a missing extra into "" lets the equals call in the news branch run without a
        // null check. Any value other than "headlines_tab", including a missing one, registers no
        // listener there, so the grid stays empty.
        if(whichTab == null){
            whichTab = "";
        }

        recyclerCategoriesList = findViewById(R.id.recycler_categories_list);

        Log.d("Category Activity List", "Fragment \t" + whichFrag);

        // Span count 2, so categories fill two columns and wrap row by row: six categories make
        // three rows.
        recyclerCategoriesList.setLayoutManager(new GridLayoutManager(this,2));

        // Each branch pairs a path with a tag. For example, "stocks_frag" reads
        // "stocks/categories" and tags the adapter "stocks_section", while "book_frag" reads
        // "library/categories" and tags it "book_frag".
        if(whichFrag.equals("news_frag")){

            if(whichTab.equals("headlines_tab")){
                // A single-value listener fires once with the data at that path and is then
                // removed. Firebase delivers it on the main thread, so the callback can set the
                // adapter on the RecyclerView directly.
                FirebaseDatabase.getInstance().getReference("news/categories").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                        // Children arrive in key order, and the grid shows them in that order.
                        // Each child is read for its "img" and "cat" values, which are passed to
                        // the constructor in that order.
                        for(DataSnapshot snapshot : dataSnapshot.getChildren()){
                            categoriesListObjectList.add(new CategoriesListObject(snapshot.child("img").getValue().toString(),snapshot.child("cat").getValue().toString()));
                        }
                        // The adapter gets the application context rather than the activity. This
                        // is the only call that passes whichTab as a fourth argument, next to the
                        // "news_section" tag.
                        categoriesListAdapter = new CategoriesListAdapter(CategoriesListActivity.this.getApplicationContext(),categoriesListObjectList,"news_section",whichTab);
                        recyclerCategoriesList.setAdapter(categoriesListAdapter);

                    }

                    // With an empty onCancelled, a failed or denied read leaves the grid empty and
                    // shows no message.
                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });
            }
        } else if(whichFrag.equals("stocks_frag")){

            // Stocks categories come from their own path and take the three-argument adapter form.
            FirebaseDatabase.getInstance().getReference("stocks/categories").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                    for(DataSnapshot snapshot : dataSnapshot.getChildren()){
                        categoriesListObjectList.add(new CategoriesListObject(snapshot.child("img").getValue().toString(),snapshot.child("cat").getValue().toString()));
                    }
                    // The tag "stocks_section" tells the adapter which section these categories
                    // belong to.
                    categoriesListAdapter = new CategoriesListAdapter(CategoriesListActivity.this.getApplicationContext(),categoriesListObjectList,"stocks_section");
                    recyclerCategoriesList.setAdapter(categoriesListAdapter);

                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });

        } else if(whichFrag.equals("book_frag")){

            // Books read "library/categories", the same path the "magezine_frag" branch reads.
            FirebaseDatabase.getInstance().getReference("library/categories").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                    for(DataSnapshot snapshot : dataSnapshot.getChildren()){
                        categoriesListObjectList.add(new CategoriesListObject(snapshot.child("img").getValue().toString(),snapshot.child("cat").getValue().toString()));
                    }
                    // The tag here is the fragment name itself. This is what separates books from
                    // magazines, since both load the same data.
                    categoriesListAdapter = new CategoriesListAdapter(CategoriesListActivity.this.getApplicationContext(),categoriesListObjectList,"book_frag");
                    recyclerCategoriesList.setAdapter(categoriesListAdapter);

                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });

        } else if(whichFrag.equals("magezine_frag")){

            // Same path as the book branch. Only the tag differs.
            FirebaseDatabase.getInstance().getReference("library/categories").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                    for(DataSnapshot snapshot : dataSnapshot.getChildren()){
                        categoriesListObjectList.add(new CategoriesListObject(snapshot.child("img").getValue().toString(),snapshot.child("cat").getValue().toString()));
                    }
                    // Tagged "magezine_frag", spelled as the extra is spelled.
                    categoriesListAdapter = new CategoriesListAdapter(CategoriesListActivity.this.getApplicationContext(),categoriesListObjectList,"magezine_frag");
                    recyclerCategoriesList.setAdapter(categoriesListAdapter);

                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });

        } else if(whichFrag.equals("community_frag")){

            // Community categories are read from "community/categories", which is also the path of
            // the final else branch.
            FirebaseDatabase.getInstance().getReference("community/categories").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                    for(DataSnapshot snapshot : dataSnapshot.getChildren()){
                        categoriesListObjectList.add(new CategoriesListObject(snapshot.child("img").getValue().toString(),snapshot.child("cat").getValue().toString()));
                    }
                    // Tagged "community_frag", while the fallback branch tags the same data
                    // "community_section".
                    categoriesListAdapter = new CategoriesListAdapter(CategoriesListActivity.this.getApplicationContext(),categoriesListObjectList,"community_frag");
                    recyclerCategoriesList.setAdapter(categoriesListAdapter);

                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });

        } else if(whichFrag.equals("news_frag")){

            if(whichTab.equals("headlines_tab")){
                FirebaseDatabase.getInstance().getReference("news/categories").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                        for(DataSnapshot snapshot : dataSnapshot.getChildren()){
                            categoriesListObjectList.add(new CategoriesListObject(snapshot.child("img").getValue().toString(),snapshot.child("cat").getValue().toString()));
                        }
                        categoriesListAdapter = new CategoriesListAdapter(CategoriesListActivity.this.getApplicationContext(),categoriesListObjectList,"book_frag");
                        recyclerCategoriesList.setAdapter(categoriesListAdapter);

                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });
            }
        } else if(whichFrag.equals("robo_frag")){

            // "robo_frag" and "product_frag" both read "product/categories".
            FirebaseDatabase.getInstance().getReference("product/categories").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                    for(DataSnapshot snapshot : dataSnapshot.getChildren()){
                        categoriesListObjectList.add(new CategoriesListObject(snapshot.child("img").getValue().toString(),snapshot.child("cat").getValue().toString()));
                    }
                    // The tag "robo_frag" is all that sets these categories apart from the product
                    // branch.
                    categoriesListAdapter = new CategoriesListAdapter(CategoriesListActivity.this.getApplicationContext(),categoriesListObjectList,"robo_frag");
                    recyclerCategoriesList.setAdapter(categoriesListAdapter);

                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });

        } else if(whichFrag.equals("product_frag")){

            // Product categories are read from the same path as the robo branch.
            FirebaseDatabase.getInstance().getReference("product/categories").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                    for(DataSnapshot snapshot : dataSnapshot.getChildren()){
                        categoriesListObjectList.add(new CategoriesListObject(snapshot.child("img").getValue().toString(),snapshot.child("cat").getValue().toString()));
                    }
                    // Tagged "product_frag".
                    categoriesListAdapter = new CategoriesListAdapter(CategoriesListActivity.this.getApplicationContext(),categoriesListObjectList,"product_frag");
                    recyclerCategoriesList.setAdapter(categoriesListAdapter);

                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });

        } else if(whichFrag.equals("video_tab")){
            // Here whichFrag itself is compared with "video_tab", and the read goes to
            // "news/categories2" rather than "news/categories".
            FirebaseDatabase.getInstance().getReference("news/categories2").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                    for(DataSnapshot snapshot : dataSnapshot.getChildren()){
                        categoriesListObjectList.add(new CategoriesListObject(snapshot.child("img").getValue().toString(),snapshot.child("cat").getValue().toString()));
                    }
                    // The tag "video_tab" matches the value that selected this branch.
                    categoriesListAdapter = new CategoriesListAdapter(CategoriesListActivity.this.getApplicationContext(),categoriesListObjectList,"video_tab");
                    recyclerCategoriesList.setAdapter(categoriesListAdapter);

                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });

        } else {
            // Any whichFrag value not matched above ends here and loads community categories.
            FirebaseDatabase.getInstance().getReference("community/categories").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                    for(DataSnapshot snapshot : dataSnapshot.getChildren()){
                        categoriesListObjectList.add(new CategoriesListObject(snapshot.child("img").getValue().toString(),snapshot.child("cat").getValue().toString()));
                    }
                    // The fallback tag is "community_section", not the "community_frag" tag of the
                    // explicit community branch.
                    categoriesListAdapter = new CategoriesListAdapter(CategoriesListActivity.this.getApplicationContext(),categoriesListObjectList,"community_section");
                    recyclerCategoriesList.setAdapter(categoriesListAdapter);

                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });

        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home id comes from the Up arrow enabled in onCreate. Pressing it runs the normal
        // back behaviour.
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
        }
        // The result of super is returned for every item, including home after onBackPressed has
        // run.
        return super.onOptionsItemSelected(item);
    }
}
