/*
 * Handles every broadcast in two stages. First, it starts a recommend or leaderboard fetch through
 * RecommendCache whenever that cache reports it is due, whatever the intent's action. It then
 * branches on the action. A connectivity change is passed to every listener still alive in
 * NetworkMonitor's weak-reference list. The alarm push action starts a recommend fetch with a
 * callback, subject to conditions on the foreground task and the notification switch.
 */
package com.brarofen.sonic.app;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.sonic.NetworkMonitor;
import app.sonic.RecommendCache;
import app.sonic.RecommendLoadCallback;

public class SonicReceiver extends BroadcastReceiver {
	
	@Override
    public void onReceive(Context context, Intent intent) {
	    // These checks sit before the action test, so any action this receiver is registered for
	    // can trigger the fetches.
	    if (RecommendCache.shouldUpdateRecommend()) {
	    	RecommendCache.fetchRecommend(null);
	    }
	    
	    if (RecommendCache.shouldUpdateLeaderboard()) {
	    	RecommendCache.fetchLeaderboard(null);
	    }
	    
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
	        // Listeners are notified only when the intent carries network info; without it,
	        // nothing is dispatched.
	        NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
	        
	        if (networkInfo != null) {
	        	NetworkMonitor networkMonitor = NetworkMonitor.getInstance();
	        	List<WeakReference<NetworkMonitor.NetworkChangeListener>> listenerRefs = new ArrayList<>();
	        	// Iterate over a snapshot so listeners can be added or removed meanwhile.
	        	synchronized (networkMonitor.listeners) {
	        		listenerRefs.addAll(networkMonitor.listeners);
	        	}
	        	for (WeakReference<NetworkMonitor.NetworkChangeListener> listenerRef : listenerRefs) {
					NetworkMonitor.NetworkChangeListener listener = listenerRef.get();
					// A listener already collected leaves a cleared reference, which is skipped
					// here.
					if (listener != null) {
						listener.onNetworkChanged(networkInfo);
					}
				}
	        }
		} else if ("sonic.intent.action.ALARM_PUSH".equals(intent.getAction())) {
	        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	        // Only the top running task is requested. The app counts as foregrounded when that
	        // task's top activity has this app's package name; an empty list or a different
	        // package counts as background.
	        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
	        ActivityManager.RunningTaskInfo taskInfo = runningTaskInfos.isEmpty() ? null : runningTaskInfos.get(0);
	        String packageName = taskInfo == null ? null : taskInfo.topActivity.getPackageName();
	        boolean isForegrounded = false;
	        if (!TextUtils.isEmpty(packageName) && packageName.equals(context.getPackageName())) {
	        	isForegrounded = true;
	        }
	        // The alarm-triggered fetch runs, with a callback, only while the app is not in the
	        // foreground and notifications are switched on.
	        if (!isForegrounded && Config.isNotificationSwitchOn()) {
	        	RecommendCache.fetchRecommend(new RecommendLoadCallback(this));
	        }
		}
    }
}
