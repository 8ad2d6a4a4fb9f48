package com.studio.autoupdate.core;

/**
 * What to download: a key naming the download, the url, and the file to write (null: a file named
 * after the url in the engine's folder).
 */
public class DownloadRequest {
	private String key;
	private String url;
	private String filePath;
	private String mimeType;

	public DownloadRequest(String key, String url) {
		this(key, url, null);
	}

	public DownloadRequest(String key, String url, String filePath) {
		// Nothing is checked here; the engine refuses a null or empty key or url.
		this.key = key;
		this.url = url;
		this.filePath = filePath;
	}

	public String getKey() {
		return key;
	}

	public String getUrl() {
		return url;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getMimeType() {
		return mimeType;
	}

	/**
	 * Returns this for chaining. Null leaves the server's content type to be used.
	 */
	public DownloadRequest setMimeType(String mimeType) {
		this.mimeType = mimeType;
		return this;
	}
}
