// Stand-in for the school's server: accounts, SMS codes (the SMS gateway is its log), tokens, register, login and password reset.
package com.example.zyh.server;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static com.example.zyh.server.SchoolServer.fail;
import static com.example.zyh.server.SchoolServer.ok;

/** The accounts of the school, kept in memory; seeded from the data's "users". */
public class AccountApi {

    /** An account. The password is kept as the app sends it (DES, then Base64). */
    public static class User {
        public int id;
        public String uid;
        public String mobile;
        public String password;
        public String nickname = "";
        public String email = "";
        public String avatar = "";
        /** 1: not a member; 2 and 3: member until endDate. */
        public int memberType = 1;
        public String endDate = "";
        /** Unread messages, answered as isNotLookMsg. */
        public int unread;
    }

    private final List<User> users = new ArrayList<User>();
    private final Map<String, User> tokens = new HashMap<String, User>();
    private final Map<String, String> codes = new HashMap<String, String>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1;

    public static AccountApi register(SchoolServer server) {
        final AccountApi api = new AccountApi();
        for (JSONObject seed : server.list("users")) {
            User user = new User();
            user.id = seed.getIntValue("id");
            user.uid = seed.getString("uid");
            user.mobile = seed.getString("mobile");
            user.password = seed.getString("password");
            user.nickname = seed.getString("nickname");
            user.email = seed.getString("email");
            user.avatar = seed.getString("avatar");
            user.memberType = seed.getIntValue("memberType");
            user.endDate = seed.getString("endDate");
            api.add(user);
        }

        // code for a new phone, before registering
        server.register("getNotRegYZCode", new SchoolServer.Handler() {
            @Override
            public JSONObject handle(SchoolServer.Request request) {
                String phone = request.param("phone");
                if (!isPhone(phone)) {
                    return fail("请输入正确的手机号码");
                }
                if (api.user(phone) != null) {
                    return fail("该手机号已注册");
                }
                api.sendCode(phone);
                return ok("验证码已发送", null);
            }
        });
        // code for a registered phone: login by code, password reset, account security
        server.register("getYZCode", new SchoolServer.Handler() {
            @Override
            public JSONObject handle(SchoolServer.Request request) {
                String phone = request.param("phone");
                if (!isPhone(phone)) {
                    return fail("请输入正确的手机号码");
                }
                if (api.user(phone) == null) {
                    return fail("该手机号尚未注册");
                }
                api.sendCode(phone);
                return ok("验证码已发送", null);
            }
        });
        server.register("Register", new SchoolServer.Handler() {
            @Override
            public JSONObject handle(SchoolServer.Request request) {
                String phone = request.param("phone");
                String pwd = request.param("pwd");
                if (!isPhone(phone)) {
                    return fail("请输入正确的手机号码");
                }
                if (api.user(phone) != null) {
                    return fail("该手机号已注册");
                }
                if (pwd.isEmpty()) {
                    return fail("密码不能为空");
                }
                if (!api.useCode(phone, request.param("randnum"))) {
                    return fail("验证码错误");
                }
                User user = new User();
                user.uid = UUID.randomUUID().toString().replace("-", "");
                user.mobile = phone;
                user.password = pwd;
                api.add(user);
                return ok("注册成功", null);
            }
        });
        // flag "zh": phone and pwd; flag "dt": phone and the SMS code randnum
        server.register("Login", new SchoolServer.Handler() {
            @Override
            public JSONObject handle(SchoolServer.Request request) {
                String phone = request.param("phone");
                User user = api.user(phone);
                if ("dt".equals(request.param("flag"))) {
                    if (user == null) {
                        return fail("该手机号尚未注册");
                    }
                    if (!api.useCode(phone, request.param("randnum"))) {
                        return fail("验证码错误");
                    }
                } else if (user == null || !user.password.equals(request.param("pwd"))) {
                    return fail("账号或密码错误");
                }
                return ok("登录成功", api.loginData(user, api.login(user)));
            }
        });
        server.register("getPassword", new SchoolServer.Handler() {
            @Override
            public JSONObject handle(SchoolServer.Request request) {
                String phone = request.param("mobile");
                String password = request.param("password");
                if (api.user(phone) == null) {
                    return fail("该手机号尚未注册");
                }
                if (password.isEmpty()) {
                    return fail("密码不能为空");
                }
                if (!api.useCode(phone, request.param("randnum"))) {
                    return fail("验证码错误");
                }
                api.user(phone).password = password;
                return ok("密码修改成功", null);
            }
        });
        // the logged-in user proves the phone before changing the phone or the email
        final SchoolServer owner = server;
        server.register("getCheckPhoneCode", new SchoolServer.Handler() {
            @Override
            public JSONObject handle(SchoolServer.Request request) {
                User user = owner.requireUser(request);
                if (!user.mobile.equals(request.param("phone"))) {
                    return fail("手机号与当前账号不符");
                }
                if (!api.useCode(user.mobile, request.param("randnum"))) {
                    return fail("验证码错误");
                }
                return ok("验证成功", null);
            }
        });
        return api;
    }

    static boolean isPhone(String phone) {
        return phone.matches("1\\d{10}");
    }

    private void add(User user) {
        if (user.id == 0) {
            user.id = nextId;
        }
        nextId = Math.max(nextId, user.id + 1);
        users.add(user);
    }

    /** Makes a new 6-digit code for the phone and "sends" it: the log line stands for the SMS. */
    private void sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
    }

    /** True when the code is the phone's last one; a matching code is used up. */
    private boolean useCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(codes.get(phone))) {
            return false;
        }
        codes.remove(phone);
        return true;
    }

    /** The data of a login answer (LoginResponse.Data). */
    private JSONObject loginData(User user, String token) {
        JSONObject data = new JSONObject(true);
        data.put("id", user.id);
        data.put("uid", user.uid);
        data.put("mobile", user.mobile);
        data.put("nickname", user.nickname);
        data.put("password", user.password);
        data.put("email", user.email);
        data.put("token", token);
        data.put("isNotLookMsg", user.unread);
        data.put("userExpand", new JSONObject().fluentPut("avatar", user.avatar));
        data.put("memberRecord", new JSONObject().fluentPut("memberType", user.memberType).fluentPut("endDate", user.endDate));
        return data;
    }

    // ---- for the other endpoints and the tests

    /** The last SMS code sent to the phone and not yet used, or null. */
    public String lastCode(String phone) {
        return codes.get(phone);
    }

    /** Issues a new token for the user (as a login does). */
    public String login(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        return token;
    }

    /** The user of the token, or null when the token is unknown. */
    public User byToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    /** The user with this phone, or null. */
    public User user(String phone) {
        for (User user : users) {
            if (user.mobile.equals(phone)) {
                return user;
            }
        }
        return null;
    }

    /** The user with this id, or null. */
    public User userById(int id) {
        for (User user : users) {
            if (user.id == id) {
                return user;
            }
        }
        return null;
    }

    /** For a test's own call only: makes the user a member until endDate. No data, run or endpoint does. */
    public void setTestMember(String phone, String endDate) {
        user(phone).memberType = 3;
        user(phone).endDate = endDate;
    }

    /** Forgets all tokens of the user, so the app's next request meets an expired token. */
    public void expireTokens(User user) {
        for (Iterator<User> it = tokens.values().iterator(); it.hasNext(); ) {
            if (it.next() == user) {
                it.remove();
            }
        }
    }
}
