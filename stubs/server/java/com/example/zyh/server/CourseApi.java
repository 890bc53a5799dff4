// Stand-in for the school's server: video courses (list, detail, chapters), views, study history, comments, favourites and members' viewing revenue.
package com.example.zyh.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import static com.example.zyh.server.SchoolServer.fail;
import static com.example.zyh.server.SchoolServer.ok;
import static com.example.zyh.server.SchoolServer.page;
import static com.example.zyh.server.SchoolServer.pick;

/**
 * The data's courses and the state the course screens change. Favourites and comments take the id
 * of a course or of a live class (the live detail sends its id as course_id too).
 */
public class CourseApi {
    /** Recommended courses beside a course. */
    static final int RECOMMENDED = 4;

    /** The last chapter of a course that a user watched. */
    public static class History {
        public int courseId;
        public int kpointId;
        public String kpointName;
        public int playTime;
    }

    public static class Comment {
        public int courseId;
        public int userId;
        public String mobile;
        public String avatar;
        public int grade;
        public String content;
        public String createTime;
    }

    /** A member's viewing reported for the course's teacher. */
    public static class Revenue {
        public int courseId;
        public int userId;
        public int teacherId;
    }

    private static final Map<SchoolServer, CourseApi> APIS = new WeakHashMap<SchoolServer, CourseApi>();
    private final SchoolServer server;
    /** By user id, newest first. */
    private final Map<Integer, List<Integer>> favourites = new HashMap<Integer, List<Integer>>();
    private final Map<Integer, List<History>> histories = new HashMap<Integer, List<History>>();
    /** Newest first. */
    private final List<Comment> comments = new ArrayList<Comment>();
    private final List<Revenue> revenues = new ArrayList<Revenue>();

    private CourseApi(SchoolServer server) {
        this.server = server;
    }

