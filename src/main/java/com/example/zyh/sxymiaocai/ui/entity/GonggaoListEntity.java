// One page of announcements, or one announcement with its content.
package com.example.zyh.sxymiaocai.ui.entity;

import java.util.List;

/**
 * result and message are plain text. data and its page list are null until set, so an empty
 * response and a missing one both reach a caller as null.
 */
public class GonggaoListEntity {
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

        public List<PageBean> getPage() {
            return page;
        }

        public void setPage(List<PageBean> page) {
            this.page = page;
        }

        /**
         * The String fields read null and aid reads 0 until their setters run.
         */
        public static class PageBean {
            private int aid;
            private String title;
            private String description;
            private String content;
            private String updateTime;

            /**
             * aid has no getAid; getId below is the only way to read it back, so a value stored
             * here is what getId returns.
             */
            public void setAid(int aid) {
                this.aid = aid;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            /**
             * updateTime is kept as raw text; nothing in this class parses or formats it.
             */
            public String getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            // Some callers name the announcement id getId().
            public int getId() {
                // This reads the same field that setAid writes, so for example setAid(12) followed
                // by getId() yields 12.
                return aid;
            }
        }
    }
}
