/*
 * Serves as the logging entry point: it builds log model objects for the device, client, package
 * and view, and runs logging tasks on one background thread. Tasks submitted before init() wait in
 * pendingTasks. init() creates the reporter and session, reads the app version, then hands the
 * queue to the executor before it marks itself initialized. Helpers such as sendEvent and
 * buildNormalInfo read the static fields that init() assigns.
 */
package app.sonic;

import android.net.Uri;
import android.text.TextUtils;
import android.view.WindowManager;

import com.squareup.wire.Message;
import com.brarofen.base.utils.SystemUtil;
import com.brarofen.entities.game.GameLiteInfo;
import com.brarofen.log.LogEventModel;
import com.brarofen.log.MuceNetworkType;
import com.brarofen.log.toolkit.model.LaunchPackage;
import com.brarofen.sonic.app.Config;
import com.brarofen.sonic.log.LogEvent;
import com.brarofen.sonic.log.model.NotificationInfo;
import com.brarofen.sonic.log.model.ReadPercentInfo;
import com.brarofen.sonic.log.model.ViewLogInfo;
import com.brarofen.sonic.log.model.packages.ClientInfo;
import com.brarofen.sonic.log.model.packages.DeviceInfo;
import com.brarofen.sonic.log.model.packages.FromInfo;
import com.brarofen.sonic.log.model.packages.NormalInfo;
import com.brarofen.sonic.log.model.packages.PackageInfo;
import com.brarofen.sonic.log.model.packages.ReferInfo;
import com.brarofen.sonic.log.model.packages.ViewInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Stack;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public final class UiStateStore {

  /**
   * With a single worker thread, tasks run one at a time in the order they were submitted, so
   * page-state tasks and log tasks never interleave.
   */
  private static final ExecutorService executor = Executors.newFixedThreadPool(1);
  /**
   * Guarded by the lock on initialized, and only added to while initialized is false.
   */
  private static final List<Runnable> pendingTasks = new ArrayList<Runnable>();
  private static final AtomicBoolean initialized = new AtomicBoolean(false);

  static int versionCode;
  static String versionName;
  static EventReporter reporter;
  static SessionState session;

  // Network type codes: -1 none, 0 mobile, 1 wifi
  static MuceNetworkType getNetworkType() {
    // Any code other than -1, 0 and 1 also maps to NONE.
    switch (NetworkUtils.getNetworkType()) {
      case -1:
        return MuceNetworkType.NONE;
      case 0:
        return MuceNetworkType.MOBILE;
      case 1:
        return MuceNetworkType.WIFI;
      default:
        return MuceNetworkType.NONE;
    }
  }

  static NormalInfo buildNormalInfo() {
    // Screen size is read through the window service; screen_size joins width and height with "*",
    // for example 1080*1920.
    WindowManager windowManager = (WindowManager) Config.getAppContext().getSystemService("window");
    return new NormalInfo.Builder().create_date(Config.getCreateDate())
        .clientInfo(new ClientInfo.Builder().first_source(Config.getFirstSource()).platform("sonic")
            .version_code(versionCode).version_name(versionName)
            .language(Locale.getDefault().getLanguage()).build())
        .deviceInfo(new DeviceInfo.Builder().android_version(SystemUtil.getAndroidVersion())
            .model(SystemUtil.getModel()).is_root(SystemUtil.isRooted()).os("android")
            .sd_size(SystemUtil.getSdCardSize()).sd_rest(SystemUtil.getSdCardFreeSize())
            .rom_version(SystemUtil.getRomVersion())
            .screen_size(SystemUtil.getScreenWidth(windowManager) + "*" + SystemUtil.getScreenHeight(windowManager))
            .brand(SystemUtil.getBrand())
            .build())
        .build();
  }

  static void sendEvent(LogEvent event, Message message) {
    // MessageConverter flattens the message's fields into a string map, and every event sent here
    // uses NORMAL priority.
    HashMap<String, String> params = MessageConverter.toMap(message);
    // reporter is assigned in init(), so this must only run after initialization.
    reporter.logEventWithPriority(event.getEvent(), params, LogEventModel.Priority.NORMAL);
  }

  static String getUriPath(String url) {
    if (url != null)
      return Uri.parse(url).getPath();
    // A null url gives an empty string rather than null; otherwise only the path of the parsed URI
    // is kept, without the query.
    return "";
  }

  public static void init() {
    if (!initialized.get()) {
      synchronized (initialized) {
        LogConfigProvider provider = new LogConfigProvider();

        reporter = LogReporterRegistry.getOrCreateReporter(Config.getAppContext(), provider);
        session = new SessionState();
        versionCode = SystemUtil.getVersionCode(Config.getAppContext());
        versionName = SystemUtil.getVersionName(Config.getAppContext());

        // Queued tasks are handed to the executor before initialized is set, and submit() checks
        // that flag under the same lock, so any later task lands behind them in the single-thread
        // queue.
        if (!pendingTasks.isEmpty()) {
          for (Runnable r : pendingTasks)
            executor.execute(r);
          pendingTasks.clear();
        }
        // The flag is set last, so submit() keeps queuing until the reporter, the session and both
        // version fields are assigned.
        initialized.set(true);
      }
    }
  }

  public static EventReporter getReporter() {
    return reporter;
  }


  public static void logApplicationStart() {
    submit(new ActiveReporter());
  }

  public static void logLaunchPackage(LaunchPackage launchPackage) {
    submit(new AppStartTask(launchPackage));
  }

  public static void logPackage(String url, com.brarofen.sonic.log.model.packages.PackageInfo info) {
    submit(new PageShowTask(url, info));
  }

  public static void logNotification(NotificationInfo info) {
    submit(new NotificationTask(info));
  }

  public static void logView(ViewLogInfo info) {
    submit(new ClickLogTask(info));
  }

  public static void logReadPercent(ReadPercentInfo info) {
    submit(new ReadPercentTask(info));
  }

  /**
   * Page-state changes go through the same queue as log events, so they take effect in order
   * relative to the log calls around them.
   */
  public static void pushPageState() {
    submit(new PushStateTask());
  }

  public static void popPageState() {
    submit(new PopStateTask());
  }

  // Runs the task right away once initialized, otherwise queues it for init()
  private static void submit(Runnable runnable) {
    // The unlocked check is the common path. The locked recheck covers the case where init()
    // finishes between the first check and the queuing, which would otherwise leave the task stuck
    // in pendingTasks.
    if (initialized.get()) {
      executor.execute(runnable);
    } else {
      synchronized (initialized) {
        if (initialized.get())
          executor.execute(runnable);
        else
          pendingTasks.add(runnable);
      }
    }
  }


  /**
   * Created in init(); it holds the last page, stacks of page names and FromInfo values, and the
   * current from and refer info.
   */
  static final class SessionState {
    String lastPage;
    Stack<String> pageStack = new Stack<String>();
    Stack<FromInfo> fromStack = new Stack<FromInfo>();
    FromInfo fromInfo;
    ReferInfo referInfo;

    /**
     * Compares only the text before the first "#": "a#1" and "a#2" count as the same page. A null
     * on either side never counts as the same page.
     */
    static boolean samePage(String previous, String current) {
      if (previous != null && current != null) {
        String[] previousArray = previous.split("#");
        String[] currentArray = current.split("#");
        return TextUtils.equals(previousArray[0], currentArray[0]);
      }

      return false;
    }
  }

  public static PackageInfo buildPackageInfo(GameLiteInfo packageGeneralInfo) {
    PackageInfo.Builder builder = new PackageInfo.Builder();
    // A null game leaves both fields unset instead of failing, which yields an empty PackageInfo.
    if (packageGeneralInfo != null) {
      builder.package_name(packageGeneralInfo.getPackageName());
      builder.package_title(packageGeneralInfo.getTitle());
    }

    return builder.build();
  }

  public static NotificationInfo buildNotificationInfo(String type) {
    NotificationInfo.Builder builder = new NotificationInfo.Builder();
    builder.type(type);
    return builder.build();
  }


  /**
   * The view name and element go into a nested ViewInfo, and the app passes through
   * buildPackageInfo, so a null app still yields a complete log entry.
   */
  public static ViewLogInfo buildViewLogInfo(ViewInfo.Element element, String viewName, GameLiteInfo app) {
    ViewLogInfo.Builder viewLogInfoBuilder = new ViewLogInfo.Builder();
    ViewInfo.Builder viewInfoBuilder = new ViewInfo.Builder();
    viewInfoBuilder.name(viewName);
    viewInfoBuilder.element(element);
    viewLogInfoBuilder.viewPackage(viewInfoBuilder.build());
    viewLogInfoBuilder.packageInfo(buildPackageInfo(app));
    return viewLogInfoBuilder.build();
  }
}
