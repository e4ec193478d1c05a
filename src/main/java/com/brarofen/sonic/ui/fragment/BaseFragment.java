/*
 * Gives fragments a ready hook, dispatchReady, and registers one network listener per fragment
 * with the shared NetworkMonitor. The monitor's list holds weak references, so the listener lives
 * only as long as this fragment's final field keeps it reachable.
 */
package com.brarofen.sonic.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;

import app.sonic.NetworkMonitor;
import app.sonic.NetworkReconnectListener;

public abstract class BaseFragment extends Fragment {

  /**
   * Set once in onActivityCreated and never reset.
   */
  private boolean activityCreated = false;
  private final NetworkMonitor.NetworkChangeListener fragmentListener = new NetworkReconnectListener(this);

  protected abstract void onReady();

  public abstract void onDismiss();

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    activityCreated = true;
  }

  /**
   * Calls onReady only when the fragment is added and its activity has been created.
   */
  public final void dispatchReady() {
    if (!isAdded()) {
      return;
    }
    if (!activityCreated) {
      return;
    }
    onReady();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    NetworkMonitor monitor = NetworkMonitor.getInstance();
    NetworkMonitor.NetworkChangeListener listener = fragmentListener;
    if (listener != null) {
      // Register the listener once, held weakly.
      synchronized (monitor.listeners) {
        // The scan compares referents by identity, so a second onCreate on the same instance adds
        // no duplicate; cleared entries are not removed here.
        for (int i = 0; i < monitor.listeners.size(); i++) {
          if (monitor.listeners.get(i).get() == listener) {
            return;
          }
        }
        monitor.listeners.add(new WeakReference<NetworkMonitor.NetworkChangeListener>(listener));
      }
    }
  }
}
