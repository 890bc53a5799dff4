/*
 * Builds and sends a share of a video course for the platform picked on the share board. Weibo
 * gets plain text; every other platform gets a web card with the course name, an invitation text
 * and the cover as its thumbnail. Results go to the activity's shareListener.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * Share board of a video course: shares the course page with its name and cover.
 */
class ShareboardClickCallback implements ShareBoardlistener {
    final DianboCourseDetailActivity activity;

    ShareboardClickCallback(DianboCourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
        // courseId is appended to the course page path.
        String link = "http://www.courses.example/front/couinfo/" + activity.courseId;
        // The same text serves as the Weibo body and as the card description.
        String text = "我正在知行课堂学习“" + activity.courseName + "”，快来一起学习吧~~";
        // Weibo takes plain text, so the link is added at its end.
        if (share_media == SHARE_MEDIA.SINA) {
            new ShareAction(activity).withText(text + link)
                    .setPlatform(share_media)
                    .setCallback(activity.shareListener)
                    .share();
        } else {
            UMWeb web = new UMWeb(link);
            // The cover is loaded from coverUrl and scaled down by the SCALE compress style.
            UMImage image = new UMImage(activity, activity.coverUrl);
            image.compressStyle = UMImage.CompressStyle.SCALE;
            web.setTitle("知行课堂-" + activity.courseName);
            web.setDescription(text);
            web.setThumb(image);
            new ShareAction(activity).withMedia(web)
                    .setPlatform(share_media)
                    .setCallback(activity.shareListener)
                    .share();
        }
    }
}
