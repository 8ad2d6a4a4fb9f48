/*
 * Backs the download engine with the SQLite store through DownloadDataProxy and configures it with
 * AppDownloadConfig, both built on the service's base context.
 */
package com.studio.autoupdate;

import com.studio.autoupdate.download.DownloadConfig;
import com.studio.autoupdate.download.DownloadStore;

public class DownloadService extends BaseDownloadService {

	@Override
	protected DownloadStore createDownloadStore() {
		return new DownloadDataProxy(getBaseContext());
	}

	@Override
	protected DownloadConfig createDownloadConfig() {
		return new AppDownloadConfig(getBaseContext());
	}

}
