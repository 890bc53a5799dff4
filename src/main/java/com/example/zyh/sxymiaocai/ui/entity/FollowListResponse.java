// The teachers the user follows.
package com.example.zyh.sxymiaocai.ui.entity;

import java.util.List;

/**
 * Like the other responses in this package, it holds result, message and a data page, each null
 * until its setter runs.
 */
public class FollowListResponse {
    private String result;
    private String message;
    private FollowPage data;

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

    public FollowPage getData() {
        return data;
    }

    public void setData(FollowPage data) {
        this.data = data;
    }

    public static class FollowPage {
        /**
         * If setPage is never called, the list stays null rather than empty, so readers check both
         * data and page before iterating.
         */
        private List<FollowItem> page;

        public List<FollowItem> getPage() {
            return page;
        }

        public void setPage(List<FollowItem> page) {
            this.page = page;
        }

        /**
         * A followed teacher is split over three parts: teacherid on the row, the profile in
         * eduTeacher and the star label in eduTeacherStar. Either nested object can be null on its
         * own.
         */
        public static class FollowItem {
            /**
             * teacherid reads 0 when unset. Nothing ties it to the nested eduTeacher, which
             * carries no id of its own.
             */
            private int teacherid;
            private EduTeacher eduTeacher;
            private EduTeacherStar eduTeacherStar;

            public int getTeacherid() {
                return teacherid;
            }

            public void setTeacherid(int teacherid) {
                this.teacherid = teacherid;
            }

            public EduTeacher getEduTeacher() {
                return eduTeacher;
            }

            public void setEduTeacher(EduTeacher eduTeacher) {
                this.eduTeacher = eduTeacher;
            }

            public EduTeacherStar getEduTeacherStar() {
                return eduTeacherStar;
            }

            public void setEduTeacherStar(EduTeacherStar eduTeacherStar) {
                this.eduTeacherStar = eduTeacherStar;
            }

            /**
             * This EduTeacher is distinct from the EduTeacher types nested in other classes of
             * this package: it adds career and picPath, and the types are not interchangeable.
             */
            public static class EduTeacher {
                private String teacherName;
                private String career;
                private String picPath;

                public String getTeacherName() {
                    return teacherName;
                }

                public void setTeacherName(String teacherName) {
                    this.teacherName = teacherName;
                }

                public String getCareer() {
                    return career;
                }

                public void setCareer(String career) {
                    this.career = career;
                }

                public String getPicPath() {
                    return picPath;
                }

                public void setPicPath(String picPath) {
                    this.picPath = picPath;
                }
            }

            /**
             * isStarName is a String, unlike the int isStar in LiveCourseDetailResponse's teacher,
             * so it holds text rather than a number.
             */
            public static class EduTeacherStar {
                private String isStarName;

                public String getIsStarName() {
                    return isStarName;
                }

                public void setIsStarName(String isStarName) {
                    this.isStarName = isStarName;
                }
            }
        }
    }
}