    public static CourseApi register(final SchoolServer s) {
        final CourseApi api = new CourseApi(s);
        synchronized (APIS) {
            APIS.put(s, api);
        }

        s.register("getSysSubjectList", new SchoolServer.Handler() {
            @Override
            public JSONObject handle(SchoolServer.Request request) {
                return ok(page(s.list("subjects"), 1, s.list("subjects").size()));
            }
        });
        // courseType (COURSE, LECTURECOURSE; empty: all), subjectId and is_pay (1 free, 2 VIP; empty: all),
        // selectPage 0 as listed, 1 newest (highest id), 2 most played; a page of "start"
        s.register("getCourseMore", new SchoolServer.Handler() {
            @Override
            public JSONObject handle(SchoolServer.Request request) {
                String type = request.param("courseType");
                String subject = request.param("subjectId");
                String pay = request.param("is_pay");
                List<JSONObject> courses = new ArrayList<JSONObject>();
                for (JSONObject course : s.list("courses")) {
                    if ((type.isEmpty() || type.equals(course.getString("sellType")))
                            && (subject.isEmpty() || subject.equals(course.getString("subjectId")))
                            && (pay.isEmpty() || pay.equals(course.getString("isPay")))) {
                        courses.add(course);
                    }
                }
                if ("1".equals(request.param("selectPage"))) {
                    Collections.sort(courses, new Comparator<JSONObject>() {
                        @Override
                        public int compare(JSONObject a, JSONObject b) {
                            return b.getIntValue("id") - a.getIntValue("id");
                        }
                    });
                } else if ("2".equals(request.param("selectPage"))) {
                    HomeApi.byCount(courses, "pagePlaycount");
                }
                List<JSONObject> items = new ArrayList<JSONObject>();
                for (JSONObject course : courses) {
                    items.add(api.listItem(course));
                }
                return ok(page(items, request));
            }
        });
        s.register("getCourseDetail", new SchoolServer.Handler() {
            @Override
            public JSONObject handle(SchoolServer.Request request) {
                JSONObject course = s.find("courses", "id", request.param("course_id"));
                if (course == null) {
                    return fail("课程不存在");
                }
                JSONObject item = pick(course, "id", "name", "title", "logo", "sellType", "isPay", "pagePlaycount");
                JSONObject teacher = s.find("teachers", "id", course.get("teacherId"));
                item.put("eduTeacher", pick(teacher, "id", "teacherName", "picPath", "isStar"));
                item.put("sysSubject", pick(s.find("subjects", "subjectId", course.get("subjectId")), "subjectName"));
                return ok(SchoolServer.onePage(item));
            }
        });
        // courses of the same kind: the same subject first, then the most played
        s.register("getCourseDetailMore", new SchoolServer.Handler() {
            @Override
            public JSONObject handle(SchoolServer.Request request) {
                JSONObject course = s.find("courses", "id", request.param("course_id"));
                if (course == null) {
                    return fail("课程不存在");
                }
                List<JSONObject> same = new ArrayList<JSONObject>();
                List<JSONObject> others = new ArrayList<JSONObject>();
                for (JSONObject other : HomeApi.byCount(s.list("courses"), "pagePlaycount")) {
                    if (other.getIntValue("id") != course.getIntValue("id")
                            && course.getString("sellType").equals(other.getString("sellType"))) {
                        (other.getIntValue("subjectId") == course.getIntValue("subjectId") ? same : others).add(api.listItem(other));
                    }
                }
                same.addAll(others);
                return ok(page(same, 1, RECOMMENDED));
            }
        });
        // chapters; audiotime: minutes a non-member may watch (0 for a VIP-only chapter);
        // isLook marks the chapter of the user's study history with its time
        s.register("getKpointList", new SchoolServer.Handler() {
            @Override
            public JSONObject handle(SchoolServer.Request request) {
                JSONObject course = s.find("courses", "id", request.param("course_id"));
                if (course == null) {
                    return fail("课程不存在");
                }
                AccountApi.User user = s.accounts.byToken(request.token());
                History last = user == null ? null : api.historyOf(user.id, course.getIntValue("id"));
                List<JSONObject> items = new ArrayList<JSONObject>();
                for (JSONObject kpoint : SchoolServer.objects(course.getJSONArray("kpoints"))) {
                    JSONObject item = pick(kpoint, "kId", "kPointName", "isfree");
                    item.put("audiotime", kpoint.getIntValue("isfree") == 1 ? kpoint.getIntValue("audiotime") : 0);
                    boolean look = last != null && last.kpointId == kpoint.getIntValue("kId");
                    item.put("isLook", String.valueOf(look));
                    if (look) {
                        item.put("courseStudyHistory", new JSONObject().fluentPut("playTime", last.playTime));
                    }
                    // 20: played, 30: downloaded
                    String url = s.link(kpoint.getString("video"));
                    JSONArray qualities = new JSONArray();
                    qualities.add(new JSONObject().fluentPut("definition", 20).fluentPut("url", url));
                    qualities.add(new JSONObject().fluentPut("definition", 30).fluentPut("url", url));
                    item.put("qCList", qualities);
                    items.add(item);
                }
                return ok(page(items, 1, items.size()));
            }
        });
        // one record a course: the chapter and second reached, newest first
        s.register("insertStudyHistory", new SchoolServer.Handler() {
            @Override
            public JSONObject handle(SchoolServer.Request request) {
                AccountApi.User user = s.requireUser(request);
                JSONObject course = s.find("courses", "id", request.param("course_id"));
                if (course == null) {
                    return fail("课程不存在");
                }
                History history = new History();
                for (JSONObject kpoint : SchoolServer.objects(course.getJSONArray("kpoints"))) {
                    if (kpoint.getString("kId").equals(request.param("kpoint_id"))) {
                        history.kpointId = kpoint.getIntValue("kId");
                        history.kpointName = kpoint.getString("kPointName");
                    }
                }
                if (history.kpointName == null) {
                    return fail("章节不存在");
                }
                history.courseId = course.getIntValue("id");
                history.playTime = Math.max(0, request.intParam("play_time", 0));
                api.history(user.id).remove(api.historyOf(user.id, history.courseId));
                api.history(user.id).add(0, history);
                return ok("保存成功", null);
            }
        });
        // a chapter begins to play: the course counts one more view
        s.register("updateLookPerson", new SchoolServer.Handler() {
            @Override
            public JSONObject handle(SchoolServer.Request request) {
                JSONObject course = s.find("courses", "id", request.param("course_id"));
                if (course == null) {
                    return fail("课程不存在");
                }
                course.put("pagePlaycount", course.getIntValue("pagePlaycount") + 1);
                return ok(null);
            }
        });
        // a page of comments, newest first, and the user's flags: isNotAssess "true" when the user has
        // commented, isNotFavorites "true" when the course is a favourite (as the app reads them)
        s.register("getAssessList", new SchoolServer.Handler() {
            @Override
            public JSONObject handle(SchoolServer.Request request) {
                AccountApi.User user = request.token().isEmpty() ? null : s.requireUser(request);
                int id = request.intParam("course_id", 0);
                if (api.item(id) == null) {
                    return fail("课程不存在");
                }
                List<JSONObject> items = new ArrayList<JSONObject>();
                for (Comment comment : api.comments(id)) {
                    JSONObject item = new JSONObject(true);
                    item.put("content", comment.content);
                    item.put("createTime", comment.createTime);
                    item.put("grade", comment.grade);
                    item.put("userExpand", new JSONObject().fluentPut("avatar", comment.avatar));
                    item.put("sXYUserInfo", new JSONObject().fluentPut("mobile", comment.mobile));
                    items.add(item);
                }
                JSONObject answer = ok(page(items, request));
                answer.put("assessSum", items.size());
                // nothing here pays, so no special offer is ever bought
                answer.put("isBuyPre", "false");
                answer.put("isNotAssess", String.valueOf(user != null && api.commented(user.id, id)));
                answer.put("isNotFavorites", String.valueOf(user != null && api.favourites(user.id).contains(id)));
                return answer;
            }
        });
        // one comment a user and course, with a grade of 1 to 5 stars
        s.register("insertAssessList", new SchoolServer.Handler() {
            @Override
            public JSONObject handle(SchoolServer.Request request) {
                AccountApi.User user = s.requireUser(request);
                int id = request.intParam("course_id", 0);
                int grade = request.intParam("grade", 0);
                if (api.item(id) == null) {
                    return fail("课程不存在");
                }
                if (request.param("content").isEmpty()) {
                    return fail("评论内容不能为空");
                }
                if (grade < 1 || grade > 5) {
                    return fail("请为课程评分");
                }
                if (api.commented(user.id, id)) {
                    return fail("您已评价过该课程");
                }
                Comment comment = api.addComment(id, user.mobile, user.avatar, grade, request.param("content"));
                comment.userId = user.id;
                return ok("发表成功", null);
            }
        });
        s.register("insertAppCourseFavorites", new SchoolServer.Handler() {
            @Override
            public JSONObject handle(SchoolServer.Request request) {
                AccountApi.User user = s.requireUser(request);
                int id = request.intParam("course_id", 0);
                if (api.item(id) == null) {
                    return fail("课程不存在");
                }
                List<Integer> list = api.favourites(user.id);
                if (list.contains(id)) {
                    return fail("您已收藏过该课程");
                }
                list.add(0, id);
                return ok("收藏成功", null);
            }
        });
        // course_id: one id or several joined by commas (the favourites list deletes its checked rows)
        s.register("delAppCourseFavorites", new SchoolServer.Handler() {
            @Override
            public JSONObject handle(SchoolServer.Request request) {
                AccountApi.User user = s.requireUser(request);
                boolean removed = false;
                for (String id : request.param("course_id").split(",")) {
                    try {
                        removed |= api.favourites(user.id).remove(Integer.valueOf(id.trim()));
                    } catch (NumberFormatException e) {
                        // not an id: nothing to remove
                    }
                }
                return removed ? ok("取消收藏成功", null) : fail("您未收藏该课程");
            }
        });
        // sent after a member has watched a course for a while; the teacher is the course's own
        s.register("insertAppCourseRevenue", new SchoolServer.Handler() {
            @Override
            public JSONObject handle(SchoolServer.Request request) {
                AccountApi.User user = s.requireUser(request);
                JSONObject item = api.item(request.intParam("course_id", 0));
                if (item == null) {
                    return fail("课程不存在");
                }
                Revenue revenue = new Revenue();
                revenue.courseId = item.getIntValue("id");
                revenue.userId = user.id;
                revenue.teacherId = item.getIntValue("teacherId");
                api.revenues.add(revenue);
                return ok(null);
            }
        });
        return api;
    }

