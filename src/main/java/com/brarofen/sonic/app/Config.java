/*
 * Keeps process-wide settings in static fields and in one multi-process SharedPreferences file,
 * "com.brarofen.sonic.config.local". setAppContext must run before any method that reads
 * preferences or assets, because those methods call straight through the static context and would
 * throw on null. The three channel getters share readChannelFile, which reads the first line of
 * the asset channel.mf. Each getter caches the result in its own field once the value is
 * non-empty. Writes build an editor, put one key and apply it.
 */
package com.brarofen.sonic.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brarofen.sonic.ui.activity.SonicActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.sonic.CommitAndBroadcastTask;
import app.sonic.DetailPageCallbacks;

public final class Config {
    /**
     * A single worker thread, so any commit tasks queued here run one at a time in submit order.
     */
    private static final ExecutorService ioExecutor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper when the class loads, so posts through it run on the UI thread
     * whatever thread calls getMainHandler.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private static Context appContext;
    private static String buildChannel;
    private static DetailPageCallbacks activity;
    private static String channel = null;

    private static String firstSource;
    private static final String[] contentDirs = new String[]{"app", "diagnosis"};

    public enum ContentDir {
        APP, DIAGNOSIS
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void setAppContext(Context context) {
        // Keeps the application context rather than the caller's context, so a short-lived
        // Activity passed in is not held by this static field.
        appContext = context.getApplicationContext();
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * The server setting: the system property sonic.server (scheme://host[:port]) replaces the
     * scheme, host and port of every request URL. Unset, the URL keeps the host the code names.
     */
    public static String getServerUrl(String url) {
        // The property is read on every call, so a change takes effect on the next URL built.
        String server = System.getProperty("sonic.server");
        int start = url == null ? -1 : url.indexOf("://");
        if (TextUtils.isEmpty(server) || start < 0) {
            return url;
        }
        int end = url.indexOf('/', start + 3);
        return server + (end < 0 ? "" : url.substring(end));
    }

    public static DetailPageCallbacks getActivity() {
        return activity;
    }

    public static void setActivity(SonicActivity activity) {
        // The argument is stored through its DetailPageCallbacks type in a static field and stays
        // referenced until another call replaces it.
        Config.activity = activity;
    }

    /**
     * Synchronized so that concurrent first calls cannot interleave their read and assignment of
     * the cached field. readChannelFile never returns an empty string, so the asset is read only
     * on the first call.
     */
    public static synchronized String getChannel() {
        if (TextUtils.isEmpty(channel)) {
            channel = readChannelFile(appContext);
        }
        return channel;
    }

    public static void setIgnoreUpdateVersion(String versionCode) {
        SharedPreferences.Editor builder = appContext.getSharedPreferences("com.brarofen.sonic.config.local", Context.MODE_MULTI_PROCESS).edit();
        builder.putString("key_ignore_update_version", versionCode);
        // The condition is never true, so the editor is always applied directly.
        if (!TextUtils.isEmpty(null)) {
            ioExecutor.execute(new CommitAndBroadcastTask(builder, null));
            return;
        }
        builder.apply();
    }

    public static String getIgnoreUpdateVersion() {
        SharedPreferences sharedPreferences = appContext.getSharedPreferences("com.brarofen.sonic.config.local", Context.MODE_MULTI_PROCESS);
        // Returns an empty string until setIgnoreUpdateVersion has stored a value.
        return sharedPreferences.getString("key_ignore_update_version", "");
    }

    /**
     * Lookup order is the in-memory field, then the stored "first_source" key, then the channel
     * asset. Once the asset value is saved, later launches return the stored value even if
     * channel.mf changes.
     */
    public static synchronized String getFirstSource() {
        if (TextUtils.isEmpty(firstSource)) {
            firstSource = appContext.getSharedPreferences("com.brarofen.sonic.config.local", Context.MODE_MULTI_PROCESS)
                    .getString("first_source", "");
            if (TextUtils.isEmpty(firstSource)) {
                firstSource = readChannelFile(appContext);
                SharedPreferences.Editor builder = appContext.getSharedPreferences("com.brarofen.sonic.config.local", Context.MODE_MULTI_PROCESS).edit();
                builder.putString("first_source", firstSource);
                if (!TextUtils.isEmpty(null)) {
                    ioExecutor.execute(new CommitAndBroadcastTask(builder, null));
                } else {
                    builder.apply();
                }
            }
        }
        return firstSource;
    }

    public static synchronized String getBuildChannel() {
        if (TextUtils.isEmpty(buildChannel)) {
            buildChannel = readChannelFile(appContext);
        }
        return buildChannel;
    }

    /**
     * Only the first line of the asset is used. A missing asset, a read error or an empty first
     * line all yield "sonic_debug". A failure to close the reader is ignored, so it cannot replace
     * the value already returned.
     */
    private static String readChannelFile(Context context) {
        AssetManager ast = context.getAssets();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(ast.open("channel.mf")));
            String channel = reader.readLine();
            // readLine returns null for an empty asset, and isEmpty treats that like an empty
            // line.
            if (TextUtils.isEmpty(channel)) {
                return "sonic_debug";
            } else {
                return channel;
            }

        } catch (IOException e) {
            return "sonic_debug";
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException localIOException) {
            }
        }
    }

