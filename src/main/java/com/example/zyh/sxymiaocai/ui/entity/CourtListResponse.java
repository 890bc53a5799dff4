// One page of branches (courts) of a city.
package com.example.zyh.sxymiaocai.ui.entity;

import java.util.List;

/**
 * Unlike CourtDetailResponse, this class has no message field, only result and data.
 */
public class CourtListResponse {
    private String result;
    private CourtPage data;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public CourtPage getData() {
        return data;
    }

    public void setData(CourtPage data) {
        this.data = data;
    }

    public static class CourtPage {
        /**
         * getPage returns the list by reference, so toggling select_fenyuan on items through it
         * changes the items held here.
         */
        private List<CourtItem> page;

        public List<CourtItem> getPage() {
            return page;
        }

        public void setPage(List<CourtItem> page) {
            this.page = page;
        }

        public static class CourtItem {
            /**
             * id is an int that reads 0 when unset; the other four fields that come with a branch
             * are Strings and may be null.
             */
            private int id;
            private String name;
            private String address;
            private String moveName;
            private String moveMobile;
            /**
             * select_fenyuan defaults to false, and setSelect_fenyuan changes only its own item,
             * so keeping a single choice means the caller must clear the others.
             */
            private boolean select_fenyuan;
            // select_fenyuan is kept on the client only: the branch chosen in the list.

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

            /**
             * The boolean getter uses the is prefix and keeps the underscore in the name as it
             * stands.
             */
            public boolean isSelect_fenyuan() {
                return select_fenyuan;
            }

            public void setSelect_fenyuan(boolean select_fenyuan) {
                this.select_fenyuan = select_fenyuan;
            }
        }
    }
}
