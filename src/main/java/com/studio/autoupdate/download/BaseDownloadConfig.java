/*
 * Fixed answers for every setting, none of them read from the device or network; DownloadEngine
 * uses them until setConfig replaces them.
 */
package com.studio.autoupdate.download;

import java.util.Hashtable;

/**
 * Plain defaults: 16 KB buffer, one download at a time, resume on, one retry.
 */
public class BaseDownloadConfig implements DownloadConfig {

	public BaseDownloadConfig() {
	}

	@Override
	public NetType getNetType() {
		return NetType.UNKNOWN;
	}

	@Override
	public int getBufferSize() {
		return 16384;
	}

	@Override
	public int getThreadCount() {
		return 1;
	}

	@Override
	public boolean isCmwapProxy() {
		return false;
	}

	@Override
	public long getProgressInterval() {
		// The engine stores and reports progress at most once a second.
		return 1000l;
	}

	@Override
	public boolean isResumeSupported() {
		return true;
	}

	@Override
	public boolean isForceDownload() {
		return false;
	}

	@Override
	public int getMaxRetry() {
		// With 1, the engine tries each download at most twice.
		return 1;
	}

	@Override
	public boolean isNetworkAvailable() {
		// Always true, so the engine's network check never stops a download under these defaults.
		return true;
	}

	@Override
	public Hashtable<String, String> getHeaders() {
		// A new empty table is returned on each call, so the engine sends no extra headers.
		return new Hashtable<String, String>();
	}

	@Override
	public boolean isSilent() {
		return false;
	}
}
