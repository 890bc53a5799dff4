// Stand-in for the school's server: the home page (banners, notices, live classes, recommended courses, teachers) and the special-offer switch.
package com.example.zyh.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static com.example.zyh.server.SchoolServer.ok;
import static com.example.zyh.server.SchoolServer.page;
import static com.example.zyh.server.SchoolServer.pick;

/** The home tab's answers, computed from the data's articles, lives, courses and teachers. */
public class HomeApi {
    /** Items of each home section. */
    static final int HOME_ITEMS = 4;
    static final int NOTICES = 5;

    public static void register(final SchoolServer server) {
        server.register("GetHomePage", new SchoolServer.Handler() {
            @Override
            public JSONObject handle(SchoolServer.Request request) {
                List<JSONObject> banners = new ArrayList<JSONObject>();
                List<JSONObject> notices = new ArrayList<JSONObject>();
                for (JSONObject article : newestFirst(server.list("articles"))) {
                    String image = article.getString("banner");
                    if (image != null && !image.isEmpty()) {
                        JSONObject banner = pick(article, "title");
                        banner.put("imageUrl", image);
                        banner.put("linkAddress", server.link("/files/article-" + article.getIntValue("aid") + ".html"));
                        banners.add(banner);
                    }
                    notices.add(pick(article, "aid", "title"));
                }
                List<JSONObject> lives = new ArrayList<JSONObject>();
                for (JSONObject live : liveOrder(server.list("lives"))) {
                    lives.add(pick(live, "id", "name", "logo", "isPay", "liveBeginTime"));
                }
                List<JSONObject> courses = new ArrayList<JSONObject>();
                for (JSONObject course : byCount(server.list("courses"), "pagePlaycount")) {
                    if ("COURSE".equals(course.getString("sellType"))) {
                        courses.add(pick(course, "id", "name", "logo", "sellType", "isPay"));
                    }
                }
                List<JSONObject> teachers = new ArrayList<JSONObject>();
                for (JSONObject teacher : byCount(server.list("teachers"), "fansCount")) {
                    teachers.add(pick(teacher, "id", "teacherName", "picPath"));
                }
                JSONObject answer = ok(null);
                answer.put("bannerData", page(banners, 1, banners.size()));
                answer.put("noticeData", page(notices, 1, NOTICES));
                answer.put("liveData", page(lives, 1, HOME_ITEMS));
                answer.put("videoData", page(courses, 1, HOME_ITEMS));
                answer.put("teacherData", page(teachers, 1, HOME_ITEMS));
                return answer;
            }
        });
        // "0" turns the special offer on
        server.register("getAppPreCourseHP", new SchoolServer.Handler() {
            @Override
            public JSONObject handle(SchoolServer.Request request) {
                JSONObject offer = server.data().getJSONObject("preCourse");
                JSONObject data = pick(offer, "bannerUrl", "coverUrl", "onclickUrl");
                data.put("preCourseOnOff", offer.getString("onOff"));
                return ok(data);
            }
        });
    }

    static List<JSONObject> newestFirst(List<JSONObject> articles) {
        Collections.sort(articles, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return b.getString("updateTime").compareTo(a.getString("updateTime"));
            }
        });
        return articles;
    }

    /** Most first by the count field. */
    static List<JSONObject> byCount(List<JSONObject> items, final String field) {
        Collections.sort(items, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return b.getIntValue(field) - a.getIntValue(field);
            }
        });
        return items;
    }

    /** Lives not yet ended, soonest first, then the ended ones, latest first. */
    static List<JSONObject> liveOrder(List<JSONObject> lives) {
        final String now = SchoolServer.now();
        Collections.sort(lives, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                boolean endedA = a.getString("liveEndTime").compareTo(now) <= 0;
                boolean endedB = b.getString("liveEndTime").compareTo(now) <= 0;
                if (endedA != endedB) {
                    return endedA ? 1 : -1;
                }
                int order = a.getString("liveBeginTime").compareTo(b.getString("liveBeginTime"));
                return endedA ? -order : order;
            }
        });
        return lives;
    }
}
