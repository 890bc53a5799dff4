// Stand-in for the school's server: teachers (list, detail, their courses) and each user's follows.
package com.example.zyh.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.example.zyh.server.SchoolServer.fail;
import static com.example.zyh.server.SchoolServer.ok;
import static com.example.zyh.server.SchoolServer.onePage;
import static com.example.zyh.server.SchoolServer.page;
import static com.example.zyh.server.SchoolServer.pick;

/** The teachers of the data, with the follows that requests make, kept per user id in follow order. */
public class TeacherApi {
    private final Map<Integer, Set<Integer>> follows = new HashMap<Integer, Set<Integer>>();

    public static void register(final SchoolServer server) {
        final TeacherApi api = new TeacherApi();

        // all teachers, most fans first; isNotAttention for the user of user_id
        server.register("getTeacherMore", new SchoolServer.Handler() {
            @Override
            public JSONObject handle(SchoolServer.Request request) {
                int userId = request.intParam("user_id", 0);
                List<JSONObject> teachers = new ArrayList<JSONObject>();
                for (JSONObject teacher : HomeApi.byCount(server.list("teachers"), "fansCount")) {
                    JSONObject item = brief(teacher, "id", "teacherName", "picPath", "career");
                    item.put("isNotAttention", String.valueOf(api.follows(userId, teacher.getIntValue("id"))));
                    teachers.add(item);
                }
                return ok(page(teachers, request));
            }
        });
        server.register("getTeacherDetail", new SchoolServer.Handler() {
            @Override
            public JSONObject handle(SchoolServer.Request request) {
                int teacherId = request.intParam("teacherId", 0);
                JSONObject teacher = server.find("teachers", "id", teacherId);
                if (teacher == null) {
                    return fail("该讲师不存在");
                }
                JSONObject item = brief(teacher, "teacherName", "picPath", "career", "isGoodField");
                item.put("fansCount", api.fans(teacher));
                item.put("isNotAttention", String.valueOf(api.follows(request.intParam("user_id", 0), teacherId)));
                return ok(onePage(item));
            }
        });
        // the teacher's courses, a page of "start"
        server.register("getTeacherDetailMore", new SchoolServer.Handler() {
            @Override
            public JSONObject handle(SchoolServer.Request request) {
                JSONObject teacher = server.find("teachers", "id", request.intParam("teacherId", 0));
                if (teacher == null) {
                    return fail("该讲师不存在");
                }
                JSONObject eduTeacher = pick(teacher, "teacherName");
                List<JSONObject> courses = new ArrayList<JSONObject>();
                for (JSONObject course : server.list("courses")) {
                    if (course.getIntValue("teacherId") == teacher.getIntValue("id")) {
                        JSONObject item = pick(course, "id", "name", "logo", "sellType", "isPay", "pagePlaycount", "lookCount");
                        item.put("eduTeacher", eduTeacher);
                        courses.add(item);
                    }
                }
                return ok(page(courses, request));
            }
        });
        server.register("insertUserAttention", new SchoolServer.Handler() {
            @Override
            public JSONObject handle(SchoolServer.Request request) {
                AccountApi.User user = server.requireUser(request);
                int teacherId = request.intParam("teacherid", 0);
                if (server.find("teachers", "id", teacherId) == null) {
                    return fail("该讲师不存在");
                }
                api.of(user.id).add(teacherId);
                return ok("关注成功", null);
            }
        });
        server.register("delUserAttention", new SchoolServer.Handler() {
            @Override
            public JSONObject handle(SchoolServer.Request request) {
                AccountApi.User user = server.requireUser(request);
                if (!api.of(user.id).remove(request.intParam("teacherid", 0))) {
                    return fail("尚未关注该讲师");
                }
                return ok("取消关注成功", null);
            }
        });
        // the user's follows, latest first, all in one page
        server.register("getAppUserAttentionList", new SchoolServer.Handler() {
            @Override
            public JSONObject handle(SchoolServer.Request request) {
                AccountApi.User user = server.requireUser(request);
                List<JSONObject> list = new ArrayList<JSONObject>();
                for (int teacherId : api.of(user.id)) {
                    JSONObject teacher = server.find("teachers", "id", teacherId);
                    JSONObject item = new JSONObject(true);
                    item.put("teacherid", teacherId);
                    item.put("eduTeacher", pick(teacher, "teacherName", "career", "picPath"));
                    item.put("eduTeacherStar", pick(teacher, "isStarName"));
                    list.add(item);
                }
                Collections.reverse(list);
                return ok(page(list, 1, list.size()));
            }
        });
    }

    /** The teachers the user follows, in follow order (changed by the caller). */
    Set<Integer> of(int userId) {
        Set<Integer> set = follows.get(userId);
        if (set == null) {
            set = new LinkedHashSet<Integer>();
            follows.put(userId, set);
        }
        return set;
    }

    boolean follows(int userId, int teacherId) {
        Set<Integer> set = follows.get(userId);
        return set != null && set.contains(teacherId);
    }

    /** The data's fans and the users who follow the teacher here. */
    int fans(JSONObject teacher) {
        int fans = teacher.getIntValue("fansCount");
        for (Set<Integer> set : follows.values()) {
            if (set.contains(teacher.getIntValue("id"))) {
                fans++;
            }
        }
        return fans;
    }

    /** The fields of a teacher with its star name as eduTeacherStar. */
    private static JSONObject brief(JSONObject teacher, String... fields) {
        JSONObject item = pick(teacher, fields);
        item.put("eduTeacherStar", pick(teacher, "isStarName"));
        return item;
    }
}
