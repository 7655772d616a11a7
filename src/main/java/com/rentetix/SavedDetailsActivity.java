/*
 * Shows a saved article's title, body, source and age using only the intent extras, with no read
 * from the database.
 */
package com.rentetix;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;

/**
 * A saved article as SavedAdapter opens it, from its extras alone.
 */
public class SavedDetailsActivity extends AppCompatActivity {

    /**
     * The text shown is exactly what SavedAdapter put into the extras; a missing extra leaves that
     * field empty.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_details);
        // The title comes from a text view, so the action bar shows only the up arrow.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ((TextView) findViewById(R.id.title_saved_details)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.body_saved_details)).setText(getIntent().getStringExtra("body"));
        ((TextView) findViewById(R.id.source_saved_details)).setText(getIntent().getStringExtra("source"));
        ((TextView) findViewById(R.id.time_saved_details)).setText(Config.convEpochToDuration(getIntent().getStringExtra("epoch")));
    }

    /**
     * The up arrow in the action bar acts as Back; the item is still passed on to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
