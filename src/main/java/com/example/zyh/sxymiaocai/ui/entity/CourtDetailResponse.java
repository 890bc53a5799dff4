// The detail of one branch (court).
package com.example.zyh.sxymiaocai.ui.entity;

import java.util.List;

/**
 * Each branch has the same fields as CourtListResponse.CourtItem minus the selection flag, and a
 * message sits next to result.
 */
public class CourtDetailResponse {
    private String result;
    private String message;
    private PageData data;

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

    public PageData getData() {
        return data;
    }

    public void setData(PageData data) {
        this.data = data;
    }

    public static class PageData {
        /**
         * The detail still arrives as a list, and the branch is read from it; the list can be null
         * or empty.
         */
        private List<Court> page;

        public List<Court> getPage() {
            return page;
        }

        public void setPage(List<Court> page) {
            this.page = page;
        }

        public static class Court {
            /**
             * id is an int that reads 0 when unset, so a 0 may also mean the id was missing.
             */
            private int id;
            private String name;
            private String address;
            /**
             * moveName and moveMobile are Strings kept as given, and nothing here checks the form
             * of the mobile.
             */
            private String moveName;
            private String moveMobile;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getMoveName() {
                return moveName;
            }

            public void setMoveName(String moveName) {
                this.moveName = moveName;
            }

            public String getMoveMobile() {
                return moveMobile;
            }

            public void setMoveMobile(String moveMobile) {
                this.moveMobile = moveMobile;
            }
        }
    }
}
