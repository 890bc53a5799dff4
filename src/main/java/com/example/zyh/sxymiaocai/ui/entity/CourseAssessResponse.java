// One page of course comments, with the user's flags for the course.
package com.example.zyh.sxymiaocai.ui.entity;

import java.util.List;

/**
 * Besides the page of comments, the top level carries a count and three flags, so one response
 * gives both the list and the flags; AssessListResponse extends this class and inherits all of it.
 */
public class CourseAssessResponse {
    private String result;
    private String message;
    /**
     * assessSum is an int that reads 0 when unset, and it can differ from the size of page, which
     * holds only the current page of comments.
     */
    private int assessSum;
    /**
     * isBuyPre, isNotAssess and isNotFavorites are Strings, not booleans, so callers compare text,
     * and any of them may be null.
     */
    private String isBuyPre;
    private String isNotAssess;
    private String isNotFavorites;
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

    public int getAssessSum() {
        return assessSum;
    }

    public void setAssessSum(int assessSum) {
        this.assessSum = assessSum;
    }

    public String getIsBuyPre() {
        return isBuyPre;
    }

    public void setIsBuyPre(String isBuyPre) {
        this.isBuyPre = isBuyPre;
    }

    public String getIsNotAssess() {
        return isNotAssess;
    }

    public void setIsNotAssess(String isNotAssess) {
        this.isNotAssess = isNotAssess;
    }

    public String getIsNotFavorites() {
        return isNotFavorites;
    }

    public void setIsNotFavorites(String isNotFavorites) {
        this.isNotFavorites = isNotFavorites;
    }

    public PageData getData() {
        return data;
    }

    public void setData(PageData data) {
        this.data = data;
    }

    public static class PageData {
        /**
         * getPage returns the list by reference, and it is null until set; it holds one page only,
         * so a caller that shows more must join the lists itself.
         */
        private List<Assessment> page;

        public List<Assessment> getPage() {
            return page;
        }

        public void setPage(List<Assessment> page) {
            this.page = page;
        }

        public static class Assessment {
            private String content;
            private String createTime;
            /**
             * grade is an int that reads 0 when unset, and nothing here limits its range.
             */
            private int grade;
            /**
             * userExpand and sXYUserInfo are separate nested objects, and either can be null, so
             * reading the avatar or the mobile needs a null check on its holder first.
             */
            private UserExpand userExpand;
            /**
             * The field is named sXYUserInfo, while its accessors are getSXYUserInfo and
             * setSXYUserInfo, because the bean pattern capitalizes the first letter of the field
             * name.
             */
            private SXYUserInfo sXYUserInfo;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public int getGrade() {
                return grade;
            }

            public void setGrade(int grade) {
                this.grade = grade;
            }

            public UserExpand getUserExpand() {
                return userExpand;
            }

            public void setUserExpand(UserExpand userExpand) {
                this.userExpand = userExpand;
            }

            public SXYUserInfo getSXYUserInfo() {
                return sXYUserInfo;
            }

            public void setSXYUserInfo(SXYUserInfo sXYUserInfo) {
                this.sXYUserInfo = sXYUserInfo;
            }

            public static class UserExpand {
                private String avatar;

                public String getAvatar() {
                    return avatar;
                }

                public void setAvatar(String avatar) {
                    this.avatar = avatar;
                }
            }

            public static class SXYUserInfo {
                private String mobile;

                public String getMobile() {
                    return mobile;
                }

                public void setMobile(String mobile) {
                    this.mobile = mobile;
                }
            }
        }
    }
}
