package com.example.zyh.sxymiaocai.ui.activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * Share board of a banner page: shares the page link with the banner title on the chosen platform.
 */
class ShareBoardClickListener implements ShareBoardlistener {
    final BannerDetailActivity activity;

    ShareBoardClickListener(BannerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
        // The title view's trimmed text is the description and, prefixed, the card title.
        String title = activity.titleText.getText().toString().trim();
        // Weibo takes plain text, so the link is added at its end.
        if (share_media == SHARE_MEDIA.SINA) {
            new ShareAction(activity).withText(title + activity.link)
                    .setPlatform(share_media)
                    .setCallback(activity.shareListener)
                    .share();
        } else {
            // No thumbnail is set here, unlike the course and live shares.
            UMWeb web = new UMWeb(activity.link);
            web.setTitle("知行课堂-" + title);
            web.setDescription(title);
            new ShareAction(activity).withMedia(web)
                    .setPlatform(share_media)
                    .setCallback(activity.shareListener)
                    .share();
        }
    }
}
