/*
 * Keeps the download queue in an xUtils database and manages each task's file on disk. addTask
 * stores a task as queued and starts DownLoadService. getTask returns a queued row, and the update
 * methods save progress one column at a time. Every update method except updateTotalSize also
 * posts a DownloadEvent on EventBus. The remaining methods query tasks by course or state and
 * delete rows and files. Database errors are printed and swallowed, so callers receive null, false
 * or an empty list instead of an exception.
 */
package com.example.zyh.sxymiaocai.download;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.example.zyh.sxylibrary.util.PreferenceHelper;
import com.example.zyh.sxymiaocai.SXYApplication;
import com.example.zyh.sxymiaocai.ui.service.DownLoadService;
import com.example.zyh.sxymiaocai.util.Base64Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

public class DownloadManager {

    private Intent serviceIntent;
    /**
     * This is the shared config from DownloadConfig. The constructor renames its database, so all
     * managers end up using the name set by the most recently built one.
     */
    private DbManager.DaoConfig daoConfig = DownloadConfig.getConfig();

    private Context context = SXYApplication.appContext;

    private PreferenceHelper prefs = new PreferenceHelper(context);
    /**
     * Phone number read from preferences. It names both the per-user database and the per-user
     * folder under MIAOCAI_DIR, and is only assigned when the stored value is not empty.
     */
    private String userPhone;
    public DownloadManager() {
        String phone = prefs.getData("phone");
        if(!"".equals(phone)){
            userPhone = phone;
        }
        daoConfig.setDbName("downvideo"+userPhone);
        daoConfig.setDbVersion(1);

    }

    private void startDownloadService() {
        // The Intent is built once and reused. Calling startService again on a running service
        // does not create a second instance.
        if(serviceIntent == null)  serviceIntent = new Intent(context, DownLoadService.class);
        context.startService(serviceIntent);
    }

    public void addTask(String videoUrl, String videoName,int courseid,String courseName,String logo){
        // A null or empty URL stops here with a toast, and no record or file is written.
        if(videoUrl == null || "".equals(videoUrl)){
            Toast.makeText(context,"该视频资源有问题",Toast.LENGTH_SHORT).show();
            return;
        }
        DownLoadTask task = new DownLoadTask();
        task.setDownUrl(videoUrl);
        task.setDown(true);
        task.setDownSize(0);
        task.setTotalsize(0);
        task.setState(DownloadConfig.STATE_QUEUED);
        task.setSpeed("0 k/s");
        // The stored name is the Base64 of the title with a suffix appended. videoName and
        // courseName must be non-null, because getBytes is called on both.
        task.setVideoName(Base64Util.encode(videoName.getBytes())+".xxxx");
        task.setTime(System.currentTimeMillis());
        task.setCourseid(courseid);
        task.setCourseName(courseName);
        task.setLogo(logo);
        // Slashes in Base64 output would add directory levels, so they are replaced: with '-' in
        // the course folder name and with '*' in the file name.
        String baseCourseName = Base64Util.encode(courseName.getBytes()).replaceAll("/","-");
        String dir = SXYApplication.MIAOCAI_DIR + "/" + userPhone + "/" +baseCourseName;
        File folder = new File(dir);
        if(!folder.exists()){
            folder.mkdirs();
        }
        String path = Base64Util.encode(videoName.getBytes()).replaceAll("/","*");
        File file = new File(dir,path);
        task.setVideoPath(file.getAbsolutePath());
        // Drops any earlier row with the same URL and stored name, together with the file at this
        // same path. Re-adding a video therefore starts again from an empty file instead of
        // duplicating the row.
        removeTask(task,true);
        if(!file.exists()){
            // If the empty file cannot be created, the task is not saved and the service is not
            // started.
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }
        try {
            x.getDb(daoConfig).save(task);
        } catch (DbException e) {
            e.printStackTrace();
        }
        startDownloadService();
    }

