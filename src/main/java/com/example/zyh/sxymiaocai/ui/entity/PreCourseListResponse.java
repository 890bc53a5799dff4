// The special-offer courses with the user's progress in each.
package com.example.zyh.sxymiaocai.ui.entity;

import java.util.List;

/**
 * Reply for special-offer courses: result is an unchecked string, and data starts null until set.
 */
public class PreCourseListResponse {
    private String result;
    private CourseData data;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public CourseData getData() {
        return data;
    }

    public void setData(CourseData data) {
        this.data = data;
    }

    public static class CourseData {
        private List<CourseItem> page;

        public List<CourseItem> getPage() {
            return page;
        }

        public void setPage(List<CourseItem> page) {
            this.page = page;
        }

        /**
         * One course row. courseId and endDate sit directly on it, while the name, minutes and
         * play time sit one level down in nested objects.
         */
        public static class CourseItem {
            /**
             * courseId is a primitive and reads 0 when never set. endDate is a String kept as
             * received and not parsed here.
             */
            private int courseId;
            private String endDate;
            /**
             * The three nested objects are each null until set. So a row with no study history has
             * a null courseStudyHistory, and calling getPlayTime on it throws
             * NullPointerException.
             */
            private EduCourse eduCourse;
            private EduCourseKpoint eduCourseKpoint;
            private CourseStudyHistory courseStudyHistory;

            public int getCourseId() {
                return courseId;
            }

            public void setCourseId(int courseId) {
                this.courseId = courseId;
            }

            public String getEndDate() {
                return endDate;
            }

            public void setEndDate(String endDate) {
                this.endDate = endDate;
            }

            public EduCourse getEduCourse() {
                return eduCourse;
            }

            public void setEduCourse(EduCourse eduCourse) {
                this.eduCourse = eduCourse;
            }

            public EduCourseKpoint getEduCourseKpoint() {
                return eduCourseKpoint;
            }

            public void setEduCourseKpoint(EduCourseKpoint eduCourseKpoint) {
                this.eduCourseKpoint = eduCourseKpoint;
            }

            public CourseStudyHistory getCourseStudyHistory() {
                return courseStudyHistory;
            }

            public void setCourseStudyHistory(CourseStudyHistory courseStudyHistory) {
                this.courseStudyHistory = courseStudyHistory;
            }

            /**
             * Holds a course name and logo string. It is a separate type from the EduCourse
             * classes in the other list replies and holds only these two fields.
             */
            public static class EduCourse {
                private String name;
                private String logo;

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
            }

            public static class EduCourseKpoint {
                /**
                 * courseMinutes is a plain int with no unit conversion here. Unset, it reads 0,
                 * and an int division by it would throw ArithmeticException.
                 */
                private int courseMinutes;

                public int getCourseMinutes() {
                    return courseMinutes;
                }

                public void setCourseMinutes(int courseMinutes) {
                    this.courseMinutes = courseMinutes;
                }
            }

            public static class CourseStudyHistory {
                /**
                 * playTime is a plain int stored as given. This class does not relate it to
                 * courseMinutes or check its range.
                 */
                private int playTime;

                public int getPlayTime() {
                    return playTime;
                }

                public void setPlayTime(int playTime) {
                    this.playTime = playTime;
                }
            }
        }
    }
}
