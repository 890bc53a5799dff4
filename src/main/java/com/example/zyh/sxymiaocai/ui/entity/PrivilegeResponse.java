// The text of the membership privileges.
package com.example.zyh.sxymiaocai.ui.entity;

import java.util.List;

/**
 * Reply for privilege text: a result string plus data, whose page is a list of Privilege items,
 * each carrying only privilegeName.
 */
public class PrivilegeResponse {
    private String result;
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
        private List<Privilege> page;

        /**
         * Returns the stored list itself, or null if it was never set. An empty list and a null
         * list are both passed through as given.
         */
        public List<Privilege> getPage() {
            return page;
        }

        public void setPage(List<Privilege> page) {
            this.page = page;
        }

        public static class Privilege {
            private String privilegeName;

            public String getPrivilegeName() {
                return privilegeName;
            }

            public void setPrivilegeName(String privilegeName) {
                this.privilegeName = privilegeName;
            }
        }
    }
}
