// Stand-in for the school's server: the announcements (articles) and the record of the app's shares.
package com.example.zyh.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static com.example.zyh.server.SchoolServer.ok;
import static com.example.zyh.server.SchoolServer.onePage;
import static com.example.zyh.server.SchoolServer.page;
import static com.example.zyh.server.SchoolServer.pick;

/** The data's articles, newest first, and the shares that the app reports (kept in the data's "shares"). */
public class ArticleApi {

    public static void register(final SchoolServer server) {
        server.data().put("shares", new JSONArray());
        // one page ("start", 1 = first) of the announcements without their content
        server.register("getArticleMore", new SchoolServer.Handler() {
            @Override
            public JSONObject handle(SchoolServer.Request request) {
                List<JSONObject> items = new ArrayList<JSONObject>();
                for (JSONObject article : HomeApi.newestFirst(server.list("articles"))) {
                    items.add(pick(article, "aid", "title", "description", "updateTime"));
                }
                return ok(page(items, request));
            }
        });
        // one announcement by "id"; an unknown one answers an empty page
        server.register("getArticleDetail", new SchoolServer.Handler() {
            @Override
            public JSONObject handle(SchoolServer.Request request) {
                JSONObject article = server.find("articles", "aid", request.intParam("id", 0));
                if (article == null) {
                    return ok(onePage());
                }
                return ok(onePage(pick(article, "aid", "title", "content", "updateTime")));
            }
        });
        // a share from any screen: type 1 course or live class, 2 teacher, 3 banner; kept with all its parameters
        server.register("insertAppUserShare", new SchoolServer.Handler() {
            @Override
            public JSONObject handle(SchoolServer.Request request) {
                JSONObject share = new JSONObject(true);
                share.putAll(request.params);
                AccountApi.User user = server.accounts.byToken(request.token());
                share.put("userId", user == null ? 0 : user.id);
                share.put("time", SchoolServer.now());
                server.data().getJSONArray("shares").add(share);
                return ok("分享成功", null);
            }
        });
    }
}
