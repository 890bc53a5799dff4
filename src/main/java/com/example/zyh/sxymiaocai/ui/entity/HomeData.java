// The home page: banners, notices, live classes, recommended courses and teachers.
package com.example.zyh.sxymiaocai.ui.entity;

import java.util.List;

/**
 * The five sections are independent, each behind its own setter. Any of them can be null while the
 * others are set, so each getter's result needs its own null check before getPage is called.
 */
public class HomeData {
    /**
     * result is text only; nothing in the class links its value to which sections are present.
     */
    private String result;
    private BannerData bannerData;
    private NoticeData noticeData;
    private LiveData liveData;
    private VideoData videoData;
    private TeacherData teacherData;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public BannerData getBannerData() {
        return bannerData;
    }

    public void setBannerData(BannerData bannerData) {
        this.bannerData = bannerData;
    }

    public NoticeData getNoticeData() {
        return noticeData;
    }

    public void setNoticeData(NoticeData noticeData) {
        this.noticeData = noticeData;
    }

    public LiveData getLiveData() {
        return liveData;
    }

    public void setLiveData(LiveData liveData) {
        this.liveData = liveData;
    }

    public VideoData getVideoData() {
        return videoData;
    }

    public void setVideoData(VideoData videoData) {
        this.videoData = videoData;
    }

    public TeacherData getTeacherData() {
        return teacherData;
    }

    public void setTeacherData(TeacherData teacherData) {
        this.teacherData = teacherData;
    }

    /**
     * Every section class here wraps a single page list and nothing else. The list is kept by
     * reference and is null, not empty, until setPage runs.
     */
    public static class BannerData {
        private List<BannerItem> page;

        /**
         * getPage returns the stored reference, so adding to it changes the banners this object
         * holds.
         */
        public List<BannerItem> getPage() {
            return page;
        }

        public void setPage(List<BannerItem> page) {
            this.page = page;
        }

        /**
         * Each banner has three strings, each null until set. linkAddress and imageUrl are stored
         * as given, with no check that they are well formed.
         */
        public static class BannerItem {
            private String title;
            private String imageUrl;
            private String linkAddress;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public String getLinkAddress() {
                return linkAddress;
            }

            public void setLinkAddress(String linkAddress) {
                this.linkAddress = linkAddress;
            }
        }
    }

    public static class NoticeData {
        private List<NoticeItem> page;

        public List<NoticeItem> getPage() {
            return page;
        }

        public void setPage(List<NoticeItem> page) {
            this.page = page;
        }

        /**
         * aid here has its own getAid, unlike the announcement row in GonggaoListEntity, which
         * reads its aid through getId. The two are unrelated classes.
         */
        public static class NoticeItem {
            private int aid;
            private String title;

            public int getAid() {
                return aid;
            }

            public void setAid(int aid) {
                this.aid = aid;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }

    /**
     * LiveData's page holds LiveItem rows, the only section here whose rows carry a start time.
     */
    public static class LiveData {
        private List<LiveItem> page;

        public List<LiveItem> getPage() {
            return page;
        }

        public void setPage(List<LiveItem> page) {
            this.page = page;
        }

        /**
         * id and isPay read 0 when never set. liveBeginTime stays as text and is not parsed here.
         */
        public static class LiveItem {
            private int id;
            private String name;
            private String logo;
            private int isPay;
            private String liveBeginTime;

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

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public int getIsPay() {
                return isPay;
            }

            public void setIsPay(int isPay) {
                this.isPay = isPay;
            }

            public String getLiveBeginTime() {
                return liveBeginTime;
            }

            public void setLiveBeginTime(String liveBeginTime) {
                this.liveBeginTime = liveBeginTime;
            }
        }
    }

    /**
     * getPage returns the same list that setPage stored. For example, two courses set through
     * setPage come back from getPage in the same order.
     */
    public static class VideoData {
        private List<VideoItem> page;

        public List<VideoItem> getPage() {
            return page;
        }

        public void setPage(List<VideoItem> page) {
            this.page = page;
        }

        /**
         * VideoItem has the same fields as LiveItem, minus the start time and plus sellType. The
         * two row types share no supertype, so code written for one cannot take the other.
         */
        public static class VideoItem {
            private int id;
            private String name;
            private String logo;
            private String sellType;
            /**
             * isPay is an int while sellType is a String; both are stored separately and neither
             * is derived from the other.
             */
            private int isPay;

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

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getSellType() {
                return sellType;
            }

            public void setSellType(String sellType) {
                this.sellType = sellType;
            }

            public int getIsPay() {
                return isPay;
            }

            public void setIsPay(int isPay) {
                this.isPay = isPay;
            }
        }
    }

    public static class TeacherData {
        private List<TeacherItem> page;

        public List<TeacherItem> getPage() {
            return page;
        }

        public void setPage(List<TeacherItem> page) {
            this.page = page;
        }

        /**
         * id reads 0 when unset, which a reader cannot tell apart from a real 0.
         */
        public static class TeacherItem {
            private int id;
            private String teacherName;
            /**
             * picPath is kept as raw text and is not resolved against any base here.
             */
            private String picPath;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTeacherName() {
                return teacherName;
            }

            public void setTeacherName(String teacherName) {
                this.teacherName = teacherName;
            }

            public String getPicPath() {
                return picPath;
            }

            public void setPicPath(String picPath) {
                this.picPath = picPath;
            }
        }
    }
}
