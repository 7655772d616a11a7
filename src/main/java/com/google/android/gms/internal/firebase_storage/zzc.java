package com.google.android.gms.internal.firebase_storage;

import android.app.Activity;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.common.api.internal.LifecycleActivity;
import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.common.api.internal.LifecycleFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class zzc {

  /**
   * A single shared instance, so every registration goes through one map guarded by lock.
   */
  private static final zzc INSTANCE = new zzc();

  private final Map<Object, zzd> subscriptionsByKey = new HashMap<>();

  private final Object lock = new Object();

  private zzc() {
  }

  @NonNull
  public static zzc zzt() {
    return INSTANCE;
  }

  // Registers a runnable that is run when the given activity stops.
  public final void zza(
      @NonNull Activity activity, @NonNull Object key, @NonNull Runnable unsubscribeRunnable) {
    synchronized (lock) {
      zzd subscription = new zzd(activity, unsubscribeRunnable, key);
      OnStopCallback.forActivity(activity).add(subscription);
      // A later registration under the same key replaces this map entry, so zze then reaches only
      // the newest one.
      subscriptionsByKey.put(key, subscription);
    }
  }

  // Removes the registration under key, from the map too, so a stopped activity is not kept.
  public final void zze(@NonNull Object key) {
    synchronized (lock) {
      zzd subscription = subscriptionsByKey.remove(key);
      if (subscription != null) {
        OnStopCallback.forActivity(subscription.getActivity()).remove(subscription);
      }
    }
  }

  // Lifecycle callback that runs and removes the registered subscriptions when the activity stops.
  private static class OnStopCallback extends LifecycleCallback {
    private final List<zzd> subscriptions = new ArrayList<>();

    private OnStopCallback(LifecycleFragment fragment) {
      super(fragment);
      // Registered under this tag so forActivity returns this same callback for the activity
      // instead of creating a second one.
      fragment.addCallback("StorageOnStopCallback", this);
    }

    public static OnStopCallback forActivity(Activity activity) {
      LifecycleFragment fragment =
          getFragment(new LifecycleActivity(activity));
      OnStopCallback callback =
          fragment.getCallbackOrNull("StorageOnStopCallback", OnStopCallback.class);
      if (callback == null) {
        callback = new OnStopCallback(fragment);
      }
      return callback;
    }

    @Override
    @MainThread
    public void onStop() {
      List<zzd> copy;
      synchronized (subscriptions) {
        // Copies and clears under the lock, then runs the copy outside it. Each subscription runs
        // once per stop, and removals through zze cannot disturb the loop. This list's lock is
        // also never held while zze takes the map's lock.
        copy = new ArrayList<>(subscriptions);
        subscriptions.clear();
      }

      for (zzd subscription : copy) {
        if (subscription != null) {
          Log.d("StorageOnStopCallback", "removing subscription from activity.");
          subscription.zzj().run();
          zzc.zzt().zze(subscription.zzu());
        }
      }
    }

    public final void add(zzd subscription) {
      synchronized (subscriptions) {
        subscriptions.add(subscription);
      }
    }

    public final void remove(zzd subscription) {
      synchronized (subscriptions) {
        subscriptions.remove(subscription);
      }
    }
  }
}
