/*
 * Stand-in server endpoints for WeChat payments: the houses a user may pay the face-service fee for, a
 * community's rates, and prepay orders (face fee, shop order, property bill).
 * An order is stored unpaid; no payment is made here.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;

class PayEndpoints {

    static void register(final CloudTalkServer server) {
        server.on("appwxPay/queryAllUnitByUserId", r -> {
            JsonArray houses = new JsonArray();
            for (JsonElement e : server.select("myunits", "USERID", r.get("userId"))) {
                JsonObject unit = e.getAsJsonObject();
                JsonObject house = new JsonObject();
                String[][] fields = {{"communityName", "COMMUNITYNAME"}, {"blockName", "BLOCKNAME"}, {"unitNo", "UNITNO"},
                        {"communityId", "COMMUNITYID"}, {"blockId", "BLOCKID"}, {"cellId", "CELLID"}, {"unitId", "UNITID"}};
                for (String[] f : fields) {
                    house.addProperty(f[0], unit.get(f[1]).getAsString());
                }
                houses.add(house);
            }
            return CloudTalkServer.ok(houses);
        });

        server.on("appwxPay/queryComRate", r -> CloudTalkServer.ok(server.select("comrates", "communityId", r.get("communityId"))));

        server.on("appwxPay/genPrePayId", r -> {
            JsonObject order = new JsonObject();
            String preId = "wx" + server.newId();
            order.addProperty("preId", preId);
            for (String field : new String[]{"userId", "communityId", "blockId", "cellId", "unitId", "rateId", "platForm"}) {
                order.addProperty(field, r.get(field));
            }
            order.addProperty("state", "N");
            server.table("payorders").add(order);
            return prepay(preId);
        });

        // a shop order: its DATA (the order with its goods) is stored unpaid
        server.on("appPay/eAppWinXinPay", r -> {
            JsonObject order = new JsonObject();
            String preId = "wx" + server.newId();
            order.addProperty("preId", preId);
            order.addProperty("USERID", r.get("USERID"));
            order.addProperty("SHOPID", r.get("SHOPID"));
            order.add("DATA", JsonParser.parseString(r.get("DATA")));
            order.addProperty("state", "N");
            server.table("orders").add(order);
            return prepay(preId);
        });

        // a property bill's payment, stored unpaid
        server.on("appBillPay/eAppWinXinPay", r -> {
            JsonObject pay = new JsonObject();
            String preId = "wx" + server.newId();
            pay.addProperty("preId", preId);
            for (String field : new String[]{"USERID", "OPERID", "COMMUNITYID", "ORDERNUM", "VAL", "TYPE", "PAYTYPE"}) {
                pay.addProperty(field, r.get(field));
            }
            pay.addProperty("state", "N");
            server.table("billpays").add(pay);
            return prepay(preId);
        });
    }

    /** The answer to a prepay order: what the app hands to WeChat. */
    private static JsonObject prepay(String preId) throws Exception {
        JsonObject map = new JsonObject();
        map.addProperty("preId", preId);
        map.addProperty("nonceStr", UUID.randomUUID().toString().replace("-", ""));
        map.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // The sign here is an MD5 of preId, nonceStr and timestamp alone, with no merchant key,
        // unlike WeChat Pay's app sign, which covers its sorted parameters and the key.
        byte[] digest = MessageDigest.getInstance("MD5").digest((preId + map.get("nonceStr").getAsString()
                + map.get("timestamp").getAsString()).getBytes(StandardCharsets.UTF_8));
        map.addProperty("sign", String.format("%032X", new BigInteger(1, digest)));
        JsonObject answer = CloudTalkServer.answer("101", "下单成功");
        answer.add("map", map);
        return answer;
    }
}
