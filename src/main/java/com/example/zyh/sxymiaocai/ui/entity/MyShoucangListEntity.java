// The user's favourite courses.
package com.example.zyh.sxymiaocai.ui.entity;

import java.util.List;

/**
 * Reply listing favourite courses, with the same result, message and data layout as
 * MyLiveCourseEntity. Its nested types are its own, so objects from one cannot be passed where the
 * other is expected.
 */
public class MyShoucangListEntity {
    private String result;
    private String message;
    private DataBean data;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<PageBean> page;

        /**
         * Returns the stored list itself, not a copy, so setting selected on an item through this
         * list changes what later calls see.
         */
        public List<PageBean> getPage() {
            return page;
        }

        public void setPage(List<PageBean> page) {
            this.page = page;
        }

        /**
         * One favourite. Only courseId is a primitive, so eduCourse and eduTeacher may be null on
         * a row and need a check before use.
         */
        public static class PageBean {
            private int courseId;
            private EduCourse eduCourse;
            private EduTeacher eduTeacher;
            /**
             * Starts false on each newly built item, so a new list has no selected rows until
             * setSelected(true) is called.
             */
            private boolean selected;
            // selected is kept on the client only: the row's check box in edit mode.

            public int getCourseId() {
                return courseId;
            }

            public void setCourseId(int courseId) {
                this.courseId = courseId;
            }

            public EduCourse getEduCourse() {
                return eduCourse;
            }

            public void setEduCourse(EduCourse eduCourse) {
                this.eduCourse = eduCourse;
            }

            public EduTeacher getEduTeacher() {
                return eduTeacher;
            }

            public void setEduTeacher(EduTeacher eduTeacher) {
                this.eduTeacher = eduTeacher;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }

            /**
             * Course details for a favourite. It shares the simple name EduCourse with
             * MyLiveCourseEntity.DataBean.PageBean.EduCourse but is a different type, holding
             * sellType and two counts instead of liveEndTime and isRegMethod.
             */
            public static class EduCourse {
                private String name;
                private String logo;
                /**
                 * sellType is a String while isPay is an int, so the two are tested differently:
                 * sellType with equals, isPay with ==.
                 */
                private String sellType;
                private int isPay;
                /**
                 * pagePlaycount and lookCount are separate int counters, and each reads 0 rather
                 * than null when never set.
                 */
                private int pagePlaycount;
                private int lookCount;
                /**
                 * liveBeginTime is kept as a String and not parsed. Unlike the course type in
                 * MyLiveCourseEntity, there is no end time here.
                 */
                private String liveBeginTime;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getLogo() {
                    return logo;
                }

                public void setLogo(String logo) {
                    this.logo = logo;
                }

                public String getSellType() {
                    return sellType;
                }

                public void setSellType(String sellType) {
                    this.sellType = sellType;
                }

                public int getIsPay() {
                    return isPay;
                }

                public void setIsPay(int isPay) {
                    this.isPay = isPay;
                }

                public int getPagePlaycount() {
                    return pagePlaycount;
                }

                public void setPagePlaycount(int pagePlaycount) {
                    this.pagePlaycount = pagePlaycount;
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
            }

            /**
             * Holds just the teacher name, which is null when unset, so any text built from it
             * needs a null check.
             */
            public static class EduTeacher {
                private String teacherName;

                public String getTeacherName() {
                    return teacherName;
                }

                public void setTeacherName(String teacherName) {
                    this.teacherName = teacherName;
                }
            }
        }
    }
}
