// Stand-in for the school's server: the user's profile (nickname, avatar), the bound phone and email, and feedback.
package com.example.zyh.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Base64;

import static com.example.zyh.server.SchoolServer.fail;
import static com.example.zyh.server.SchoolServer.ok;

/**
 * Changes to the logged-in user's account. Uploaded avatars and feedback are kept in the data under
 * "avatars" and "feedbacks".
 */
public class ProfileApi {

    public static void register(final SchoolServer s) {
        s.register("updateNickname", new SchoolServer.Handler() {
            @Override
            public JSONObject handle(SchoolServer.Request request) {
                AccountApi.User user = s.requireUser(request);
                String nickname = request.param("nickname");
                if (nickname.isEmpty()) {
                    return fail("昵称不能为空");
                }
                user.nickname = nickname;
                return ok("修改成功", null);
            }
        });
        // filePath: the picture as Base64 (PNG or JPEG)
        s.register("updateAvatar", new SchoolServer.Handler() {
            @Override
            public JSONObject handle(SchoolServer.Request request) {
                AccountApi.User user = s.requireUser(request);
                byte[] image;
                try {
                    image = Base64.getMimeDecoder().decode(request.param("filePath"));
                } catch (IllegalArgumentException e) {
                    image = new byte[0];
                }
                if (!isImage(image)) {
                    return fail("图片格式不正确");
                }
                JSONArray avatars = list(s, "avatars");
                user.avatar = "/upload/avatar/" + user.id + "-" + (avatars.size() + 1) + ".png";
                avatars.add(new JSONObject(true).fluentPut("user_id", user.id).fluentPut("path", user.avatar)
                        .fluentPut("image", request.param("filePath")));
                return ok("上传成功", user.avatar);
            }
        });
        s.register("updateMobile", new SchoolServer.Handler() {
            @Override
            public JSONObject handle(SchoolServer.Request request) {
                AccountApi.User user = s.requireUser(request);
                String phone = request.param("phone");
                if (!AccountApi.isPhone(phone)) {
                    return fail("请输入正确的手机号码");
                }
                if (s.accounts.user(phone) != null) {
                    return fail("该手机号已被绑定");
                }
                user.mobile = phone;
                // the app logs out after a new phone: the old login ends here too
                s.accounts.expireTokens(user);
                return ok("手机号绑定成功，请重新登录", null);
            }
        });
        s.register("updateEmail", new SchoolServer.Handler() {
            @Override
            public JSONObject handle(SchoolServer.Request request) {
                AccountApi.User user = s.requireUser(request);
                String email = request.param("email");
                if (!email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) {
                    return fail("请输入正确的邮箱地址");
                }
                user.email = email;
                return ok("邮箱绑定成功", null);
            }
        });
        s.register("insertAppUserFeedBack", new SchoolServer.Handler() {
            @Override
            public JSONObject handle(SchoolServer.Request request) {
                AccountApi.User user = s.requireUser(request);
                String content = request.param("content");
                if (content.isEmpty()) {
                    return fail("描述不能为空");
                }
                list(s, "feedbacks").add(new JSONObject(true).fluentPut("user_id", user.id).fluentPut("content", content)
                        .fluentPut("name", request.param("name")).fluentPut("mobile", request.param("mobile"))
                        .fluentPut("time", SchoolServer.now()));
                return ok("提交成功", null);
            }
        });
    }

    /** The data list under this key, made when absent. */
    private static JSONArray list(SchoolServer s, String key) {
        JSONArray list = s.data().getJSONArray(key);
        if (list == null) {
            list = new JSONArray();
            s.data().put(key, list);
        }
        return list;
    }

    /** True for the bytes of a PNG or a JPEG picture. */
    private static boolean isImage(byte[] b) {
        return b.length > 8 && ((b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G'
                || (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8);
    }
}
