package com.rentatix.rentatix.addaura;

import com.rentatix.rentatix.actions.EditAugmentationAction;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Handles uploading videos that were not completed.
 * <p/>
 * Runs a background task that scans for augmentations with placeholder URLs and
 * creates edit tasks to replace the augmentations.
 */
public final class VideoUploader {

  static final Logger LOG = new Logger("happeningVideoUploader");

  /**
   * Pending ids are read and changed from executor threads, so the set is synchronized.
   */
  final Set<String> pendingIds = Collections.synchronizedSet(new HashSet<String>());
  /**
   * The uploads list is not synchronized and is never pruned; it grows with every upload started.
   */
  final List<EditAugmentationAction> uploads = new ArrayList<EditAugmentationAction>();

  private final Runnable retryTask;

  private ScheduledFuture<?> retryFuture;

  public VideoUploader() {
    retryTask = new UploadRetryTask(this);
    // The first scan runs 5 seconds after construction.
    scheduleRetry(5000);
  }

  /**
   * Schedule when the next retry task should run.
   *
   * @param delay time in milliseconds after which the task should be scheduled.
   */
  final void scheduleRetry(int delay) {
    ScheduledExecutorService executor = DataManager.getInstance().getExecutor();
    // The earlier schedule is cancelled through its future, so only one copy of the task is queued.
    synchronized (this) {
      if (retryFuture != null) {
        retryFuture.cancel(false);
      }
      retryFuture = executor.schedule(retryTask, delay, TimeUnit.MILLISECONDS);
    }
  }

  /**
   * Attempt to cancel all pending uploads.
   * <p/>
   * Clears the pending ids, cancels all known uploads and removes any scheduled retry.
   */
  public void cancelAll() {
    pendingIds.clear();
    for (EditAugmentationAction action : uploads) {
      action.cancel();
    }

    // Remove any scheduled retry
    synchronized (this) {
      if (retryFuture != null) {
        retryFuture.cancel(false);
      }
    }
  }

  /**
   * Schedules a retry if no uploads are pending.
   */
  public void retryIfPending() {
    // Retries are only scheduled when nothing is pending, because a pending upload's own flow
    // decides what runs next.
    if (pendingIds.isEmpty()) {
      scheduleRetry(5000);
    }
  }

}
