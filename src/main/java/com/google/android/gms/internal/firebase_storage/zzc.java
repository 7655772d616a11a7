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
   * A single shared instance, so every registration goes through one map guarded by zzdq.
   */
  private static final zzc zzdo = new zzc();

  private final Map<Object, zzd> zzdp = new HashMap<>();

  private final Object zzdq = new Object();

  private zzc() {
  }

  @NonNull
  public static zzc zzt() {
    return zzdo;
  }

  // Registers a runnable that is run when the given activity stops.
  public final void zza(
      @NonNull Activity activity, @NonNull Object key, @NonNull Runnable unsubscribeRunnable) {
    synchronized (zzdq) {
      zzd subscription = new zzd(activity, unsubscribeRunnable, key);
      zza.zza(activity).zza(subscription);
      // A later registration under the same key replaces this map entry, so zze then reaches only
      // the newest one.
      zzdp.put(key, subscription);
    }
  }

  // Removes the registration under key, from the map too, so a stopped activity is not kept.
  public final void zze(@NonNull Object key) {
    synchronized (zzdq) {
      zzd subscription = zzdp.remove(key);
      if (subscription != null) {
        zza.zza(subscription.getActivity()).zzb(subscription);
      }
    }
  }

  // Lifecycle callback that runs and removes the registered subscriptions when the activity stops.
  private static class zza extends LifecycleCallback {
    private final List<zzd> zzdt = new ArrayList<>();

    private zza(LifecycleFragment fragment) {
      super(fragment);
      // Registered under this tag so zza(Activity) returns this same callback for the activity
      // instead of creating a second one.
      fragment.addCallback("StorageOnStopCallback", this);
    }

    public static zza zza(Activity activity) {
      LifecycleFragment fragment =
          getFragment(new LifecycleActivity(activity));
      zza callback =
          fragment.getCallbackOrNull("StorageOnStopCallback", zza.class);
      if (callback == null) {
        callback = new zza(fragment);
      }
      return callback;
    }

    @Override
    @MainThread
    public void onStop() {
      List<zzd> copy;
      synchronized (zzdt) {
        // Copies and clears under the lock, then runs the copy outside it. Each subscription runs
        // once per stop, and removals through zze cannot disturb the loop. zzdt is also never held
        // while zze takes zzdq.
        copy = new ArrayList<>(zzdt);
        zzdt.clear();
      }

      for (zzd subscription : copy) {
        if (subscription != null) {
          Log.d("StorageOnStopCallback", "removing subscription from activity.");
          subscription.zzj().run();
          zzc.zzt().zze(subscription.zzu());
        }
      }
    }

    public final void zza(zzd subscription) {
      synchronized (zzdt) {
        zzdt.add(subscription);
      }
    }

    public final void zzb(zzd subscription) {
      synchronized (zzdt) {
        zzdt.remove(subscription);
      }
    }
  }
}
