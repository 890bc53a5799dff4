// The detail of a video course, as a one-item page.
package com.example.zyh.sxymiaocai.ui.entity;

import java.util.List;

/**
 * The course sits in the list at data.page, so reading it means getData(), then getPage(), then
 * index 0, checking each step for null or an empty list.
 */
public class CourseResponse {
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
         * getPage returns the list by reference, and it is null until set; with a one-item page,
         * the course is at index 0.
         */
        private List<Course> page;

        public List<Course> getPage() {
            return page;
        }

        public void setPage(List<Course> page) {
            this.page = page;
        }

        public static class Course {
            /**
             * name and title are two separate Strings, so the caller chooses which one to show;
             * either may be null.
             */
            private String name;
            private String title;
            private String logo;
            /**
             * isPay and pagePlaycount are ints that read 0 when unset, so a course whose isPay was
             * never set looks the same as one where it is 0.
             */
            private int isPay;
            private int pagePlaycount;
            /**
             * eduTeacher and sysSubject are nested objects that can be null, so check each one
             * before reading teacherName or subjectName.
             */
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

            public int getPagePlaycount() {
                return pagePlaycount;
            }

            public void setPagePlaycount(int pagePlaycount) {
                this.pagePlaycount = pagePlaycount;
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

            public static class EduTeacher {
                /**
                 * id reads 0 when unset, and isStar is also a bare int with no range check here.
                 */
                private int id;
                private String teacherName;
                /**
                 * picPath is a String kept as given, with no check on its form.
                 */
                private String picPath;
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
             * Only subjectName is held for the subject.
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
