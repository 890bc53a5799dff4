// Stand-in for the school's server: live classes (the Live tab, a class's detail), signing up online or at a branch, and the user's live classes.
package com.example.zyh.server;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import static com.example.zyh.server.SchoolServer.fail;
import static com.example.zyh.server.SchoolServer.ok;
import static com.example.zyh.server.SchoolServer.onePage;
import static com.example.zyh.server.SchoolServer.page;
import static com.example.zyh.server.SchoolServer.pick;

/**
 * The data's "lives", "provinces", "cities" and "courts", and the sign-ups, kept here: one per user
 * and class, online (type 0) or at a branch (type 1).
 */
public class LiveApi {

    /** A user's sign-up for a live class. */
    static class Reg {
        int userId;
        int courseId;
        int type;
        int courtsId;
        String username = "";
        String mobile = "";
    }

    private final SchoolServer s;
    private final List<Reg> regs = new ArrayList<Reg>();
    private final SecureRandom random = new SecureRandom();

    private LiveApi(SchoolServer s) {
        this.s = s;
    }

    public static LiveApi register(final SchoolServer s) {
        final LiveApi api = new LiveApi(s);

        // the Live tab: classes not yet ended first, soonest first
        s.register("getLiveMore", new SchoolServer.Handler() {
            @Override
            public JSONObject handle(SchoolServer.Request request) {
                List<JSONObject> items = new ArrayList<JSONObject>();
                for (JSONObject live : HomeApi.liveOrder(s.list("lives"))) {
                    items.add(pick(live, "id", "name", "logo", "isPay", "liveBeginTime").fluentPut("eduTeacher", api.teacher(live)));
                }
                return ok(page(items, request));
            }
        });
        // a class for its screens; sign-up fields for the user of the token, if any
        s.register("getLiveDetail", new SchoolServer.Handler() {
            @Override
            public JSONObject handle(SchoolServer.Request request) {
                JSONObject live = api.live(request);
                if (live == null) {
                    return fail("直播课程不存在");
                }
                AccountApi.User user = s.accounts.byToken(request.token());
                Reg reg = user == null ? null : api.reg(user.id, live.getIntValue("id"));
                int count = 0;
                for (Reg r : api.regs) {
                    count += r.courseId == live.getIntValue("id") ? 1 : 0;
                }
                JSONObject item = pick(live, "name", "title", "logo", "isPay", "liveBeginTime", "liveEndTime", "timeType", "lessionnum", "isRegMethod");
                item.put("lookCount", live.getIntValue("lookCount") + count);
                item.put("currentTime", SchoolServer.now());
                item.put("isEnroll", String.valueOf(reg != null));
                item.put("liveRegType", reg == null ? "" : String.valueOf(reg.type));
                // signing up is open until the class ends
                item.put("isEnd", String.valueOf(ended(live)));
                item.put("eduCourseVideo", new JSONObject().fluentPut("courseUrl", s.link(live.getString("stream"))));
                item.put("eduTeacher", api.teacher(live));
                item.put("sysSubject", pick(s.find("subjects", "subjectId", live.get("subjectId")), "subjectName"));
                return ok(onePage(item));
            }
        });
        // courses shown under a live class: the most watched
        s.register("getLiveDetailMore", new SchoolServer.Handler() {
            @Override
            public JSONObject handle(SchoolServer.Request request) {
                List<JSONObject> items = new ArrayList<JSONObject>();
                for (JSONObject course : HomeApi.byCount(s.list("courses"), "pagePlaycount")) {
                    items.add(pick(course, "id", "name", "logo", "sellType", "isPay", "pagePlaycount").fluentPut("eduTeacher", api.teacher(course)));
                }
                return ok(page(items, 1, HomeApi.HOME_ITEMS));
            }
        });
        // type 0: online
        s.register("insertLiveReg", new SchoolServer.Handler() {
            @Override
            public JSONObject handle(SchoolServer.Request request) {
                AccountApi.User user = s.requireUser(request);
                JSONObject live = api.live(request);
                String refusal = api.refusal(user, live);
                if (refusal != null) {
                    return fail(refusal);
                }
                Reg reg = api.reg(user.id, live.getIntValue("id"));
                if (reg != null && (reg.type == 0 || !changeable(live))) {
                    return fail("您已报名该课程，请勿重复报名");
                }
                reg = api.keep(reg, user, live);
                reg.type = 0;
                reg.courtsId = 0;
                return ok("报名成功", null);
            }
        });
        // type 1: at the branch courts_id; the listening code goes to the mobile (the log stands for the SMS).
        // Asked again for the same branch, the code is sent again to the registered mobile.
        s.register("insertCourseReg", new SchoolServer.Handler() {
            @Override
            public JSONObject handle(SchoolServer.Request request) {
                AccountApi.User user = s.requireUser(request);
                JSONObject live = api.live(request);
                String refusal = api.refusal(user, live);
                if (refusal != null) {
                    return fail(refusal);
                }
                int courtsId = request.intParam("courts_id", 0);
                if (s.find("courts", "id", courtsId) == null) {
                    return fail("请选择分院");
                }
                Reg reg = api.reg(user.id, live.getIntValue("id"));
                if (reg == null || reg.type != 1 || reg.courtsId != courtsId) {
                    if (reg != null && !changeable(live)) {
                        return fail("您已报名该课程，不能修改听课方式");
                    }
                    if (request.param("username").isEmpty() || !AccountApi.isPhone(request.param("mobile"))) {
                        return fail("请填写听课人姓名和正确的手机号码");
                    }
                    reg = api.keep(reg, user, live);
                    reg.type = 1;
                    reg.courtsId = courtsId;
                    reg.username = request.param("username");
                    reg.mobile = request.param("mobile");
                }
                System.out.println("Listening code for " + reg.mobile + ": " + String.format("%06d", api.random.nextInt(1000000)));
                return ok("听课码已发送", null);
            }
        });
        // the user's branch sign-up for the class
        s.register("getCourseRegSuccess", new SchoolServer.Handler() {
            @Override
            public JSONObject handle(SchoolServer.Request request) {
                AccountApi.User user = s.requireUser(request);
                Reg reg = api.reg(user.id, request.intParam("course_id", 0));
                if (reg == null || reg.type != 1) {
                    return fail("您尚未报名分院学习");
                }
                JSONObject item = new JSONObject(true);
                item.put("courtsId", reg.courtsId);
                item.put("username", reg.username);
                item.put("mobile", reg.mobile);
                item.put("eduCourts", pick(s.find("courts", "id", reg.courtsId), "name", "address", "moveName", "moveMobile"));
                return ok(onePage(item));
            }
        });
        s.register("getProvinceList", new SchoolServer.Handler() {
            @Override
            public JSONObject handle(SchoolServer.Request request) {
                return ok(page(s.list("provinces"), 1, Integer.MAX_VALUE));
            }
        });
        s.register("getCityList", new SchoolServer.Handler() {
            @Override
            public JSONObject handle(SchoolServer.Request request) {
                List<JSONObject> cities = new ArrayList<JSONObject>();
                for (JSONObject city : s.list("cities")) {
                    if (city.getIntValue("parentId") == request.intParam("parentId", 0)) {
                        cities.add(pick(city, "id", "areaName"));
                    }
                }
                return ok(page(cities, 1, Integer.MAX_VALUE));
            }
        });
        s.register("getCourtsList", new SchoolServer.Handler() {
            @Override
            public JSONObject handle(SchoolServer.Request request) {
                List<JSONObject> courts = new ArrayList<JSONObject>();
                for (JSONObject court : s.list("courts")) {
                    if (court.getIntValue("cityId") == request.intParam("cityId", 0)) {
                        courts.add(api.court(court));
                    }
                }
                return ok(page(courts, request));
            }
        });
        // the branch to suggest: no place is known for an address, so the one most signed up at
        s.register("getCourtsDetail", new SchoolServer.Handler() {
            @Override
            public JSONObject handle(SchoolServer.Request request) {
                JSONObject best = null;
                int most = -1;
                for (JSONObject court : s.list("courts")) {
                    int count = 0;
                    for (Reg reg : api.regs) {
                        count += reg.type == 1 && reg.courtsId == court.getIntValue("id") ? 1 : 0;
                    }
                    if (count > most) {
                        best = court;
                        most = count;
                    }
                }
                return ok(onePage(api.court(best)));
            }
        });
        s.register("getAppCourseLiveRegListNot", new SchoolServer.Handler() {
            @Override
            public JSONObject handle(SchoolServer.Request request) {
                return ok(page(api.myLives(s.requireUser(request), false), request));
            }
        });
        s.register("getAppCourseLiveRegList", new SchoolServer.Handler() {
            @Override
            public JSONObject handle(SchoolServer.Request request) {
                return ok(page(api.myLives(s.requireUser(request), true), request));
            }
        });
        return api;
    }

