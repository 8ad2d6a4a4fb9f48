/*
 * Supplies the download engine's settings from the device's current connection. It maps the
 * NetworkUtils type string to a NetType, picks a smaller read buffer on 2G, and reports proxy use
 * and availability through NetworkUtils. Threads, retries, progress interval, resume support and
 * headers are fixed values.
 */
package com.studio.autoupdate;

import android.content.Context;

import com.studio.autoupdate.download.BaseDownloadConfig;
import com.studio.autoupdate.download.NetType;

import java.util.Hashtable;

public class AppDownloadConfig extends BaseDownloadConfig {
	private Context context;

	public AppDownloadConfig (Context context){
		this.context=context;
	}

	@Override
	public NetType getNetType() {
		String netType= NetworkUtils.getNetworkType(context);
		// Anything other than wifi, 3G or 2G becomes UNKNOWN, and that includes having no active
		// network.
		if(NetworkUtils.NetworkTypeNames.WIFI.equals(netType)) return NetType.WIFI;
		if(NetworkUtils.NetworkTypeNames.G3.equals(netType)) return NetType.G3;
		if(NetworkUtils.NetworkTypeNames.G2.equals(netType)) return NetType.G2;
		return NetType.UNKNOWN;
	}

	@Override
	public int getBufferSize() {
		// A 2G connection gets an 8192-byte buffer and every other type gets 32768; the network
		// type is read again on each call.
		return isG2Network()?8192:32768;
	}

	@Override
	public int getThreadCount() {
		return 2;
	}

	@Override
	public boolean isCmwapProxy() {
		return NetworkUtils.isCmwapProxy(context);
	}

	@Override
	public long getProgressInterval() {
		return 500l;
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
		return 2;
	}

	@Override
	public boolean isNetworkAvailable() {
		return NetworkUtils.isNetworkAvailable(context);
	}

	private boolean isG2Network() {
		return getNetType()== NetType.G2;
	}

	@Override
	public Hashtable<String, String> getHeaders() {
		return new Hashtable<String, String>();
	}

	@Override
	public boolean isSilent() {
		return false;
	}

}
