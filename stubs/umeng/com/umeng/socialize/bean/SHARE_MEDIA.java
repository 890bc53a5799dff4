// Stand-in for the Umeng share SDK (com.umeng.socialize.bean): the platforms the app offers.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, SINA
}
