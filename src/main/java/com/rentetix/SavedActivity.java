/*
 * Lists the articles saved in the local ObjectBox store, read once when the screen is created.
 */
package com.rentetix;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.rentetix.Adapters.SavedAdapter;
import com.rentetix.DatabaseObjects.SavedDbObject;
import com.rentetix.DatabaseObjects.SavedDbObject_;

/**
 * The articles saved on this device, newest saved first.
 */
public class SavedActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the community list layout and its recycler id instead of having a layout of its
        // own.
        setContentView(R.layout.activity_community_list);
        getSupportActionBar().setTitle("Saved");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        RecyclerView recyclerSaved = (RecyclerView) findViewById(R.id.recycler_cat_community);
        recyclerSaved.setLayoutManager(new LinearLayoutManager(this));
        // Sorting by id in descending order puts the most recently stored article first, because
        // ObjectBox ids grow with each new object. The query runs only in onCreate, so articles
        // saved while this screen is open appear after it is reopened.
        recyclerSaved.setAdapter(new SavedAdapter(this, App.getApp().getBoxStore().boxFor(SavedDbObject.class).query().orderDesc(SavedDbObject_.id).build().find()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