    /**
     * Groups every stored task by course id in one pass. The first task of a course creates its
     * summary, taking name and logo from that task, and later tasks only bump a counter. Example:
     * tasks for course 7 in states 116, 112 and 113 give down 1 and downing 2.
     */
    public List<CourseSummary> getCourse(){
        List<CourseSummary> courses = new ArrayList<CourseSummary>();
        try {
            List<DownLoadTask> tasks = x.getDb(daoConfig).findAll(DownLoadTask.class);
            if(tasks != null){
                for(DownLoadTask task:tasks){
                    int courseid = task.getCourseid();
                    int state = task.getState();
                    boolean isNewCourse = true;
                    // Scans all summaries built so far, so the cost grows with the number of tasks
                    // times the number of courses.
                    for(CourseSummary course:courses){
                        if(course.getCourseid() == courseid){
                            if(state == DownloadConfig.STATE_COMPLETED){
                                course.setDown(course.getDown()+1);
                            }else{
                                course.setDowning(course.getDowning() + 1);
                            }
                            isNewCourse = false;
                        }
                    }
                    if(isNewCourse){
                        CourseSummary course = new CourseSummary();
                        course.setCourseid(task.getCourseid());
                        course.setCoursename(task.getCourseName());
                        course.setLogo(task.getLogo());
                        if(state == DownloadConfig.STATE_COMPLETED){
                            course.setDown(1);
                        }else{
                            course.setDowning(1);
                        }
                        courses.add(course);
                    }
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return courses;
    }

    public boolean isTaskExist(String url){
        boolean exists = false;
        try {
            DownLoadTask task = x.getDb(daoConfig).selector(DownLoadTask.class).where("downUrl","=",url).findFirst();
            if(task != null){
                exists = true;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return exists;
    }

    /**
     * Saves only the state column, then posts the event even if the save failed, so listeners see
     * the in-memory value.
     */
    public void updateState(DownLoadTask task,int state){
        task.setState(state);
        try {
            x.getDb(daoConfig).update(task,"state");
        } catch (DbException e) {
            e.printStackTrace();
        }
        EventBus.getDefault().post(new DownloadEvent(120,task));
    }

    public void updateSpeed(DownLoadTask task,String speed){
        task.setSpeed(speed);
        try {
            x.getDb(daoConfig).update(task,"speed");
        } catch (DbException e) {
            e.printStackTrace();
        }
        EventBus.getDefault().post(new DownloadEvent(191,task));
    }

    /**
     * addedSize is a delta, not a total. Calls with 4096 and then 2048 on a new task leave
     * downSize at 6144.
     */
    public void updateDownSize(DownLoadTask task,long addedSize){
        task.setDownSize(task.getDownSize() + addedSize);
        try {
            x.getDb(daoConfig).update(task,"downSize");
        } catch (DbException e) {
            e.printStackTrace();
        }
        EventBus.getDefault().post(new DownloadEvent(192,task));
    }

    /**
     * Saves the size without posting an event, unlike the other update methods.
     */
    public void updateTotalSize(DownLoadTask task,long totalsize){

        task.setTotalsize(totalsize);
        try {
            x.getDb(daoConfig).update(task,"totalsize");
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * findFirst with no ordering returns one queued row, or null when none is queued or the query
     * fails.
     */
    public DownLoadTask getTask(){
        DownLoadTask task = null;
        try {
            task = x.getDb(daoConfig).selector(DownLoadTask.class).where("state","=",DownloadConfig.STATE_QUEUED).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return task;
    }

    /**
     * Deletes by URL plus stored name, so every row matching both is removed, not only the row
     * with this object's VideoId.
     */
    public void removeTask(DownLoadTask task,boolean isremovefile){
        try {
            WhereBuilder wb = WhereBuilder.b("downUrl", "=", task.getDownUrl());
            wb.and("VideoName","=",task.getVideoName());

            x.getDb(daoConfig).delete(DownLoadTask.class,wb);
            if(isremovefile){
                deleteFile(task.getVideoPath());
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    public void deleteFile(String path){
        File file = new File(path);
        if(file.exists()){
            file.delete();
        }
    }
    /**
     * Each task goes through removeTask, so both its row and its file are deleted.
     */
    public void removeCourse(int courseid){
        try {
            WhereBuilder wb = WhereBuilder.b("courseid", "=", courseid);
            List<DownLoadTask> tasks = x.getDb(daoConfig).selector(DownLoadTask.class).where(wb).findAll();
            if(tasks != null){
                for(DownLoadTask task:tasks){
                    removeTask(task,true);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the rows of every unfinished state, paused and failed included, but does not delete
     * their files.
     */
    public void removeInTask(){
        try {
            WhereBuilder wb = WhereBuilder.b("state","<>",DownloadConfig.STATE_COMPLETED);
            x.getDb(daoConfig).delete(DownLoadTask.class,wb);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    /**
     * Empties the table only; files on disk remain.
     */
    public void removeAll(){
        try {
            x.getDb(daoConfig).delete(DownLoadTask.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    public List<DownLoadTask> getTasks(int courseid){
        List<DownLoadTask> tasks = null;
        try {
            tasks = x.getDb(daoConfig).selector(DownLoadTask.class).where("courseid", "=", courseid).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return tasks;
    }
    /**
     * Returns every task whose state is anything other than STATE_COMPLETED, or null on a database
     * error.
     */
    public List<DownLoadTask> getAllIngTasks(){
        List<DownLoadTask> tasks = null;
        try {
            tasks = x.getDb(daoConfig).selector(DownLoadTask.class).where("state", "<>", DownloadConfig.STATE_COMPLETED).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return tasks;
    }
    /**
     * Reads the state stored in the database rather than the passed object's field, so a pause
     * saved through another instance of the same task is still seen.
     */
    public boolean isPauseTask(DownLoadTask task){
        boolean paused = false;
        try {
            DownLoadTask dbtask = x.getDb(daoConfig).selector(DownLoadTask.class).where("VideoId","=",task.getVideoId()).findFirst();
            if(dbtask != null && dbtask.getState() == DownloadConfig.STATE_PAUSED){
                paused = true;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return paused;
    }
    public void pauseTask(DownLoadTask task){
        updateState(task, DownloadConfig.STATE_PAUSED);
    }
    /**
     * Sets the task back to queued, where getTask can pick it up, and starts the service.
     */
    public void restartTask(DownLoadTask task){
        updateState(task,DownloadConfig.STATE_QUEUED);
        startDownloadService();
    }
}
