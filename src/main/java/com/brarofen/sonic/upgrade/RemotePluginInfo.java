/*
 * Serializable holder for a remote plugin upgrade offer: whether to upgrade, its name, version,
 * size, download URL, MD5, silent flag and update log, each exposed read-only through a getter.
 */
package com.brarofen.sonic.upgrade;

import java.io.Serializable;

public class RemotePluginInfo implements Serializable {

	private boolean upgrade;

	/** 升级版本名称 **/
	private String name;

	/** 升级版本号 **/
	private int version;

	/** 升级的文件大小 **/
	private long size;

	/** 下载地址 **/
	private String url;

	/** 升级文件的md5值 **/
	private String md5;

	/** 是否静默更新 **/
	private boolean silent;

	/** 更新日志 **/
	private String update_log;

	public boolean isUpgrade() {
		return upgrade;
	}

	public String getName() {
		return name;
	}

	public int getVersion() {
		return version;
	}

	public long getSize() {
		return size;
	}

	public String getUrl() {
		return url;
	}

	public String getMd5() {
		return md5;
	}

	public boolean isSilent() {
		return silent;
	}

	public String getUpdate_log() {
		return update_log;
	}

}
