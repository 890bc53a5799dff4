/*
 * Describes one video download as a row of the xUtils table DownLoadTask. DownloadManager creates
 * these rows, updates them one column at a time and queries them by state, course id, URL or
 * VideoId. Progress is kept as raw byte counts and state as one of the DownloadConfig codes. The
 * course fields let tasks be grouped per course into CourseSummary objects.
 */
package com.example.zyh.sxymiaocai.download;

import com.example.zyh.sxymiaocai.util.SizeFormatter;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name="DownLoadTask")
public class DownLoadTask implements Serializable{

	@Column(name="VideoName")
	private String videoName;

	@Column(name="down")
	private boolean down;

	//服务器原始文件地址
	@Column(name="downUrl")
	private String downUrl;

	@Column(name="sha1")
	private String sha1;

	/**
	 * Primary key of the table. removeTask matches rows on URL plus stored name rather than on
	 * this key, while isPauseTask looks the row up by it.
	 */
	@Column(name="VideoId",isId = true)
	public int VideoId;


	@Column(name="videoPath")
	private String videoPath;

	@Column(name="message")
	private String message;

	/**
	 * Bytes written so far. DownloadManager.updateDownSize adds each chunk to this value rather
	 * than replacing it, and addTask starts it at 0.
	 */
	@Column(name="downSize")
	private long downSize;

	@Column(name="downSizeFormat")
	private String downSizeFormat;

	@Column(name="totalsize")
	private long totalsize;

	@Column(name="totalSizeFormat")
	private String totalSizeFormat;

	/**
	 * Holds one of the DownloadConfig STATE_ codes, which TaskState turns into a display label.
	 */
	@Column(name="state")
	private int state;

	@Column(name="speed")
	private String speed;

	@Column(name = "time")
	private long time;


	@Column(name = "courseName")
	private String courseName;


	@Column(name = "courseid")
	private int courseid;

	@Column(name = "logo")
	private String logo;

	/**
	 * Has no Column annotation, so it lives only in memory for list selection and is never stored.
	 */
	private boolean checked;

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public int getCourseid() {
		return courseid;
	}

	public void setCourseid(int courseid) {
		this.courseid = courseid;
	}

	public long getDownSize() {
		return downSize;
	}

	public long getTotalsize() {
		return totalsize;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getSha1() {
		return sha1;
	}

	public void setSha1(String sha1) {
		this.sha1 = sha1;
	}

	public void setDownSize(long downSize) {
		this.downSize = downSize;
	}

	public void setTotalsize(long totalsize) {
		this.totalsize = totalsize;
	}

	/**
	 * Formatted from downSize by SizeFormatter on every call, so it follows the raw count rather
	 * than the downSizeFormat column.
	 */
	public String getDownSizeFormat() {
		return SizeFormatter.format(downSize);
	}

	/**
	 * Derived from totalsize in the same way, so it reads as zero bytes until updateTotalSize has
	 * run.
	 */
	public String getTotalSizeFormat() {
		return SizeFormatter.format(totalsize);
	}

	public String getVideoPath() {
		return videoPath;
	}

	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getDownUrl() {
		return downUrl;
	}

	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}

	public String getSpeed() {
		return speed;
	}

	public void setSpeed(String speed) {
		this.speed = speed;
	}

	public int getVideoId() {
		return VideoId;
	}

	public void setVideoId(int videoId) {
		VideoId = videoId;
	}

	public String getVideoName() {
		return videoName;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public boolean isDown() {
		return down;
	}

	public void setDown(boolean down) {
		this.down = down;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
	
	
}
