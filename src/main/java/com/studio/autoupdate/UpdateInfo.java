package com.studio.autoupdate;

import java.io.Serializable;

/**
 * A version on offer, handed to UpdateDialogActivity under the key "UpdateInfo".
 */
public class UpdateInfo implements Serializable {
	/**
	 * Kept fixed; changing it makes instances serialized with the old value unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/** 1: the update must be taken */
	public int forceUpdate;
	public String desc;
	public String version;
	public String downloadUrl;

	/**
	 * Leaves forceUpdate at 0 and the strings null.
	 */
	public UpdateInfo() {
	}

	public UpdateInfo(String version, String desc, String downloadUrl, int forceUpdate) {
		this.version = version;
		this.desc = desc;
		this.downloadUrl = downloadUrl;
		this.forceUpdate = forceUpdate;
	}
}
