/*
 * Sets up the process when the application is created, in an order where each step needs the ones
 * before it. The context is handed to AppContextHolder and Config before Config.recordFirstLaunch,
 * which reads preferences through that context. Logging, crash handling, the UDID and the alarm
 * service start next, then the image manager, the package-change receiver and the download
 * controller. A startup task is posted to the main thread five seconds later. Static fields expose
 * the instance and the image loader; onLowMemory clears the loader's memory cache.
 */
package com.brarofen.sonic.app;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import com.brarofen.base.services.AlarmService;
import com.brarofen.image.view.AsyncImageView;
import com.brarofen.sonic.http.model.GameLeaderboardModel;
import com.brarofen.sonic.http.model.RecommendModel;
import com.brarofen.sonic.plugin.bridge.BasePluginApplication;
import com.brarofen.sonic.plugin.bridge.FunctionProvider;
import com.brarofen.sonic.plugin.bridge.PlatformProvider;
import com.brarofen.sonic.service.SonicAlarmService;
import com.brarofen.udid.UDIDUtil;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import app.sonic.AppContextHolder;
import app.sonic.BridgeLogFunction;
import app.sonic.CrashHandler;
import app.sonic.DownloadController;
import app.sonic.ImageLoaderConfig;
import app.sonic.ImageManager;
import app.sonic.ImageManagerProvider;
import app.sonic.PackageMonitor;
import app.sonic.SonicStartupTask;
import app.sonic.StoragePaths;
import app.sonic.UiStateStore;
import app.sonic.ViewLogTags;

public class SonicApplication extends BasePluginApplication {
    /**
     * Assigned in onCreate, so getInstance returns null before the application has been created.
     */
    private static SonicApplication instance = null;
    private static ImageManager imageLoader;

    public static GameLeaderboardModel gameLeaderboardModel;
    public static RecommendModel recommendModel;
    public Handler handler;
    public PackageMonitor packageMonitor;
    public DownloadController downloadManager;
    public AtomicBoolean startedFlag = new AtomicBoolean(false);

    /**
     * Lazily builds a loader if asked before onCreate has run; it needs Config's context, so
     * setAppContext must have been called. onCreate replaces the field with its own instance.
     */
    public static synchronized ImageManager getImageLoader() {
        if (imageLoader == null) {
            imageLoader = new ImageManager(Config.getAppContext(), new AppImageLoaderConfig());
        }

        return imageLoader;
    }

    public SonicApplication() {
        this.handler = new Handler(Looper.getMainLooper());
    }

    public static SonicApplication getInstance() {
        return instance;
    }

    public void onCreate() {
        super.onCreate();
        instance = this;
        // The log function is registered only when a platform implementation is present.
        if (PlatformProvider.getImpl() != null) {
            FunctionProvider.setFunction("function_log", new BridgeLogFunction());
        }
        AppContextHolder.setContext(this.getApplicationContext());
        AppContextHolder.clearDebug();
        Config.setAppContext(this.getApplicationContext());
        Config.recordFirstLaunch();
        // Usage logs: the v1 store and sender, the v3 view logging, the crash handler and the UDID.
        UiStateStore.init();
        UiStateStore.logApplicationStart();
        ViewLogTags.init(this);
        CrashHandler.install();
        UDIDUtil.getUdid(this);
        AlarmService.start(this, "APPLICATION_START", SonicAlarmService.class);
        imageLoader = new ImageManager(this.getApplicationContext(), new AppImageLoaderConfig());
        AsyncImageView.setImageManagerHolder(new ImageManagerProvider(this));
        this.packageMonitor = new PackageMonitor();
        IntentFilter packageFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        // Package broadcasts carry a package: data URI, and a filter with no data scheme would not
        // match them, so without this line the receiver would not get added, removed or replaced
        // events.
        packageFilter.addDataScheme("package");
        registerReceiver(this.packageMonitor.packageReceiver, packageFilter);
        this.downloadManager = new DownloadController();
        // Downloads: task store, notifications, connectivity and package listeners; resumes the
        // tasks that were running.
        this.downloadManager.init();
        // Delayed by 5000 ms so that its work starts after the first screen's setup, on the main
        // looper handler built in the constructor.
        this.handler.postDelayed(new SonicStartupTask(this), 5000L);

    }

    public void onLowMemory() {
        if (imageLoader != null) {
            // Empties the whole memory cache at once, not a share of it, then lets the superclass
            // do its own low-memory handling.
            imageLoader.memoryCache.cache.evictAll();
        }

        super.onLowMemory();
    }

    public String getPluginName() {
        return "sonic_plugin";
    }

    public static final class AppImageLoaderConfig implements ImageLoaderConfig {
        /**
         * Resolves to the shared app directory name followed by an "image" subdirectory.
         */
        private static final String imageDir = StoragePaths.appDirName + File.separator + "image";

        private AppImageLoaderConfig() {
        }

        @Override
        public final Context getContext() {
            // Each getter reads Config's static context, so Config.setAppContext must have run
            // before the loader uses this config.
            return Config.getAppContext();
        }

        @Override
        public final String getImageDir() {
            return imageDir;
        }

        @Override
        public final Resources getResources() {
            return Config.getAppContext().getResources();
        }

        @Override
        public final int getMemoryCacheSize() {
            float memoryPercent = 0.15F;
            int memoryCacheSize = 0;
            ActivityManager activityManager = (ActivityManager) Config.getAppContext().getSystemService(ACTIVITY_SERVICE);
            // getMemoryClass is in megabytes, so multiplying by 1048576 converts it to bytes. A 64
            // MB memory class gives 67108864 bytes, and 15% of that rounds to about 10066330 bytes
            // for the memory cache.
            memoryCacheSize = 1048576 * activityManager.getMemoryClass();
            memoryCacheSize = Math.round((float) memoryCacheSize * memoryPercent);
            return memoryCacheSize;
        }

    }
}
