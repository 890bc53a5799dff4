// Stand-in for the school's server: the user's lists on the My tab (system messages, favourites, study history).
package com.example.zyh.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import static com.example.zyh.server.SchoolServer.fail;
import static com.example.zyh.server.SchoolServer.ok;
import static com.example.zyh.server.SchoolServer.page;
import static com.example.zyh.server.SchoolServer.pick;

/**
 * Each user's system messages (an inbox: what was sent to the user, less what the user deleted),
 * with the unread count that login answers as isNotLookMsg; and the favourites and study history
 * that CourseApi keeps, listed as the My tab's screens read them.
 */
public class MyListsApi {

    /** A system message as one user received it. */
    public static class Message {
        public int id;
        public String title;
        public String content;
        public String addTime;
        public boolean read;
    }

    private static final Map<SchoolServer, MyListsApi> APIS = new WeakHashMap<SchoolServer, MyListsApi>();
    /** By user id, newest first. */
    private final Map<Integer, List<Message>> inboxes = new HashMap<Integer, List<Message>>();
    private int nextId = 1;

    public static MyListsApi register(final SchoolServer s) {
        final MyListsApi api = new MyListsApi();
        synchronized (APIS) {
            APIS.put(s, api);
        }
        // the data's messages (oldest first) were sent to every account of the data
        for (JSONObject message : s.list("messages")) {
            for (JSONObject user : s.list("users")) {
                api.deliver(s.accounts.userById(user.getIntValue("id")), message.getIntValue("id"),
                        message.getString("title"), message.getString("content"), message.getString("addTime"));
            }
        }

        // a page of "start", newest first; opening the list reads them all
        s.register("getMsgSystemList", new SchoolServer.Handler() {
            @Override
            public JSONObject handle(SchoolServer.Request request) {
                AccountApi.User user = s.requireUser(request);
                List<JSONObject> items = new ArrayList<JSONObject>();
                for (Message message : api.inbox(user.id)) {
                    message.read = true;
                    JSONObject item = new JSONObject(true);
                    item.put("id", message.id);
                    item.put("title", message.title);
                    item.put("content", message.content);
                    item.put("addTime", message.addTime);
                    items.add(item);
                }
                user.unread = 0;
                return ok(page(items, request));
            }
        });
        // id: one message id or several joined by commas
        s.register("delAppMsgReceive", new SchoolServer.Handler() {
            @Override
            public JSONObject handle(SchoolServer.Request request) {
                AccountApi.User user = s.requireUser(request);
                Set<String> ids = ids(request.param("id"));
                boolean removed = false;
                for (Iterator<Message> it = api.inbox(user.id).iterator(); it.hasNext(); ) {
                    Message message = it.next();
                    if (ids.contains(String.valueOf(message.id))) {
                        it.remove();
                        removed = true;
                        if (!message.read) {
                            user.unread--;
                        }
                    }
                }
                return removed ? ok("删除成功", null) : fail("消息不存在");
            }
        });
        // the whole list, newest first: courses and live classes
        s.register("getAppCourseFavoritesList", new SchoolServer.Handler() {
            @Override
            public JSONObject handle(SchoolServer.Request request) {
                AccountApi.User user = s.requireUser(request);
                CourseApi courses = CourseApi.of(s);
                JSONArray items = new JSONArray();
                for (Integer id : courses.favourites(user.id)) {
                    JSONObject course = courses.item(id);
                    JSONObject item = new JSONObject(true);
                    item.put("courseId", id);
                    item.put("eduCourse", pick(course, "name", "logo", "sellType", "isPay", "pagePlaycount", "lookCount", "liveBeginTime"));
                    item.put("eduTeacher", pick(s.find("teachers", "id", course.get("teacherId")), "teacherName"));
                    items.add(item);
                }
                return ok(new JSONObject().fluentPut("page", items));
            }
        });
        // a page of "start", the last watched first; playTime in seconds
        s.register("getCourseStudyHistoryList", new SchoolServer.Handler() {
            @Override
            public JSONObject handle(SchoolServer.Request request) {
                AccountApi.User user = s.requireUser(request);
                List<JSONObject> items = new ArrayList<JSONObject>();
                for (CourseApi.History history : CourseApi.of(s).history(user.id)) {
                    JSONObject item = new JSONObject(true);
                    item.put("courseId", history.courseId);
                    item.put("playTime", history.playTime);
                    item.put("eduCourse", pick(s.find("courses", "id", history.courseId), "name", "logo", "sellType", "isPay"));
                    items.add(item);
                }
                return ok(page(items, request));
            }
        });
        // course_id: one course id or several joined by commas
        s.register("delStudyHistory", new SchoolServer.Handler() {
            @Override
            public JSONObject handle(SchoolServer.Request request) {
                AccountApi.User user = s.requireUser(request);
                Set<String> ids = ids(request.param("course_id"));
                boolean removed = false;
                for (Iterator<CourseApi.History> it = CourseApi.of(s).history(user.id).iterator(); it.hasNext(); ) {
                    if (ids.contains(String.valueOf(it.next().courseId))) {
                        it.remove();
                        removed = true;
                    }
                }
                return removed ? ok("删除成功", null) : fail("观看记录不存在");
            }
        });
        return api;
    }

    private static Set<String> ids(String list) {
        Set<String> ids = new HashSet<String>();
        for (String id : list.split(",")) {
            ids.add(id.trim());
        }
        return ids;
    }

    private void deliver(AccountApi.User user, int id, String title, String content, String addTime) {
        Message message = new Message();
        message.id = id;
        message.title = title;
        message.content = content;
        message.addTime = addTime;
        inbox(user.id).add(0, message);
        user.unread++;
        nextId = Math.max(nextId, id + 1);
    }

    // ---- for the other endpoints and the tests

    /** The messages state of the server. */
    public static MyListsApi of(SchoolServer server) {
        synchronized (APIS) {
            return APIS.get(server);
        }
    }

    /** The user's messages, newest first (the list itself). */
    public List<Message> inbox(int userId) {
        List<Message> list = inboxes.get(userId);
        if (list == null) {
            list = new ArrayList<Message>();
            inboxes.put(userId, list);
        }
        return list;
    }

    /** Sends a new system message to the user, unread; answers its id. */
    public int send(AccountApi.User user, String title, String content) {
        int id = nextId;
        deliver(user, id, title, content, SchoolServer.now());
        return id;
    }
}
