package com.google.android.gms.internal.firebase_storage;

import android.app.Activity;
import android.support.annotation.NonNull;

/**
 * One registration of zzc: the activity, the runnable to run when it stops, and the key.
 */
final class zzd {

  private final Activity activity;
  private final Runnable runnable;
  private final Object key;

  /**
   * All three references are final and set only here, so each accessor always returns what the
   * constructor received.
   */
  public zzd(@NonNull Activity activity, @NonNull Runnable runnable, @NonNull Object key) {
    this.activity = activity;
    this.runnable = runnable;
    this.key = key;
  }

  @NonNull
  public final Activity getActivity() {
    return activity;
  }

  @NonNull
  public final Runnable zzj() {
    return runnable;
  }

  @NonNull
  public final Object zzu() {
    return key;
  }
}
