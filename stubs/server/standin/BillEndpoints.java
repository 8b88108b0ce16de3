/*
 * Stand-in server endpoints for property bills: a bill's items (table bills: one row per bill with UUID,
 * BILLDATE, BILLTOTAL and BILLSTATE "N" unpaid / "P" paid; table billitems: its items by BILLUUID).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class BillEndpoints {

    static void register(final CloudTalkServer server) {
        server.on("appcity/getMyBillDetail", r -> {
            JsonObject bill = server.find("bills", "UUID", r.get("BILLUUID"));
            if (bill == null) {
                return CloudTalkServer.answer("104", "账单不存在");
            }
            JsonArray items = new JsonArray();
            for (JsonElement row : server.select("billitems", "BILLUUID", r.get("BILLUUID"))) {
                JsonObject item = row.getAsJsonObject().deepCopy();
                item.add("BILLSTATE", bill.get("BILLSTATE"));
                items.add(item);
            }
            return CloudTalkServer.ok(items);
        });
    }
}
