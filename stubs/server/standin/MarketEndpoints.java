/*
 * Stand-in server endpoints for the flea market (items by page, publish and edit with pictures, state and
 * views), house leases (mine, and all of a community with the company, rent and room filters) and the
 * lease companies.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class MarketEndpoints {

    private static final String[] FLEA_FIELDS = {"KIND", "TITLE", "CONTENT", "TYPE", "PRICE", "OLD", "LXR", "TEL"};

    static void register(final CloudTalkServer server) {
        // CHATYPE B: the user's own items in every state; A: every approved item. Newest first.
        server.on("appcf/getFleaByPage", r -> {
            List<JsonObject> items = new ArrayList<JsonObject>();
            for (JsonElement e : server.table("fleas")) {
                JsonObject item = e.getAsJsonObject();
                if ("B".equals(r.get("CHATYPE")) ? item.get("USERID").getAsString().equals(r.get("USERID"))
                        : "N".equals(item.get("STATE").getAsString())) {
                    items.add(item);
                }
            }
            items.sort((a, b) -> b.get("CREDATE").getAsString().compareTo(a.get("CREDATE").getAsString()));
            JsonArray page = new JsonArray();
            int start = r.getInt("STARTINDX");
            for (int i = start; i < Math.min(start + r.getInt("PAGESIZE"), items.size()); i++) {
                page.add(items.get(i));
            }
            return page.size() == 0 ? CloudTalkServer.answer("204", "没有更多数据") : CloudTalkServer.ok(page);
        });

        server.on("appcf/addFlea", r -> {
            JsonObject item = new JsonObject();
            String rid = String.valueOf(server.newId());
            item.addProperty("RID", rid);
            item.addProperty("USERID", r.get("USERID"));
            item.addProperty("COMMUNITYID", r.getInt("COMMUNITYID"));
            JsonObject unit = server.find("myunits", "COMMUNITYID", r.get("COMMUNITYID"));
            item.addProperty("COMMUNITYNAME", unit == null ? "" : unit.get("COMMUNITYNAME").getAsString());
            item.addProperty("STATE", "A");
            item.addProperty("STATE_DESC", "审核中");
            item.addProperty("VIEWS", 0);
            item.addProperty("CREDATE", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            item.addProperty("PIC", "");
            fill(server, item, r);
            server.table("fleas").add(item);
            return CloudTalkServer.answer("101", "发布成功");
        });

        server.on("appcf/editFlea", r -> {
            JsonObject item = server.find("fleas", "RID", r.get("RID"));
            if (item == null) {
                return CloudTalkServer.answer("102", "物品不存在");
            }
            fill(server, item, r);
            return CloudTalkServer.answer("101", "修改成功");
        });

        // STATE: C cancelled, W deal done; VIEWS=1: one more viewer
        server.on("appcf/stateFlea", r -> {
            JsonObject item = server.find("fleas", "RID", r.get("RID"));
            if (item == null) {
                return CloudTalkServer.answer("102", "物品不存在");
            }
            if (r.get("STATE") != null) {
                item.addProperty("STATE", r.get("STATE"));
                item.addProperty("STATE_DESC", "C".equals(r.get("STATE")) ? "已取消" : "已完成");
            }
            if (r.get("VIEWS") != null) {
                item.addProperty("VIEWS", item.get("VIEWS").getAsInt() + r.getInt("VIEWS"));
            }
            return CloudTalkServer.answer("101", "操作成功");
        });

        server.on("appcity/getMyLeaseHouse", r -> CloudTalkServer.ok(server.select("leases", "USERID", r.get("USERID"))));

        server.on("appcity/getAllLeaseHouse", r -> {
            JsonArray leases = new JsonArray();
            for (JsonElement e : server.select("leases", "COMMUNITYID", r.get("COMMUNITYID"))) {
                JsonObject lease = e.getAsJsonObject();
                int company = r.getInt("COMPANYID");
                int room = r.getInt("ROOM");
                int rooms = Character.getNumericValue(lease.get("ROOM").getAsString().charAt(0));
                if ((company == 0 || company == lease.get("COMPANYID").getAsInt())
                        && (room == 0 || room == rooms || room == 5 && rooms > 4)
                        && inRange(r.get("PRICE"), lease.get("PRICE").getAsDouble())) {
                    leases.add(lease);
                }
            }
            return CloudTalkServer.ok(leases);
        });

        server.on("appLandlord/getAllCompany", r -> CloudTalkServer.ok(server.table("companies")));
    }

    /** Writes the posted fields; pictures sent with it replace the item's pictures. */
    private static void fill(CloudTalkServer server, JsonObject item, CloudTalkServer.Request r) {
        for (String field : FLEA_FIELDS) {
            item.addProperty(field, r.get(field));
        }
        List<String> pics = new ArrayList<String>();
        for (Map.Entry<String, byte[]> file : r.files.entrySet()) {
            String path = "flea-" + item.get("RID").getAsString() + "-" + pics.size() + ".jpg";
            server.files.put(path, file.getValue());
            pics.add(path);
        }
        if (!pics.isEmpty()) {
            item.addProperty("PIC", String.join(",", pics));
        }
    }

    /** The rent ranges of the app's filter: "600元以下", "600-1000元", "8000元以上"; anything else is no limit. */
    private static boolean inRange(String range, double price) {
        Matcher m = Pattern.compile("(\\d+)(?:-(\\d+))?元(以下|以上)?").matcher(range);
        if (!m.matches()) {
            return true;
        }
        double low = Double.parseDouble(m.group(1));
        if ("以下".equals(m.group(3))) {
            return price < low;
        }
        if ("以上".equals(m.group(3))) {
            return price >= low;
        }
        return price >= low && price < Double.parseDouble(m.group(2));
    }
}
