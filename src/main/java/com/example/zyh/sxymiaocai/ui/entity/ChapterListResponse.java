// The chapters (kpoints) of a video course with their video addresses.
package com.example.zyh.sxymiaocai.ui.entity;

import java.util.List;

/**
 * The chapters come as data.page, a list of CourseVideo, and setData also accepts the DataBean
 * subclass below.
 */
public class ChapterListResponse {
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
         * getPage returns this same list, not a copy, so setting select on an item through it
         * changes the item held here.
         */
        private List<CourseVideo> page;

        public List<CourseVideo> getPage() {
            return page;
        }

        public void setPage(List<CourseVideo> page) {
            this.page = page;
        }

        public static class CourseVideo {
            /**
             * kId and the other int fields read 0 when never set, so a 0 cannot be told apart from
             * a missing value.
             */
            private int kId;
            private String kPointName;
            /**
             * isfree is an int while isLook is a String, so one flag is tested as a number and the
             * other as text.
             */
            private int isfree;
            /**
             * audiotime is a bare int; this class fixes no unit for it and keeps it as given.
             */
            private int audiotime;
            private String isLook;
            /**
             * courseStudyHistory is null when not set, so reading getPlayTime needs a null check
             * on it first.
             */
            private CourseStudyHistory courseStudyHistory;
            /**
             * qCList holds VideoQuality entries, each a definition number with its url; the list
             * can be null or empty, and nothing here sorts it or removes duplicates.
             */
            private List<VideoQuality> qCList;
            /**
             * select defaults to false, so after a fresh load no chapter is marked; setSelect on
             * one item does not clear the others.
             */
            private boolean select;
            // select is kept on the client only: the chapter being played.

            public int getKId() {
                return kId;
            }

            public void setKId(int kId) {
                this.kId = kId;
            }

            public String getKPointName() {
                return kPointName;
            }

            public void setKPointName(String kPointName) {
                this.kPointName = kPointName;
            }

            public int getIsfree() {
                return isfree;
            }

            public void setIsfree(int isfree) {
                this.isfree = isfree;
            }

            public int getAudiotime() {
                return audiotime;
            }

            public void setAudiotime(int audiotime) {
                this.audiotime = audiotime;
            }

            public String getIsLook() {
                return isLook;
            }

            public void setIsLook(String isLook) {
                this.isLook = isLook;
            }

            public CourseStudyHistory getCourseStudyHistory() {
                return courseStudyHistory;
            }

            public void setCourseStudyHistory(CourseStudyHistory courseStudyHistory) {
                this.courseStudyHistory = courseStudyHistory;
            }

            public List<VideoQuality> getQCList() {
                return qCList;
            }

            public void setQCList(List<VideoQuality> qCList) {
                this.qCList = qCList;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }

            public static class CourseStudyHistory {
                /**
                 * playTime is an int and reads 0 when unset, the same as a sent value of zero.
                 */
                private int playTime;

                public int getPlayTime() {
                    return playTime;
                }

                public void setPlayTime(int playTime) {
                    this.playTime = playTime;
                }
            }

            public static class VideoQuality {
                /**
                 * definition is a bare int, and nothing here maps its values to names.
                 */
                private int definition;
                private String url;

                public int getDefinition() {
                    return definition;
                }

                public void setDefinition(int definition) {
                    this.definition = definition;
                }

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }
            }
        }
    }

    /**
     * Because DataBean extends PageData, setData accepts it, but getData still returns it typed as
     * PageData.
     */
    public static class DataBean extends PageData {
        // Lets callers name the chapter as ChapterListResponse.DataBean.CourseVideo.
    }
}
