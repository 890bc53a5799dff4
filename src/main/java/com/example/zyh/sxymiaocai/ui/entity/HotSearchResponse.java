// The hot search words.
package com.example.zyh.sxymiaocai.ui.entity;

import java.util.List;

/**
 * data and its page of subjects read null until set.
 */
public class HotSearchResponse {
    private String result;
    private String message;
    private SubjectPage data;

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

    public SubjectPage getData() {
        return data;
    }

    public void setData(SubjectPage data) {
        this.data = data;
    }

    public static class SubjectPage {
        private List<Subject> page;

        /**
         * This returns the stored list itself, in the order it was set.
         */
        public List<Subject> getPage() {
            return page;
        }

        public void setPage(List<Subject> page) {
            this.page = page;
        }

        public static class Subject {
            /**
             * sName is a Subject's only field and is null until set; its accessors are named
             * getSName and setSName.
             */
            private String sName;

            public String getSName() {
                return sName;
            }

            public void setSName(String sName) {
                this.sName = sName;
            }
        }
    }
}
