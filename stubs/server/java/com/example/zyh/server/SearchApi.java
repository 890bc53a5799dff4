// Stand-in for the school's server: the hot search words and the search of courses and teachers.
package com.example.zyh.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.example.zyh.server.SchoolServer.fail;
import static com.example.zyh.server.SchoolServer.ok;
import static com.example.zyh.server.SchoolServer.page;
import static com.example.zyh.server.SchoolServer.pick;

/** Searches the data's courses (name and title) and teachers (name) for "topName", paged by "start". */
public class SearchApi {

    public static void register(final SchoolServer server) {
        // searches of each hot word since the server started
        final Map<String, Integer> counts = new HashMap<String, Integer>();
        // the data's hot words, the most searched first
        server.register("getTopSearchDefault", new SchoolServer.Handler() {
            @Override
            public JSONObject handle(SchoolServer.Request request) {
                List<String> words = new ArrayList<String>(server.data().getJSONArray("hotSearches").toJavaList(String.class));
                Collections.sort(words, new Comparator<String>() {
                    @Override
                    public int compare(String a, String b) {
                        return count(counts, b) - count(counts, a);
                    }
                });
                List<JSONObject> page = new ArrayList<JSONObject>();
                for (String word : words) {
                    page.add(new JSONObject().fluentPut("sName", word));
                }
                return ok(page(page, 1, page.size()));
            }
        });
        // courses, the most played first; the first page of a search counts it for the hot words
        server.register("getTopSearchCourse", new SchoolServer.Handler() {
            @Override
            public JSONObject handle(SchoolServer.Request request) {
                String word = request.param("topName");
                if (word.isEmpty()) {
                    return fail("搜索内容不能为空");
                }
                if (request.intParam("start", 1) == 1 && server.data().getJSONArray("hotSearches").contains(word)) {
                    counts.put(word, count(counts, word) + 1);
                }
                List<JSONObject> found = new ArrayList<JSONObject>();
                for (JSONObject course : HomeApi.byCount(server.list("courses"), "pagePlaycount")) {
                    if (has(course.getString("name"), word) || has(course.getString("title"), word)) {
                        JSONObject item = pick(course, "id", "name", "logo", "sellType", "isPay", "pagePlaycount", "lookCount", "liveBeginTime");
                        JSONObject teacher = server.find("teachers", "id", course.get("teacherId"));
                        item.put("eduTeacher", pick(teacher, "teacherName"));
                        found.add(item);
                    }
                }
                return ok(page(found, request));
            }
        });
        // teachers, the most followed first
        server.register("getTopSearchTeacher", new SchoolServer.Handler() {
            @Override
            public JSONObject handle(SchoolServer.Request request) {
                String word = request.param("topName");
                if (word.isEmpty()) {
                    return fail("搜索内容不能为空");
                }
                List<JSONObject> found = new ArrayList<JSONObject>();
                for (JSONObject teacher : HomeApi.byCount(server.list("teachers"), "fansCount")) {
                    if (has(teacher.getString("teacherName"), word)) {
                        JSONObject item = pick(teacher, "id", "teacherName", "career", "picPath");
                        item.put("eduTeacherStar", pick(teacher, "isStarName"));
                        found.add(item);
                    }
                }
                return ok(page(found, request));
            }
        });
    }

    static int count(Map<String, Integer> counts, String word) {
        Integer n = counts.get(word);
        return n == null ? 0 : n;
    }

    /** True when the text holds the word, ignoring case. */
    static boolean has(String text, String word) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(word.toLowerCase(Locale.ROOT));
    }
}
