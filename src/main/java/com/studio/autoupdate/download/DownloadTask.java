/*
 * Mutable record of one download that DownloadEngine writes to the store at each state change and,
 * throttled, while reading. The setters check nothing, so the engine is what keeps the path, size
 * and byte count consistent with the file on disk.
 */
package com.studio.autoupdate.download;

/**
 * One download as the store keeps it. ext1 holds the url it comes from.
 */
public class DownloadTask {

	/**
	 * The engine moves a task from WAITING to DOWNLOADING and then to FINISHED, PAUSED or FAILED.
	 * Only FINISHED makes isFinished true and makes resume skip the task.
	 */
	public static final int STATE_WAITING = 0;
	public static final int STATE_DOWNLOADING = 1;
	public static final int STATE_PAUSED = 2;
	public static final int STATE_FINISHED = 3;
	public static final int STATE_FAILED = 4;

	/**
	 * Set from the value store.insert returns; the engine deletes the record by this id.
	 */
	private long id;
	private String filePath;
	private String fileName;
	/**
	 * 0 for a new or restarted task, -1 while the server gave no length, and the real byte count
	 * once a download completes.
	 */
	private long fileSize;
	/**
	 * Bytes already in the file, which is also the offset a resumed download asks for.
	 */
	private long haveRead;
	private String mimeType;
	private int state;
	/**
	 * The engine finds a record by this key through the store query "key = ?".
	 */
	private String key;
	private int classId;
	private String ext1;
	private String ext2;
	private String ext3;
	private String ext4;
	private String ext5;

	public DownloadTask() {
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public long getHaveRead() {
		return haveRead;
	}

	public void setHaveRead(long haveRead) {
		this.haveRead = haveRead;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getClassId() {
		return classId;
	}

	public void setClassId(int classId) {
		this.classId = classId;
	}

	public String getExt1() {
		return ext1;
	}

	public void setExt1(String ext1) {
		this.ext1 = ext1;
	}

	public String getExt2() {
		return ext2;
	}

	public void setExt2(String ext2) {
		this.ext2 = ext2;
	}

	public String getExt3() {
		return ext3;
	}

	public void setExt3(String ext3) {
		this.ext3 = ext3;
	}

	public String getExt4() {
		return ext4;
	}

	public void setExt4(String ext4) {
		this.ext4 = ext4;
	}

	public String getExt5() {
		return ext5;
	}

	public void setExt5(String ext5) {
		this.ext5 = ext5;
	}
}
