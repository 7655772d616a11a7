package com.rentetix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.BottomNavigationView;
import android.view.MenuItem;
import android.view.View;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start (README): the host's part under Robolectric. It loads the database stand-in from
 * stubs/sample-data.json (or the file that firebase.database.json names), starts App and
 * HomeActivity, prints what each bottom section shows and writes the screen to target/home.png.
 * It is no test and is left out of the test run: run it by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {
    @Test
    public void start() throws IOException {
        // On other hosts this prints why and returns rather than failing.
        String arch = System.getProperty("os.arch");
        if (!arch.equals("amd64") && !arch.equals("x86_64")) {
            System.out.println("The app can't start on " + arch + ": ObjectBox's native library is served for x86_64 only, and the news list needs the store.");
            return;
        }
        // A data file given on the command line is kept; the sample file is only the default.
        if (System.getProperty(FirebaseDatabase.DATA_FILE_PROPERTY) == null) {
            System.setProperty(FirebaseDatabase.DATA_FILE_PROPERTY, "stubs/sample-data.json");
        }
        // Reset, so the next getInstance reads the file chosen above.
        FirebaseDatabase.reset();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        BottomNavigationView navigation = activity.findViewById(R.id.bottom_navigation);
        // Walks the items from last to first, so the first section is the one on screen for the
        // picture.
        for (int i = navigation.getMenu().size() - 1; i >= 0; i--) {
            MenuItem item = navigation.getMenu().getItem(i);
            navigation.setSelectedItemId(item.getItemId());
            runServices();
            System.out.println("== " + item.getTitle() + " ==");
            for (String text : TestSupport.texts(activity.findViewById(R.id.home_container))) {
                if (!text.isEmpty()) {
                    System.out.println(text);
                }
            }
        }
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's size, set by the w360dp-h640dp qualifiers.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // target must already exist, or FileOutputStream throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("The screen is in target/home.png");
    }

    /** Runs the services that the screens started, as the system would. */
    private static void runServices() {
        Application application = RuntimeEnvironment.getApplication();
        TestSupport.idle();
        // Runs started services one by one until none is left, including any started while one
        // runs.
        while (shadowOf(application).peekNextStartedService() != null) {
            TestSupport.runStartedService();
        }
    }
}