    /** A course as the lists show it. */
    private JSONObject listItem(JSONObject course) {
        JSONObject item = pick(course, "id", "name", "logo", "sellType", "isPay", "pagePlaycount", "lookCount");
        item.put("eduTeacher", pick(server.find("teachers", "id", course.get("teacherId")), "teacherName"));
        return item;
    }

    private boolean commented(int userId, int id) {
        for (Comment comment : comments(id)) {
            if (comment.userId == userId) {
                return true;
            }
        }
        return false;
    }

    // ---- for the other endpoints and the tests

    /** The course state of the server. */
    public static CourseApi of(SchoolServer server) {
        synchronized (APIS) {
            return APIS.get(server);
        }
    }

    /** The course or live class with this id, or null. */
    public JSONObject item(int id) {
        JSONObject item = server.find("courses", "id", id);
        return item != null ? item : server.find("lives", "id", id);
    }

    /** The ids of the user's favourite courses and live classes, newest first (the list itself). */
    public List<Integer> favourites(int userId) {
        List<Integer> list = favourites.get(userId);
        if (list == null) {
            list = new ArrayList<Integer>();
            favourites.put(userId, list);
        }
        return list;
    }

    /** The user's study history, one record a course, newest first (the list itself). */
    public List<History> history(int userId) {
        List<History> list = histories.get(userId);
        if (list == null) {
            list = new ArrayList<History>();
            histories.put(userId, list);
        }
        return list;
    }

    /** The user's record of the course, or null. */
    public History historyOf(int userId, int courseId) {
        for (History history : history(userId)) {
            if (history.courseId == courseId) {
                return history;
            }
        }
        return null;
    }

    /** The comments on a course or live class, newest first. */
    public List<Comment> comments(int id) {
        List<Comment> list = new ArrayList<Comment>();
        for (Comment comment : comments) {
            if (comment.courseId == id) {
                list.add(comment);
            }
        }
        return list;
    }

    /** Adds a comment by the phone's owner (userId 0 unless set), as the newest. */
    public Comment addComment(int id, String mobile, String avatar, int grade, String content) {
        Comment comment = new Comment();
        comment.courseId = id;
        comment.mobile = mobile;
        comment.avatar = avatar == null ? "" : avatar;
        comment.grade = grade;
        comment.content = content;
        comment.createTime = SchoolServer.now();
        comments.add(0, comment);
        return comment;
    }

    public List<Revenue> revenues() {
        return revenues;
    }

    /** The course's view count. */
    public int views(int courseId) {
        return server.find("courses", "id", courseId).getIntValue("pagePlaycount");
    }
}
