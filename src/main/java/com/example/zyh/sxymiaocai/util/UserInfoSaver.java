/*
 * Copies fields of a login response into the preference store as strings, under fixed keys such as
 * name, uid, phone, img, vip and token.
 */
package com.example.zyh.sxymiaocai.util;

import com.example.zyh.sxylibrary.util.PreferenceHelper;
import com.example.zyh.sxymiaocai.ui.entity.LoginResponse;

/**
 * Description : 缓存用户数据的类
 */
public class UserInfoSaver {
    private LoginResponse response;
    private PreferenceHelper store;

    public UserInfoSaver(PreferenceHelper preferenceHelper, LoginResponse loginResponse) {
        store = preferenceHelper;
        response = loginResponse;
    }

    public void saveDate() {
        String phone = response.getData().getMobile();
        String username = response.getData().getNickname();
        String avatar = response.getData().getUserExpand().getAvatar();
        // Relative avatar paths get the static-image host prepended; full http or https URLs stay
        // as they are.
        if (!avatar.contains("http://") && !avatar.contains("https://"))
            avatar = "http://static.images.example" + avatar;
        // An empty or null nickname falls back to the phone number as the display name.
        if (!"".equals(username) && username != null) {
            store.saveData("name", username);
        } else {
            store.saveData("name", phone);
        }
        store.saveData("uuid", response.getData().getUid() + "");
        store.saveData("uid", response.getData().getId() + "");
        store.saveData("password", response.getData().getPassword());
        store.saveData("email", response.getData().getEmail());
        store.saveData("phone", phone);
        store.saveData("img", avatar);
        int vip = response.getData().getMemberRecord().getMemberType();
        store.saveData("vip", vip + "");
        // Only member types 2 and 3 store an end date. A failure reading it is ignored and leaves
        // any earlier vipdate in place.
        if (vip == 2 || vip == 3) {
            try {
                String enddate = response.getData().getMemberRecord().getEndDate();
                store.saveData("vipdate", enddate);
            } catch (Exception e) {
            }
        }
        int isNotLookMsg = response.getData().getIsNotLookMsg();
        // Stored as "true" when the count is positive, else "false".
        store.saveData("isNotLookMsg", String.valueOf(isNotLookMsg > 0));
        // A null token leaves any stored token unchanged.
        if (response.getData().getToken() != null)
            store.saveData("token", response.getData().getToken());
    }
}
