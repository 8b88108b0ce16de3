/*
 * Stand-in server endpoints for a house's family: its members, their names, whether the door station
 * calls them, and the order in which it calls them.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class FamilyEndpoints {

    static void register(final CloudTalkServer server) {
        server.on("appcity/getMyFamily", r -> {
            JsonArray members = server.select("family", "UNITID", r.get("UNITID"));
            return members.size() == 0 ? CloudTalkServer.answer("204", "暂无家庭成员") : CloudTalkServer.ok(members);
        });

        server.on("appcity/editMyFamily", r -> {
            JsonObject member = server.find("family", "RID", r.get("RID"));
            if (member == null) {
                return CloudTalkServer.answer("204", "成员不存在");
            }
            member.addProperty("USERNAME", r.get("REALNAME"));
            return CloudTalkServer.answer("101", "修改成功");
        });

        server.on("appcity/addFamilyMember", r -> {
            if (!r.get("CODE").equals(server.smsCodes.get(r.get("MOBILE")))) {
                return CloudTalkServer.answer("105", "验证码错误");
            }
            if (server.find("users", "MOBILE", r.get("MOBILE")) != null) {
                return CloudTalkServer.answer("308", "该手机号已注册");
            }
            JsonObject user = new JsonObject();
            user.addProperty("RID", server.newId());
            for (String field : new String[]{"USERNAME", "MOBILE", "REALNAME"}) {
                user.addProperty(field, r.get(field));
            }
            user.addProperty("PASSWORD", ""); // none yet: he sets one with "reset password"
            user.addProperty("HEADIMGURL", "");
            server.table("users").add(user);
            addMember(server, r.get("UNITID"), user.get("RID").getAsString(), r.get("REALNAME"), r.get("MOBILE"), r.get("TYPE"));
            return CloudTalkServer.answer("101", "添加成功");
        });

        // FLAG 1: the door station calls this member; 0: it does not
        server.on("appcity/updateUnitUserCall", r -> {
            JsonObject member = server.find("family", "RID", r.get("RID"));
            if (member == null) {
                return CloudTalkServer.answer("204", "成员不存在");
            }
            member.addProperty("CALLFLAG", r.get("FLAG"));
            return CloudTalkServer.answer("101", "修改成功");
        });

        // the house's members in the order the door station calls them; RID is the member's user id
        server.on("appcity/getUnitCallOrderLst", r -> {
            List<JsonObject> members = new ArrayList<JsonObject>();
            for (JsonElement member : server.select("family", "UNITID", r.get("UNITID"))) {
                members.add(member.getAsJsonObject());
            }
            members.sort((a, b) -> Integer.compare(callOrder(a), callOrder(b)));
            JsonArray rows = new JsonArray();
            for (JsonObject member : members) {
                JsonObject row = new JsonObject();
                row.add("RID", member.get("USERID"));
                row.add("REALNAME", member.get("USERNAME"));
                row.add("USERNAME", member.get("USERNAME"));
                row.add("MOBILE", member.get("MOBILE"));
                row.add("USERTYPE", member.get("USERTYPE"));
                row.add("FINGERSETED", member.get("FINGERSETED"));
                rows.add(row);
            }
            return rows.size() == 0 ? CloudTalkServer.answer("204", "暂无家庭成员") : CloudTalkServer.ok(rows);
        });

        // CALLORDERSTR: "userId|userId|...|" in the new order
        server.on("appcity/editUnitCallOrder", r -> {
            String[] order = r.get("CALLORDERSTR").split("\\|");
            for (JsonElement member : server.select("family", "UNITID", r.get("UNITID"))) {
                String userId = member.getAsJsonObject().get("USERID").getAsString();
                for (int i = 0; i < order.length; i++) {
                    if (order[i].equals(userId)) {
                        member.getAsJsonObject().addProperty("CALLORDER", i);
                    }
                }
            }
            return CloudTalkServer.answer("101", "呼叫顺序已保存");
        });
    }

    /** Members never ordered come after the ordered ones, in the order they were added. */
    private static int callOrder(JsonObject member) {
        return member.has("CALLORDER") ? member.get("CALLORDER").getAsInt() : Integer.MAX_VALUE;
    }

    /** Adds the user to the house's members (TYPE F family, R tenant); the door station calls him. */
    static void addMember(CloudTalkServer server, String unitId, String userId, String name, String mobile, String type) {
        JsonObject member = new JsonObject();
        member.addProperty("RID", String.valueOf(server.newId()));
        member.addProperty("UNITID", unitId);
        member.addProperty("USERID", userId);
        member.addProperty("USERNAME", name);
        member.addProperty("MOBILE", mobile);
        member.addProperty("USERTYPE", type);
        member.addProperty("USERTYPE_DESC", "R".equals(type) ? "租客" : "家属");
        member.addProperty("STATE", "T");
        member.addProperty("USERSTATE", "T");
        member.addProperty("CALLFLAG", "1");
        server.table("family").add(member);
    }
}