    static boolean ended(JSONObject live) {
        return live.getString("liveEndTime").compareTo(SchoolServer.now()) <= 0;
    }

    static boolean started(JSONObject live) {
        return live.getString("liveBeginTime").compareTo(SchoolServer.now()) <= 0;
    }

    /** The way of listening may change ("isRegMethod" false) until the class starts. */
    static boolean changeable(JSONObject live) {
        return "false".equals(live.getString("isRegMethod")) && !started(live);
    }

    private JSONObject live(SchoolServer.Request request) {
        return s.find("lives", "id", request.intParam("course_id", 0));
    }

    private JSONObject teacher(JSONObject item) {
        return pick(s.find("teachers", "id", item.get("teacherId")), "id", "teacherName", "picPath", "isStar");
    }

    private JSONObject court(JSONObject court) {
        return pick(court, "id", "name", "address", "moveName", "moveMobile");
    }

    private Reg reg(int userId, int courseId) {
        for (Reg reg : regs) {
            if (reg.userId == userId && reg.courseId == courseId) {
                return reg;
            }
        }
        return null;
    }

    /** Why the user may not sign up for the class, or null. */
    private String refusal(AccountApi.User user, JSONObject live) {
        if (live == null) {
            return "直播课程不存在";
        }
        if (ended(live)) {
            return "直播已结束";
        }
        if (live.getIntValue("isPay") != 1 && (user.memberType == 1 || user.endDate.compareTo(SchoolServer.now()) < 0)) {
            return "该课程为VIP专享，请先开通VIP";
        }
        return null;
    }

    /** The sign-up, made and kept when there is none yet. */
    private Reg keep(Reg reg, AccountApi.User user, JSONObject live) {
        if (reg == null) {
            reg = new Reg();
            reg.userId = user.id;
            reg.courseId = live.getIntValue("id");
            regs.add(reg);
        }
        return reg;
    }

    /** The user's sign-ups for classes started (on now, then ended, latest first) or not yet started (soonest first). */
    private List<JSONObject> myLives(AccountApi.User user, boolean started) {
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (JSONObject live : HomeApi.liveOrder(s.list("lives"))) {
            Reg reg = reg(user.id, live.getIntValue("id"));
            if (reg != null && started(live) == started) {
                JSONObject court = s.find("courts", "id", reg.courtsId);
                JSONObject item = new JSONObject(true);
                item.put("courseId", reg.courseId);
                item.put("courtsId", reg.courtsId);
                item.put("type", reg.type);
                item.put("eduCourse", pick(live, "name", "logo", "isPay", "liveBeginTime", "liveEndTime", "isRegMethod"));
                item.put("eduTeacher", teacher(live));
                item.put("eduCourts", new JSONObject().fluentPut("name", court == null ? "" : court.getString("name")));
                items.add(item);
            }
        }
        return items;
    }
}
