/*
 * Stand-in server endpoints for a house's family: its members.
 */
package standin;

import com.google.gson.JsonArray;

class FamilyEndpoints {

    static void register(final CloudTalkServer server) {
        server.on("appcity/getMyFamily", r -> {
            JsonArray members = server.select("family", "UNITID", r.get("UNITID"));
            return members.size() == 0 ? CloudTalkServer.answer("204", "暂无家庭成员") : CloudTalkServer.ok(members);
        });
    }
}
