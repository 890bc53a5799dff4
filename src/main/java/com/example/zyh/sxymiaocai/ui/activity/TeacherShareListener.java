/*
 * Builds the share for a teacher page once a platform is picked on the share board. Sina Weibo
 * gets plain text with the page link appended. Every other platform gets a web card with a title,
 * a description and the teacher picture as its thumbnail. Both paths report to the activity's
 * shareListener.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

class TeacherShareListener implements ShareBoardlistener {
    final TeacherDetailActivity activity;

    TeacherShareListener(TeacherDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
        // For SINA only text is sent, and the link travels inside that text.
        if (share_media == SHARE_MEDIA.SINA) {
            new ShareAction(activity.activity).withText("我们期待已久的“" + activity.nameText.getText().toString().trim() + "”老师来知行课堂讲课啦，快来围观~~http://web.edu-portal.example/front/teacher/"
                    + activity.teacherId)
                    .setPlatform(share_media)
                    .setCallback(activity.shareListener)
                    .share();
        } else {
            // The card links to the teacher page built from teacherId.
            UMWeb web = new UMWeb("http://web.edu-portal.example/front/teacher/" + activity.teacherId);
            // The thumbnail is taken from picUrl.
            UMImage image = new UMImage(activity.activity, activity.picUrl);
            image.compressStyle = UMImage.CompressStyle.SCALE;
            web.setTitle("知行课堂-" + activity.nameText.getText().toString().trim());
            web.setDescription("我们期待已久的“" + activity.nameText.getText().toString().trim() + "”老师来知行课堂讲课啦，快来围观~~");
            web.setThumb(image);
            new ShareAction(activity.activity).withMedia(web)
                    .setPlatform(share_media)
                    .setCallback(activity.shareListener)
                    .share();
        }
    }
}
