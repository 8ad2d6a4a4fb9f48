package com.studio.autoupdate.download;

import java.util.Hashtable;

/**
 * Settings the download engine reads before each download.
 */
public interface DownloadConfig {

	NetType getNetType();

	/** bytes read from the connection at a time */
	int getBufferSize();

	/** how many downloads run at the same time */
	int getThreadCount();

	/** whether the network is cmwap (2G through the operator's proxy) */
	boolean isCmwapProxy();

	/** least time between two progress reports, in ms */
	long getProgressInterval();

	/** whether a broken download goes on from where it stopped */
	boolean isResumeSupported();

	/** whether a finished file is downloaded again */
	boolean isForceDownload();

	/** how many times a failed connection is tried again */
	int getMaxRetry();

	/**
	 * Checked before each start. False fails the start with onError, and no request is made.
	 */
	boolean isNetworkAvailable();

	/** extra request headers */
	Hashtable<String, String> getHeaders();

	boolean isSilent();
}
