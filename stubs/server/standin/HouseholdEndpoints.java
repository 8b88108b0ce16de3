/*
 * Stand-in server endpoints for a household's settings: the resident's no-disturb periods, the house's
 * indoor units (registered by the MAC scanned from their QR code), and finding a house to call by
 * building and room number (a house with a verified resident).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

class HouseholdEndpoints {

    static void register(final CloudTalkServer server) {
        server.on("appcity/getMyNoDisturbTime", r -> CloudTalkServer.ok(server.select("nodisturb", "USERID", r.get("USERID"))));

        server.on("appcity/addMyNoDisturbTime", r -> {
            JsonObject period = new JsonObject();
            period.addProperty("RID", server.newId());
            period.addProperty("USERID", r.getInt("USERID"));
            for (String field : new String[]{"STARTTIME", "ENDTIME", "STATUS"}) {
                period.addProperty(field, r.get(field));
            }
            server.table("nodisturb").add(period);
            return CloudTalkServer.answer("101", "添加成功");
        });

        server.on("appcity/editMyNoDisturbTime", r -> {
            JsonObject period = server.find("nodisturb", "RID", r.get("RID"));
            if (period == null) {
                return CloudTalkServer.answer("204", "免打扰时段不存在");
            }
            for (String field : new String[]{"STARTTIME", "ENDTIME", "STATUS"}) {
                period.addProperty(field, r.get(field));
            }
            return CloudTalkServer.answer("101", "修改成功");
        });

        server.on("appcity/delMyNoDisturbTime", r -> remove(server, "nodisturb", r.get("RID")));

        server.on("appIndoorUnit/getIndoorUnit", r -> CloudTalkServer.ok(server.select("indoorunits", "UNITID", r.get("UNITID"))));

        server.on("appIndoorUnit/register", r -> {
            if (server.find("indoorunits", "MAC", r.get("MAC")) != null) {
                return CloudTalkServer.answer("305", "该室内机已绑定");
            }
            JsonObject unit = new JsonObject();
            unit.addProperty("RID", server.newId());
            for (String field : new String[]{"MAC", "USERID", "UNITID", "BLOCKID", "COMMUNITYID"}) {
                unit.addProperty(field, r.get(field));
            }
            unit.addProperty("STATE", "T");
            unit.addProperty("CREDATE", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            server.table("indoorunits").add(unit);
            return CloudTalkServer.answer("101", "添加成功");
        });

        server.on("appIndoorUnit/delIndoorUnit", r -> remove(server, "indoorunits", r.get("INDOORUNITID")));

        // a house of the community with a verified resident, by building number and room number
        server.on("appcity/findUnit", r -> {
            for (JsonElement row : server.select("myunits", "COMMUNITYID", r.get("COMMUNITYID"))) {
                JsonObject house = row.getAsJsonObject();
                if (house.get("BLOCKNO").getAsString().equals(r.get("BLOCKNO"))
                        && house.get("UNITNO").getAsString().equals(r.get("UNITNO"))
                        && house.get("STATE").getAsString().equals("T")) {
                    return CloudTalkServer.answer("101", "查询成功");
                }
            }
            return CloudTalkServer.answer("204", "该房屋不存在或无人入住");
        });
    }

    private static JsonObject remove(CloudTalkServer server, String table, String rid) {
        JsonArray rows = server.table(table);
        JsonObject row = server.find(table, "RID", rid);
        if (row == null) {
            return CloudTalkServer.answer("204", "记录不存在");
        }
        rows.remove(row);
        return CloudTalkServer.answer("101", "删除成功");
    }
}
