/*
 * Builds and sends a share of a live class for the platform picked on the share board. Weibo gets
 * plain text; every other platform gets a web card with a title, a description and the teacher
 * picture as its thumbnail. Results go to the activity's shareListener.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * Share board of a live class: shares the live page with the class name and its picture.
 */
class LiveShareBoardListener implements ShareBoardlistener {
    final LiveCourseDetailActivity activity;

    LiveShareBoardListener(LiveCourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
        // courseId is appended to the live page path, so each class shares its own page.
        String link = "http://www.course.example/front/live/liveInfo/" + activity.courseId;
        // The class name is read from the title view on screen, not from response data.
        String name = activity.courseTitleText.getText().toString().trim();
        String text = "知行课堂直播“" + name + "”，快来一起围观~~";
        // Weibo takes plain text, so the link is added at its end.
        if (share_media == SHARE_MEDIA.SINA) {
            new ShareAction(activity).withText(text + link)
                    .setPlatform(share_media)
                    .setCallback(activity.shareListener)
                    .share();
        } else {
            UMWeb web = new UMWeb(link);
            // The thumbnail is loaded from teacherPicUrl; SCALE compression shrinks it by scaling.
            UMImage image = new UMImage(activity, activity.teacherPicUrl);
            image.compressStyle = UMImage.CompressStyle.SCALE;
            // The card title is the app name prefix plus the class name; the longer invitation
            // text goes in the description.
            web.setTitle("知行课堂-" + name);
            web.setDescription(text);
            web.setThumb(image);
            new ShareAction(activity).withMedia(web)
                    .setPlatform(share_media)
                    .setCallback(activity.shareListener)
                    .share();
        }
    }
}
