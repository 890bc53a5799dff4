// One page of the user's system messages.
package com.example.zyh.sxymiaocai.ui.entity;

import java.util.List;

/**
 * Message-list reply: data holds one MessagePage, and result and message are plain strings left
 * for the caller to check.
 */
public class MessageListResponse {
    private String result;
    private String message;
    private MessagePage data;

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

    public MessagePage getData() {
        return data;
    }

    public void setData(MessagePage data) {
        this.data = data;
    }

    public static class MessagePage {
        /**
         * page starts null, and getPage returns the same list object it holds. So setting checked
         * on an item through the returned list is seen by every later getPage call.
         */
        private List<MessageItem> page;

        public List<MessageItem> getPage() {
            return page;
        }

        public void setPage(List<MessageItem> page) {
            this.page = page;
        }

        /**
         * One message. id is an int, so an item whose id was never set reads 0, not null.
         */
        public static class MessageItem {
            private int id;
            private String title;
            private String content;
            /**
             * addTime is kept as a String and never parsed here.
             */
            private String addTime;
            /**
             * Defaults to false, so each newly built item starts unchecked until setChecked(true)
             * is called.
             */
            private boolean checked;
            // checked is kept on the client only: the row's check box in edit mode.

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getAddTime() {
                return addTime;
            }

            public void setAddTime(String addTime) {
                this.addTime = addTime;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }
        }
    }
}
