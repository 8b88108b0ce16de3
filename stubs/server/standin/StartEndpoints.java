/*
 * Stand-in endpoints of the start: the app's update check (the newest release in the table "upgrades";
 * its file is served on port 80 from the server's files, under the release's URL) and the push alias
 * the home page registers (table "jpush").
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class StartEndpoints {

    static void register(CloudTalkServer server) {
        server.on("appcity/getUpgrade", r -> {
            JsonObject newest = null;
            for (JsonElement release : server.table("upgrades")) {
                if (newest == null || release.getAsJsonObject().get("VERSIONNUMBER").getAsInt()
                        > newest.get("VERSIONNUMBER").getAsInt()) {
                    newest = release.getAsJsonObject();
                }
            }
            return newest == null ? CloudTalkServer.answer("204", "暂无版本") : CloudTalkServer.ok(newest);
        });

        server.on("appDevice/registerJPush", r -> {
            JsonObject alias = server.find("jpush", "ALIAS", r.get("ALIAS"));
            if (alias == null) {
                alias = new JsonObject();
                server.table("jpush").add(alias);
            }
            for (String field : new String[]{"ALIAS", "TYPE", "PLATFORM"}) {
                alias.addProperty(field, r.get(field));
            }
            return CloudTalkServer.answer("101", "注册成功");
        });
    }
}
