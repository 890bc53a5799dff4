// Stand-in for the school's server: the app's latest version (with its APK served here) and the "about us" text.
package com.example.zyh.server;

import com.alibaba.fastjson.JSONObject;

import static com.example.zyh.server.SchoolServer.ok;
import static com.example.zyh.server.SchoolServer.onePage;

/** The app-wide texts of the data: "app" and "about". */
public class AppApi {

    public static void register(final SchoolServer server) {
        // the app compares pversion with its own versionName and downloads purl
        server.register("getSysAppInstallDetail", new SchoolServer.Handler() {
            @Override
            public JSONObject handle(SchoolServer.Request request) {
                JSONObject app = server.data().getJSONObject("app");
                JSONObject version = new JSONObject(true);
                version.put("pversion", app.getString("version"));
                version.put("purl", server.link(app.getString("apk")));
                version.put("prompt", app.getString("prompt"));
                version.put("pforcetype", app.getString("force"));
                return ok(onePage(version));
            }
        });
        // paragraphs separated by "&&@"
        server.register("getAppAboutUsDetail", new SchoolServer.Handler() {
            @Override
            public JSONObject handle(SchoolServer.Request request) {
                return ok(onePage(new JSONObject().fluentPut("content", server.data().getString("about"))));
            }
        });
    }
}
