// The detail of a live course, as a one-item page.
package com.example.zyh.sxymiaocai.ui.entity;

import java.util.List;

/**
 * Unlike several other responses in this package, there is no message field here; data and page
 * are null until set.
 */
public class LiveCourseDetailResponse {
    private String result;
    private PageData data;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public PageData getData() {
        return data;
    }

    public void setData(PageData data) {
        this.data = data;
    }

    public static class PageData {
        /**
         * The course sits inside a list. Reading it with getPage().get(0) throws
         * IndexOutOfBoundsException on an empty list and NullPointerException if the list was
         * never set.
         */
        private List<CourseItem> page;

        public List<CourseItem> getPage() {
            return page;
        }

        public void setPage(List<CourseItem> page) {
            this.page = page;
        }

        /**
         * A course carries seventeen fields: plain values first, then three nested objects for the
         * video, the teacher and the subject, each of which may be null on its own.
         */
        public static class CourseItem {
            private String name;
            private String title;
            private String logo;
            /**
             * isPay, lookCount, timeType and lessionnum are ints that read 0 when unset, and an
             * unset 0 looks the same as a real 0.
             */
            private int isPay;
            private int lookCount;
            /**
             * liveBeginTime, liveEndTime and currentTime are all kept as text, and this class
             * neither parses nor compares them. Any comparison between them must parse them first,
             * since text order matches time order only for fixed-width formats.
             */
            private String liveBeginTime;
            private String liveEndTime;
            private String currentTime;
            private int timeType;
            private int lessionnum;
            /**
             * isEnroll and isEnd are Strings, not booleans, so a check on them is a text
             * comparison, and a null must be handled before calling equals on the field.
             */
            private String isEnroll;
            private String isEnd;
            /**
             * liveRegType and isRegMethod are likewise free text, with no set of allowed values
             * defined here.
             */
            private String liveRegType;
            private String isRegMethod;
            private EduCourseVideo eduCourseVideo;
            private EduTeacher eduTeacher;
            private SysSubject sysSubject;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public int getIsPay() {
                return isPay;
            }

            public void setIsPay(int isPay) {
                this.isPay = isPay;
            }

            public int getLookCount() {
                return lookCount;
            }

            public void setLookCount(int lookCount) {
                this.lookCount = lookCount;
            }

            public String getLiveBeginTime() {
                return liveBeginTime;
            }

            public void setLiveBeginTime(String liveBeginTime) {
                this.liveBeginTime = liveBeginTime;
            }

            public String getLiveEndTime() {
                return liveEndTime;
            }

            public void setLiveEndTime(String liveEndTime) {
                this.liveEndTime = liveEndTime;
            }

            /**
             * currentTime is stored on the same row as the live times, so all three can be read
             * together from one object; this class never changes any of them after they are set.
             */
            public String getCurrentTime() {
                return currentTime;
            }

            public void setCurrentTime(String currentTime) {
                this.currentTime = currentTime;
            }

            public int getTimeType() {
                return timeType;
            }

            public void setTimeType(int timeType) {
                this.timeType = timeType;
            }

            public int getLessionnum() {
                return lessionnum;
            }

            public void setLessionnum(int lessionnum) {
                this.lessionnum = lessionnum;
            }

            public String getIsEnroll() {
                return isEnroll;
            }

            public void setIsEnroll(String isEnroll) {
                this.isEnroll = isEnroll;
            }

            public String getIsEnd() {
                return isEnd;
            }

            public void setIsEnd(String isEnd) {
                this.isEnd = isEnd;
            }

            public String getLiveRegType() {
                return liveRegType;
            }

            public void setLiveRegType(String liveRegType) {
                this.liveRegType = liveRegType;
            }

            public String getIsRegMethod() {
                return isRegMethod;
            }

            public void setIsRegMethod(String isRegMethod) {
                this.isRegMethod = isRegMethod;
            }

            public EduCourseVideo getEduCourseVideo() {
                return eduCourseVideo;
            }

            public void setEduCourseVideo(EduCourseVideo eduCourseVideo) {
                this.eduCourseVideo = eduCourseVideo;
            }

            public EduTeacher getEduTeacher() {
                return eduTeacher;
            }

            public void setEduTeacher(EduTeacher eduTeacher) {
                this.eduTeacher = eduTeacher;
            }

            public SysSubject getSysSubject() {
                return sysSubject;
            }

            public void setSysSubject(SysSubject sysSubject) {
                this.sysSubject = sysSubject;
            }

            /**
             * Only the video's courseUrl is held. getEduCourseVideo may return null, so reaching
             * the URL needs a null check on the parent first.
             */
            public static class EduCourseVideo {
                private String courseUrl;

                public String getCourseUrl() {
                    return courseUrl;
                }

                public void setCourseUrl(String courseUrl) {
                    this.courseUrl = courseUrl;
                }
            }

            /**
             * This EduTeacher is a different class from the EduTeacher types in other classes of
             * this package: it adds id and an int isStar, so it cannot be used where those are
             * expected.
             */
            public static class EduTeacher {
                private int id;
                private String teacherName;
                private String picPath;
                /**
                 * isStar is an int that reads 0 when unset, in contrast to the text isStarName in
                 * FollowListResponse.
                 */
                private int isStar;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getTeacherName() {
                    return teacherName;
                }

                public void setTeacherName(String teacherName) {
                    this.teacherName = teacherName;
                }

                public String getPicPath() {
                    return picPath;
                }

                public void setPicPath(String picPath) {
                    this.picPath = picPath;
                }

                public int getIsStar() {
                    return isStar;
                }

                public void setIsStar(int isStar) {
                    this.isStar = isStar;
                }
            }

            /**
             * SysSubject holds only subjectName, null until set, and sysSubject itself can be null
             * on the course.
             */
            public static class SysSubject {
                private String subjectName;

                public String getSubjectName() {
                    return subjectName;
                }

                public void setSubjectName(String subjectName) {
                    this.subjectName = subjectName;
                }
            }
        }
    }
}
