/*
 * Holds one course's entry in the downloads list: its id, name and logo, plus two counters.
 * DownloadManager.getCourse fills the counters by counting that course's stored tasks. Tasks in
 * STATE_COMPLETED add to down, and tasks in any other state add to downing. checked carries a list
 * selection flag.
 */
package com.example.zyh.sxymiaocai.download;

public class CourseSummary {

    private String coursename;

    private int courseid;

    /**
     * 正在下载任务总数
     */
    private int downing;
    /**
     * 下载完成总数
     */
    private int down;


    private String logo;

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

    public String getCoursename() {
        return coursename;
    }

    public void setCoursename(String coursename) {
        this.coursename = coursename;
    }

    public int getCourseid() {
        return courseid;
    }

    public void setCourseid(int courseid) {
        this.courseid = courseid;
    }

    public int getDowning() {
        return downing;
    }

    public void setDowning(int downing) {
        this.downing = downing;
    }

    public int getDown() {
        return down;
    }

    public void setDown(int down) {
        this.down = down;
    }
}
