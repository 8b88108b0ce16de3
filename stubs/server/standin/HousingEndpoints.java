/*
 * Stand-in server endpoints for houses: searching the community structure (tables communities, blocks,
 * cells, units), a resident's request to verify a house, his houses and deleting one. Table myunits holds
 * a user's houses: STATE "P" pending, "T" approved, "H" invalid.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;

class HousingEndpoints {

    static void register(final CloudTalkServer server) {
        server.on("appcity/searchCommunity", r -> {
            String name = URLDecoder.decode(r.get("NAME"), "UTF-8"); // the app encodes it once before the form does
            JsonArray found = new JsonArray();
            for (JsonElement row : server.table("communities")) {
                if (row.getAsJsonObject().get("COMMUNITYNAME").getAsString().contains(name)) {
                    found.add(row);
                }
            }
            return list(found, "没有找到该小区");
        });

        server.on("appcity/getBlock", r -> list(server.select("blocks", "COMMUNITYID", r.get("COMMUNITYID")), "该小区暂无楼栋"));

        server.on("appcity/getCell", r -> list(server.select("cells", "BLOCKID", r.get("BLOCKID")), "该楼栋暂无单元"));

        server.on("appcity/getUnit", r -> {
            JsonArray units = new JsonArray();
            for (JsonElement row : server.select("units", "BLOCKID", r.get("BLOCKID"))) {
                JsonElement cell = row.getAsJsonObject().get("CELLID");
                if (r.get("CELLID") == null || cell != null && cell.getAsString().equals(r.get("CELLID"))) {
                    units.add(row);
                }
            }
            return list(units, "没有房屋信息");
        });

        server.on("appcity/authentication", r -> {
            JsonObject unit = server.find("units", "RID", r.get("UNITID"));
            if (unit == null) {
                return CloudTalkServer.answer("104", "房屋不存在");
            }
            JsonObject house = new JsonObject();
            house.addProperty("RID", server.newId());
            house.addProperty("USERID", r.getInt("USERID"));
            house.addProperty("STATE", "P");
            for (String field : new String[]{"USERTYPE", "REALNAME", "MOBILE", "UNITID"}) {
                house.addProperty(field, r.get(field));
            }
            copy(server.find("communities", "RID", r.get("COMMUNITYID")), house,
                    "RID:COMMUNITYID", "COMMUNITYNAME", "OPERID", "INDOORUNIT_REQD", "BLUETOOTHREQD");
            copy(server.find("blocks", "RID", r.get("BLOCKID")), house, "RID:BLOCKID", "BLOCKNAME", "BLOCKNO");
            if (unit.has("CELLID")) {
                copy(server.find("cells", "RID", unit.get("CELLID").getAsString()), house, "CELLNAME", "CELLNO");
                house.addProperty("CELLID", unit.get("CELLID").getAsString());
            }
            house.addProperty("UNITNO", unit.get("UNITNO").getAsString());
            house.addProperty("UNITAREA", unit.get("UNITAREA").getAsString());
            server.table("myunits").add(house);
            return CloudTalkServer.answer("101", "提交成功，请等待审核");
        });

        server.on("appcity/getMyUnit", r -> {
            JsonObject user = server.find("users", "MOBILE", r.get("MOBILE"));
            return user == null ? CloudTalkServer.answer("102", "用户不存在")
                    : CloudTalkServer.ok(server.select("myunits", "USERID", user.get("RID").getAsString()));
        });

        server.on("appcity/deleteMyUnit", r -> {
            JsonObject house = server.find("myunits", "RID", r.get("RID"));
            if (house == null) {
                return CloudTalkServer.answer("104", "房屋不存在");
            }
            server.table("myunits").remove(house);
            return CloudTalkServer.answer("101", "删除成功");
        });
    }

    /** The rows, or the message when there are none. */
    private static JsonObject list(JsonArray rows, String none) {
        JsonObject answer = rows.size() == 0 ? CloudTalkServer.answer("204", none) : CloudTalkServer.answer("101", "操作成功");
        answer.add("data", rows);
        return answer;
    }

    /** Copies the fields ("FROM:TO" to rename) of the row into the house. */
    private static void copy(JsonObject row, JsonObject house, String... fields) {
        for (String field : fields) {
            String[] names = field.split(":");
            house.add(names[names.length - 1], row.get(names[0]));
        }
    }
}
