// The course subjects used as a filter.
package com.example.zyh.sxymiaocai.ui.entity;

import java.util.List;

/**
 * Mirrors a two-level answer. The subjects sit in data.page rather than at the top, so a reader
 * goes through getData and then getPage.
 */
public class SubjectListResponse {
    private String result;
    /**
     * Null until setData runs, so check it before calling getPage.
     */
    private Data data;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * May be null or empty; nothing here substitutes an empty list.
         */
        private List<Subject> page;

        public List<Subject> getPage() {
            return page;
        }

        public void setPage(List<Subject> page) {
            this.page = page;
        }

        public static class Subject {
            /**
             * An int, so a subject whose id was never set reads as 0.
             */
            private int subjectId;
            private String subjectName;

            public int getSubjectId() {
                return subjectId;
            }

            public void setSubjectId(int subjectId) {
                this.subjectId = subjectId;
            }

            public String getSubjectName() {
                return subjectName;
            }

            public void setSubjectName(String subjectName) {
                this.subjectName = subjectName;
            }
        }
    }
}
