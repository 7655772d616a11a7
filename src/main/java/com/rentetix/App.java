package com.rentetix;

import android.app.Application;

import com.rentetix.DatabaseObjects.MyObjectBox;

import io.objectbox.BoxStore;

/**
 * Application singleton holding the ObjectBox store of likes and saved articles.
 */
public class App extends Application {

    private static App app;
    private BoxStore boxStore;

    @Override
    public void onCreate() {
        super.onCreate();
        // getApp() returns null until the Application's onCreate has run.
        app = this;
    }

    public static App getApp() {
        return app;
    }

    /**
     * Opened on first use, in the app's files directory.
     */
    public synchronized BoxStore getBoxStore() {
        // Synchronized, so two threads calling first at once still build only one store.
        if (boxStore == null) {
            boxStore = MyObjectBox.builder().androidContext(this).build();
        }
        return boxStore;
    }
}
