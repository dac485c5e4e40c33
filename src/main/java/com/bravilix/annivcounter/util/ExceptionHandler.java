package com.bravilix.annivcounter.util;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

/**
 * Logs an uncaught exception with the activity that installed this handler, then hands it on to
 * the default handler that was there before any ExceptionHandler, so the app stops as usual.
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = ExceptionHandler.class.getSimpleName();
    private final String activityName;
    private final Thread.UncaughtExceptionHandler previousHandler;

    public ExceptionHandler(Activity activity) {
        activityName = activity.getClass().getName();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Each activity installs a new one; chaining to an earlier ExceptionHandler would log the
        // same exception once per activity ever created.
        previousHandler = current instanceof ExceptionHandler
                ? ((ExceptionHandler) current).previousHandler : current;
    }

    @Override
    public void uncaughtException(@NonNull Thread thread, @NonNull Throwable throwable) {
        Log.e(TAG, "Uncaught exception in " + activityName + " on thread " + thread.getName(),
                throwable);
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }
}
