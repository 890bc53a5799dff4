// The app's latest version: notice text, forced flag, version and download address.
package com.example.zyh.sxymiaocai.ui.entity;

import java.util.List;

/**
 * The versions sit inside data.page, so reaching an entry takes getData(), then getPage(), then an
 * index, with a null check at each step.
 */
public class AppUpdateResponse {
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
         * getPage returns the list by reference, and it is null until set; an empty list means
         * there is no entry to read.
         */
        private List<AppVersion> page;

        public List<AppVersion> getPage() {
            return page;
        }

        public void setPage(List<AppVersion> page) {
            this.page = page;
        }

        public static class AppVersion {
            /**
             * pversion is a String, so comparing it with the installed version needs parsing; a
             * plain string compare puts "10" before "9", because '1' sorts before '9'.
             */
            private String pversion;
            private String purl;
            private String prompt;
            /**
             * pforcetype is a String, not a boolean, so callers compare text, and a missing value
             * stays null.
             */
            private String pforcetype;

            public String getPversion() {
                return pversion;
            }

            public void setPversion(String pversion) {
                this.pversion = pversion;
            }

            public String getPurl() {
                return purl;
            }

            public void setPurl(String purl) {
                this.purl = purl;
            }

            public String getPrompt() {
                return prompt;
            }

            public void setPrompt(String prompt) {
                this.prompt = prompt;
            }

            public String getPforcetype() {
                return pforcetype;
            }

            public void setPforcetype(String pforcetype) {
                this.pforcetype = pforcetype;
            }
        }
    }
}
