package com.brarofen.sonic.ui;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.brarofen.sonic.app.SonicApplication;
import com.brarofen.sonic.ui.activity.SonicActivity;
import com.brarofen.sonic.ui.fragment.DailyRecommendFragment;
import com.brarofen.standin.StandInServer;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import app.sonic.SharedPrefsHolder;

/** Test rule of the screens: the stand-in server on a free port, and the launcher activity started against it. */
public class UiStandIn extends ExternalResource {
  private final TemporaryFolder folder = new TemporaryFolder();
  public StandInServer server;

  @Override
  protected void before() throws Throwable {
    folder.create();
    server = StandInServer.start(0, folder.newFolder("received"));
    System.setProperty("sonic.server", "http://127.0.0.1:" + server.getPort());
    // Statics that outlive one test's application.
    SharedPrefsHolder.preferences = null;
    SonicApplication.recommendModel = null;
    DailyRecommendFragment.getDates().clear();
  }

  @Override
  protected void after() {
    System.clearProperty("sonic.server");
    server.stop();
    folder.delete();
  }

  /** Starts the app as the launcher does. */
  public SonicActivity launch() {
    return Robolectric.buildActivity(SonicActivity.class).setup().get();
  }

  /** Runs the main looper and waits for background work until the condition holds (15 s at most). */
  public static void waitFor(Callable<Boolean> condition) throws Exception {
    long end = System.currentTimeMillis() + 15000;
    while (System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
      if (condition.call()) {
        return;
      }
      Thread.sleep(20);
    }
    fail("timed out");
  }

  /** Waits until the activity shows a view with this id, and returns it. */
  public static View waitShown(final Activity activity, final int id) throws Exception {
    waitFor(new Callable<Boolean>() {
      @Override
      public Boolean call() {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
      }
    });
    return activity.findViewById(id);
  }
}