    public static long getCreateDate() {
        // Gives 0 until recordFirstLaunch has stored the first-launch time.
        return appContext.getSharedPreferences("com.brarofen.sonic.config.local", Context.MODE_MULTI_PROCESS).getLong("key_create_date", 0);
    }

    /**
     * Acts only while the first-launch flag is unset or true. It stores the current time in
     * milliseconds as the create date, then writes the flag as false, so later calls leave the
     * stored date unchanged.
     */
    public static void recordFirstLaunch() {
        SharedPreferences sharedPreferences = appContext.getSharedPreferences("com.brarofen.sonic.config.local", Context.MODE_MULTI_PROCESS);
        boolean isFirstLaunch = sharedPreferences.getBoolean("key_is_first_launch", true);
        if (isFirstLaunch) {
            long date = System.currentTimeMillis();
            // Each key gets its own editor, applied separately: the date is applied before the
            // flag editor is created.
            SharedPreferences.Editor builder = appContext.getSharedPreferences("com.brarofen.sonic.config.local", Context.MODE_MULTI_PROCESS).edit();
            builder.putLong("key_create_date", date);
            if (!TextUtils.isEmpty(null)) {
                ioExecutor.execute(new CommitAndBroadcastTask(builder, null));
            } else {
                builder.apply();
            }
            builder = appContext.getSharedPreferences("com.brarofen.sonic.config.local", Context.MODE_MULTI_PROCESS).edit();
            builder.putBoolean("key_is_first_launch", false);
            if (!TextUtils.isEmpty(null)) {
                ioExecutor.execute(new CommitAndBroadcastTask(builder, null));
                return;
            }
            builder.apply();
        }
    }

    public static void setNotificationSwitch(boolean enable) {
        SharedPreferences.Editor builder = appContext.getSharedPreferences("com.brarofen.sonic.config.local", Context.MODE_MULTI_PROCESS).edit();
        builder.putBoolean("key_notification_switch", enable);
        if (!TextUtils.isEmpty(null)) {
            ioExecutor.execute(new CommitAndBroadcastTask(builder, null));
            return;
        }
        builder.apply();
    }

    public static boolean isNotificationSwitchOn() {
        SharedPreferences sharedPreferences = appContext.getSharedPreferences("com.brarofen.sonic.config.local", Context.MODE_MULTI_PROCESS);
        // Defaults to true, so notifications count as on until setNotificationSwitch(false) is
        // called.
        return sharedPreferences.getBoolean("key_notification_switch", true);
    }

    public static void setLastLaunchDay(int day) {
        SharedPreferences.Editor builder = appContext.getSharedPreferences("com.brarofen.sonic.config.local", Context.MODE_MULTI_PROCESS).edit();
        builder.putInt("key_last_launch_day", day);
        if (!TextUtils.isEmpty(null)) {
            ioExecutor.execute(new CommitAndBroadcastTask(builder, null));
            return;
        }
        builder.apply();
    }

    public static int getLastLaunchDay() {
        SharedPreferences sharedPreferences = appContext.getSharedPreferences("com.brarofen.sonic.config.local", Context.MODE_MULTI_PROCESS);
        // Defaults to 0 before any setLastLaunchDay call.
        return sharedPreferences.getInt("key_last_launch_day", 0);
    }

}
