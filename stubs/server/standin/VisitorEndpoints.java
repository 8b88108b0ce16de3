/*
 * Stand-in server endpoints for visitors and ads: visitor passwords a resident issues (valid HOUR hours,
 * STATUE "O" until revoked) and the ads of each ad position (COVERS), whose pictures are served under
 * /images/.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

class VisitorEndpoints {

    private static final Random random = new Random();

    static void register(final CloudTalkServer server) {
        server.on("appcity/getMyGuest", r -> CloudTalkServer.ok(server.select("guests", "USERID", r.get("USERID"))));
        // the same passes, a page of PAGESIZE from STARTINDX
        server.on("appcity/getMyGuestByPage", r -> {
            JsonArray guests = server.select("guests", "USERID", r.get("USERID"));
            JsonArray page = new JsonArray();
            for (int i = r.getInt("STARTINDX"); i < Math.min(r.getInt("STARTINDX") + r.getInt("PAGESIZE"), guests.size()); i++) {
                page.add(guests.get(i));
            }
            return CloudTalkServer.ok(page);
        });

        server.on("appcity/reduceGuestPassword", r -> {
            String password;
            do {
                password = String.format("%06d", random.nextInt(1000000));
            } while (server.find("guests", "PASSWORD", password) != null);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long now = System.currentTimeMillis();
            JsonObject guest = new JsonObject();
            guest.addProperty("RID", server.newId());
            for (String field : new String[]{"USERID", "COMMUNITYID", "BLOCKID", "UNITID", "PHONE"}) {
                guest.addProperty(field, r.get(field));
            }
            guest.addProperty("PASSWORD", password);
            guest.addProperty("CREDATE", format.format(new Date(now)));
            guest.addProperty("ENDDATE", format.format(new Date(now + r.getInt("HOUR") * 3600000L)));
            guest.addProperty("STATUE", "O");
            server.table("guests").add(guest);
            JsonArray issued = new JsonArray();
            issued.add(guest);
            return CloudTalkServer.ok(issued);
        });

        server.on("appcity/updateGuestStatus", r -> {
            JsonObject guest = server.find("guests", "RID", r.get("RID"));
            if (guest == null) {
                return CloudTalkServer.answer("204", "访客密码不存在");
            }
            guest.addProperty("STATUE", "N");
            return CloudTalkServer.answer("101", "撤销成功");
        });

        server.on("appcity/getAdByPosition", r -> {
            JsonArray ads = new JsonArray();
            for (JsonElement ad : server.select("ads", "COVERS", r.get("COVERS"))) {
                if (ad.getAsJsonObject().get("OPERID").getAsString().equals(r.get("OPERID"))) {
                    ads.add(ad);
                }
            }
            return ads.size() == 0 ? CloudTalkServer.answer("204", "暂无广告") : CloudTalkServer.ok(ads);
        });
    }
}
