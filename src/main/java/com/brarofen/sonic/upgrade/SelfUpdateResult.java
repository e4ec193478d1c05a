/*
 * Serializable result of a self-update check that holds the new version, download path, title
 * texts, update log, APK size and priority. Every string field starts as "" and the size starts at
 * 0.
 */
package com.brarofen.sonic.upgrade;

import java.io.Serializable;

public class SelfUpdateResult implements Serializable {

	private String update = "";
	private String path = "";
	private String version = "";
	private String update_title = "";
	private String update_sub_title = "";
	private String update_log = "";
	private long apk_size = 0L;
	private String priority = "";

	private static final String UPDATE_YES = "yes";

	public boolean hasUpdate() {
		// The comparison ignores case, so "yes" and "YES" both mean an update is available; any
		// other value, null included, means none.
		return UPDATE_YES.equalsIgnoreCase(update);
	}

	public String getPath() {
		return path;
	}

	public String getVersion() {
		return version;
	}

	public String getUpdateTitle() {
		return update_title;
	}

	public String getUpdateSubTitle() {
		return update_sub_title;
	}

	public String getUpdateLog() {
		return update_log;
	}

	public long getApkSize() {
		return apk_size;
	}

	public String getPriority() {
		return priority;
	}
}
