/*
 * Stand-in server endpoints for property services and the "me" screens: property contacts, notices
 * (newest first, a notice may be for one block or cell), repairs and their rating, complaints and
 * suggestions, the user's avatar (the uploaded file is served back under its name) and nickname.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class PropertyEndpoints {

    static void register(final CloudTalkServer server) {
        server.on("appcity/getContact", r -> CloudTalkServer.ok(server.select("contacts", "COMMUNITYID", r.get("COMMUNITYID"))));

        server.on("appcity/getNotice", r -> {
            JsonArray notices = new JsonArray();
            for (JsonElement notice : newestFirst(server.select("notices", "COMMUNITYID", r.get("COMMUNITYID")))) {
                if (within(notice, "BLOCKID", r.get("BLOCKID")) && within(notice, "CELLID", r.get("CELLID"))) {
                    notices.add(notice);
                }
            }
            return notices.size() == 0 ? CloudTalkServer.answer("204", "暂无通知") : CloudTalkServer.ok(notices);
        });

        server.on("appcity/getMyTrouble", r -> CloudTalkServer.ok(newestFirst(server.select("troubles", "USERID", r.get("USERID")))));

        server.on("appcity/addTrouble", r -> {
            JsonObject trouble = row(server, r, "USERID", "COMMUNITYID", "UNITID", "REMARK");
            trouble.addProperty("STATE", "N");
            server.table("troubles").add(trouble);
            return CloudTalkServer.answer("101", "报修已提交");
        });

        server.on("appcity/editMyTrouble", r -> {
            JsonObject trouble = server.find("troubles", "RID", r.get("RID"));
            if (trouble == null) {
                return CloudTalkServer.answer("204", "报修不存在");
            }
            trouble.addProperty("SCORE", r.get("SCORE"));
            trouble.addProperty("EVALUATE", r.get("EVALUATE"));
            trouble.addProperty("STATE", "E");
            return CloudTalkServer.answer("101", "评价成功");
        });

        server.on("appcity/getMySuggestion", r -> CloudTalkServer.ok(newestFirst(server.select("suggestions", "USERID", r.get("USERID")))));

        server.on("appcity/addSuggestion", r -> {
            server.table("suggestions").add(row(server, r, "USERID", "COMMUNITYID", "REMARK"));
            return CloudTalkServer.answer("101", "提交成功，感谢您的反馈");
        });

        server.on("appcity/addUserHeader", r -> {
            server.files.put(r.get("HEADIMGURL"), r.files.get("file"));
            server.find("users", "RID", r.get("USERID")).addProperty("HEADIMGURL", r.get("HEADIMGURL"));
            return CloudTalkServer.answer("101", "头像修改成功");
        });

        server.on("appcity/editUserInfo", r -> {
            server.find("users", "RID", r.get("USERID")).addProperty("USERNAME", r.get("USERNAME"));
            return CloudTalkServer.answer("101", "修改成功");
        });
    }

    /** A new row with an id, the date and the posted fields. */
    private static JsonObject row(CloudTalkServer server, CloudTalkServer.Request r, String... fields) {
        JsonObject row = new JsonObject();
        row.addProperty("RID", server.newId());
        for (String field : fields) {
            row.addProperty(field, r.get(field));
        }
        row.addProperty("CREDATE", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return row;
    }

    /** The rows by CREDATE, newest first; of the same date, the one stored last first. */
    private static JsonArray newestFirst(JsonArray rows) {
        List<JsonElement> list = new ArrayList<JsonElement>();
        for (JsonElement row : rows) {
            list.add(0, row);
        }
        list.sort((a, b) -> b.getAsJsonObject().get("CREDATE").getAsString()
                .compareTo(a.getAsJsonObject().get("CREDATE").getAsString()));
        JsonArray sorted = new JsonArray();
        list.forEach(sorted::add);
        return sorted;
    }

    /** A notice without the field is for the whole community; one with it only for that block or cell. */
    private static boolean within(JsonElement notice, String field, String value) {
        JsonElement own = notice.getAsJsonObject().get(field);
        return own == null || own.getAsString().equals(value);
    }
}
