/*
 * Stand-in server endpoints for doors: the house's locks (door keys), opening a door from the phone
 * (which the door's records then show), the door records with their snapshots (served from images/),
 * and the phone's Bluetooth address bound to the resident for the Bluetooth door.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class DoorEndpoints {

    static void register(final CloudTalkServer server) {
        // the community's gates, and the doors of the house's building
        server.on("appcity/getLock", r -> {
            JsonArray locks = new JsonArray();
            for (JsonElement lock : server.select("locks", "COMMUNITYID", r.get("COMMUNITYID"))) {
                JsonElement block = lock.getAsJsonObject().get("BLOCKID");
                if (block == null || block.getAsString().equals(r.get("BLOCKID"))) {
                    locks.add(lock);
                }
            }
            return locks.size() == 0 ? CloudTalkServer.answer("204", "当前没有门禁设备") : CloudTalkServer.ok(locks);
        });

        server.on("appcity/openDoorByMobile", r -> {
            JsonObject lock = server.find("locks", "RID", r.get("LOCKID"));
            if (lock == null) {
                return CloudTalkServer.answer("204", "门禁设备不存在");
            }
            JsonObject record = new JsonObject();
            record.addProperty("RID", server.newId());
            record.addProperty("USERID", r.get("USERID"));
            record.addProperty("COMMUNITYID", r.get("COMMUNITYID"));
            record.addProperty("LOCKNAME", lock.get("LOCKNAME").getAsString());
            record.addProperty("TYPE", "手机开门");
            record.addProperty("CREDATE", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            server.table("access").add(record);
            return CloudTalkServer.answer("101", "开门成功");
        });

        // the resident's door records, newest first, a page of PAGESIZE (20 when not sent) from STARTINDX
        server.on("appcity/findAccessByPage", r -> {
            List<JsonObject> records = new ArrayList<JsonObject>();
            for (JsonElement record : server.select("access", "USERID", r.get("USERID"))) {
                records.add(record.getAsJsonObject());
            }
            records.sort((a, b) -> b.get("CREDATE").getAsString().compareTo(a.get("CREDATE").getAsString()));
            int start = r.get("STARTINDX") == null ? 0 : r.getInt("STARTINDX");
            int size = r.get("PAGESIZE") == null ? 20 : r.getInt("PAGESIZE");
            JsonArray page = new JsonArray();
            for (int i = start; i < Math.min(start + size, records.size()); i++) {
                page.add(records.get(i));
            }
            return page.size() == 0 ? CloudTalkServer.answer("204", "没有更多数据") : CloudTalkServer.ok(page);
        });

        server.on("appcity/appGetBluetoothMac", r -> {
            JsonObject bound = server.find("bluetooth", "USERID", r.get("USERID"));
            JsonObject map = new JsonObject();
            map.addProperty("BLUETOOTHMAC", bound == null ? "" : bound.get("BLUETOOTHMAC").getAsString());
            JsonObject answer = CloudTalkServer.answer("101", "操作成功");
            answer.add("map", map);
            return answer;
        });

        server.on("appcity/appSetBluetoothMac", r -> {
            JsonObject bound = server.find("bluetooth", "USERID", r.get("USERID"));
            if (bound == null) {
                bound = new JsonObject();
                bound.addProperty("USERID", r.get("USERID"));
                server.table("bluetooth").add(bound);
            }
            bound.addProperty("BLUETOOTHMAC", r.get("BLUETOOTHMAC"));
            return CloudTalkServer.answer("101", "绑定成功");
        });
    }
}
