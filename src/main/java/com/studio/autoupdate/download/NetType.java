package com.studio.autoupdate.download;

/**
 * Kind of connection a download runs over.
 */
public enum NetType {
	/**
	 * Declaration order sets ordinal() and compareTo; inserting or reordering constants changes
	 * both.
	 */
	WIFI, G3, G2, UNKNOWN
}
