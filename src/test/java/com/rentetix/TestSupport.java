package com.rentetix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Assume;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Shared steps of the tests: the sample data, the main looper, the store and the screen. */
final class TestSupport {
    private TestSupport() {
    }

    /** Starts the database stand-in anew from the sample data that the README's start uses. */
    static void loadSampleData() {
        // Always points back to the sample file, so a path set for a run of StartApp does not
        // carry over.
        System.setProperty(FirebaseDatabase.DATA_FILE_PROPERTY, "stubs/sample-data.json");
        // Reset and read again so each test starts from the file's data; the sign-out keeps a user
        // from carrying over.
        FirebaseDatabase.reset();
        FirebaseDatabase.getInstance();
        FirebaseAuth.getInstance().signOut();
    }

    static void signIn() {
        FirebaseAuth.getInstance().signIn(new FirebaseUser("Dee", "dee@example.com", Uri.parse("https://example.com/img/dee.png")));
    }

    static void assumeStore() {
        String arch = System.getProperty("os.arch");
        // Assume skips the test instead of failing it.
        Assume.assumeTrue("ObjectBox's native library is served for x86_64 only", arch.equals("amd64") || arch.equals("x86_64"));
    }

    static void idle() {
        // Runs every task queued on the main looper, including tasks posted while it runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the service that the app last started, as the system would, to its result. */
    static void runStartedService() {
        // Each call consumes one started intent; with none left this throws NullPointerException.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        try {
            Robolectric.buildService(Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class), intent).create().startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        idle();
    }

    /** The value at a path of the database stand-in, read as the app reads it. */
    static Object value(String path) {
        // A one-element array, so the anonymous listener can hand its value back.
        final Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                value[0] = dataSnapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        // The answer comes through the main looper; the result stays null if the read is
        // cancelled.
        idle();
        return value[0];
    }

    /** The views of the rows that a list shows once it is laid out. */
    static List<View> rows(RecyclerView recyclerView) {
        // Only the attached children are returned, i.e. the rows laid out on screen, not every
        // adapter item.
        idle();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            rows.add(recyclerView.getChildAt(i));
        }
        return rows;
    }

    /** The texts of each row that shows any, row by row. */
    static List<String> rowTexts(RecyclerView recyclerView) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(recyclerView)) {
            // Rows with no visible text are left out, so an index here can differ from the same
            // row's index in rows().
            if (!texts(row).isEmpty()) {
                // Texts are joined with "|", so a row starts with its title and "|".
                texts.add(String.join("|", texts(row)));
            }
        }
        return texts;
    }

    /** Every text shown under a view, in layout order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Only the view's own visibility is checked, so a visible child of a hidden group is still
        // read.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
