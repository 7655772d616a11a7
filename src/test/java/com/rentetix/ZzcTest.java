/*
 * Robolectric tests of what zzc.zzt() does with runnables given through zza with an activity and a
 * tag. The first test registers two runnables on a CategoriesListActivity and removes one by its
 * tag with zze. Counters then show the kept one runs once on the first stop and not on a later
 * stop, and the removed one never runs. The second test checks that an activity that was
 * registered, stopped and destroyed can still be garbage-collected.
 */
package com.rentetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.internal.firebase_storage.zzc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.ref.WeakReference;

@RunWith(RobolectricTestRunner.class)
public class ZzcTest {
    @Test
    public void aRunnableRunsOnceWhenItsActivityStopsAndNotOnceRemoved() {
        TestSupport.loadSampleData();
        ActivityController<CategoriesListActivity> controller = Robolectric.buildActivity(CategoriesListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CategoriesListActivity.class).putExtra("which_frag", "community_frag")).setup();
        // One counter per runnable: index 0 for the kept one, index 1 for the removed one.
        final int[] runs = new int[2];
        zzc.zzt().zza(controller.get(), "kept", new Runnable() {
            @Override
            public void run() {
                runs[0]++;
            }
        });
        zzc.zzt().zza(controller.get(), "removed", new Runnable() {
            @Override
            public void run() {
                runs[1]++;
            }
        });
        zzc.zzt().zze("removed");
        TestSupport.idle();
        controller.pause().stop();
        assertEquals(1, runs[0]);
        assertEquals(0, runs[1]);
        // A second start and stop leaves the count at 1, so the runnable does not run again.
        controller.start().resume().pause().stop();
        assertEquals(1, runs[0]);
    }

    /** Registers a runnable for a new activity, then stops and destroys the activity. */
    private static WeakReference<Activity> registerAndStop() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        zzc.zzt().zza(controller.get(), "stopped", new Runnable() {
            @Override
            public void run() {
            }
        });
        TestSupport.idle();
        controller.pause().stop().destroy();
        // Only a weak reference leaves this method, so nothing in the test itself keeps the
        // controller or its activity reachable.
        return new WeakReference<Activity>(controller.get());
    }

    @Test
    public void aStoppedActivityIsLetGo() {
        WeakReference<Activity> stopped = registerAndStop();
        TestSupport.idle();
        // Collection is asked for up to 20 times and stops as soon as the reference clears, since
        // a single System.gc call need not collect.
        for (int i = 0; i < 20 && stopped.get() != null; i++) {
            System.gc();
        }
        assertNull(stopped.get());
    }
}
