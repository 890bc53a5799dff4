// One page of the live courses the user signed up for.
package com.example.zyh.sxymiaocai.ui.entity;

import java.util.List;

/**
 * Reply listing signed-up live courses: result and message are unchecked strings, and data starts
 * null until set, so callers check it first.
 */
public class MyLiveCourseEntity {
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
        /**
         * getPage hands back the stored list itself, so a count written on an item through it
         * stays on that item for later reads.
         */
        private List<PageBean> page;

        public List<PageBean> getPage() {
            return page;
        }

        public void setPage(List<PageBean> page) {
            this.page = page;
        }

        /**
         * One signed-up course that links to three nested objects (EduCourse, EduTeacher and
         * EduCourts). Each is null until set, so a row missing one of them must be guarded before
         * its getters are called.
         */
        public static class PageBean {
            /**
             * courseId and courtsId are two separate ids, and either reads 0 if it is never set.
             */
            private int courseId;
            private int courtsId;
            /**
             * type is an int whose values are not interpreted anywhere in this class.
             */
            private int type;
            private EduCourse eduCourse;
            private EduTeacher eduTeacher;
            private EduCourts eduCourts;
            /**
             * count is a plain int with no bounds check, so setCount(-1) is kept as -1. It starts
             * at 0 on every newly built item.
             */
            private int count;
            // count is kept on the client only: seconds left before the code may be asked again.

            public int getCourseId() {
                return courseId;
            }

            public void setCourseId(int courseId) {
                this.courseId = courseId;
            }

            public int getCourtsId() {
                return courtsId;
            }

            public void setCourtsId(int courtsId) {
                this.courtsId = courtsId;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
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

            public EduCourts getEduCourts() {
                return eduCourts;
            }

            public void setEduCourts(EduCourts eduCourts) {
                this.eduCourts = eduCourts;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            /**
             * Course details for the row. This is a different type from
             * MyShoucangListEntity.DataBean.PageBean.EduCourse, which shares the simple name but
             * has other fields, so imports must name the right one.
             */
            public static class EduCourse {
                private String name;
                private String logo;
                private int isPay;
                /**
                 * Both live times are Strings kept as received. Nothing here parses them or checks
                 * that the begin time comes before the end time.
                 */
                private String liveBeginTime;
                private String liveEndTime;
                /**
                 * isRegMethod is a String while isPay is an int, so the two are compared
                 * differently: isRegMethod with equals, isPay with ==.
                 */
                private String isRegMethod;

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

                public int getIsPay() {
                    return isPay;
                }

                public void setIsPay(int isPay) {
                    this.isPay = isPay;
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

                public String getIsRegMethod() {
                    return isRegMethod;
                }

                public void setIsRegMethod(String isRegMethod) {
                    this.isRegMethod = isRegMethod;
                }
            }

            public static class EduTeacher {
                private String teacherName;

                public String getTeacherName() {
                    return teacherName;
                }

                public void setTeacherName(String teacherName) {
                    this.teacherName = teacherName;
                }
            }

            /**
             * EduTeacher and EduCourts each wrap a single name string. Either object may be null
             * on a row, and so may its name.
             */
            public static class EduCourts {
                private String name;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }
        }
    }
}
