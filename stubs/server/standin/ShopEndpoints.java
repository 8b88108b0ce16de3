/*
 * Stand-in server endpoints for the shop: a user's coupons and claiming one (tables coupons, and
 * mycoupons for what a user claimed: STATEA "L" claimed, "U" used), a shop's goods (goods), and the
 * delivery addresses (addresses; ISDEFAULT "T"/"F"; a mobile that is not 11 digits from 1 is refused).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class ShopEndpoints {

    static void register(final CloudTalkServer server) {
        // every coupon, with this user's state; ISAVAIL, STATEA and SHOPID filter when sent
        server.on("appOto/getMyYhq", r -> {
            JsonArray found = new JsonArray();
            for (JsonElement row : server.table("coupons")) {
                JsonObject coupon = row.getAsJsonObject().deepCopy();
                JsonObject mine = claim(server, r.get("USERID"), coupon.get("RID").getAsString());
                coupon.addProperty("STATEA", mine == null ? "A" : mine.get("STATEA").getAsString());
                if (matches(coupon, r, "ISAVAIL") && matches(coupon, r, "STATEA") && matches(coupon, r, "SHOPID")) {
                    found.add(coupon);
                }
            }
            return found.size() == 0 ? CloudTalkServer.answer("204", "暂无优惠券") : CloudTalkServer.ok(found);
        });

        server.on("appOto/chenkYhq", r -> {
            JsonObject coupon = server.find("coupons", "RID", r.get("YHQID"));
            if (coupon == null) {
                return CloudTalkServer.answer("104", "优惠券不存在");
            }
            if ("F".equals(coupon.get("ISAVAIL").getAsString())) {
                return CloudTalkServer.answer("102", "优惠券已过期");
            }
            if (claim(server, r.get("USERID"), r.get("YHQID")) != null) {
                return CloudTalkServer.answer("103", "您已领取过该优惠券");
            }
            JsonObject mine = new JsonObject();
            mine.addProperty("USERID", r.get("USERID"));
            mine.addProperty("YHQID", r.get("YHQID"));
            mine.addProperty("STATEA", r.get("STATE"));
            server.table("mycoupons").add(mine);
            return CloudTalkServer.answer("101", "领取成功");
        });

        server.on("appOto/getProd", r -> {
            JsonArray goods = server.select("goods", "SHOPID", r.get("SHOPID"));
            return goods.size() == 0 ? CloudTalkServer.answer("204", "该商户暂无商品") : CloudTalkServer.ok(goods);
        });

        server.on("appOto/getAdrrByUserId", r -> {
            JsonArray addresses = server.select("addresses", "USERID", r.get("USERID"));
            return addresses.size() == 0 ? CloudTalkServer.answer("204", "暂无收货地址") : CloudTalkServer.ok(addresses);
        });

        server.on("appOto/addRecevieAdrr", r -> {
            if (!r.get("MOBILE").matches("1\\d{10}")) {
                return CloudTalkServer.answer("102", "手机号码格式不正确");
            }
            JsonObject address = new JsonObject();
            address.addProperty("RID", server.newId());
            address.addProperty("USERID", r.get("USERID"));
            server.table("addresses").add(address);
            return saveAddress(server, address, r, "添加成功");
        });

        server.on("appOto/updateRecevieAdrr", r -> {
            JsonObject address = server.find("addresses", "RID", r.get("RID"));
            if (address == null) {
                return CloudTalkServer.answer("104", "地址不存在");
            }
            if (!r.get("MOBILE").matches("1\\d{10}")) {
                return CloudTalkServer.answer("102", "手机号码格式不正确");
            }
            return saveAddress(server, address, r, "修改成功");
        });

        server.on("appOto/deleteRecevieAdrr", r -> {
            JsonObject address = server.find("addresses", "RID", r.get("RID"));
            if (address == null) {
                return CloudTalkServer.answer("104", "地址不存在");
            }
            server.table("addresses").remove(address);
            return CloudTalkServer.answer("101", "删除成功");
        });
    }

    /** Stores the posted fields; a new default address takes the mark from the user's others. */
    private static JsonObject saveAddress(CloudTalkServer server, JsonObject address, CloudTalkServer.Request r, String msg) {
        if ("T".equals(r.get("ISDEFAULT"))) {
            for (JsonElement other : server.select("addresses", "USERID", address.get("USERID").getAsString())) {
                other.getAsJsonObject().addProperty("ISDEFAULT", "F");
            }
        }
        for (String field : new String[]{"NAME", "MOBILE", "PROVINCE", "CITY", "DISTRICT", "ADDRESS", "ISDEFAULT", "OPERID"}) {
            address.addProperty(field, r.get(field));
        }
        return CloudTalkServer.answer("101", msg);
    }

    private static JsonObject claim(CloudTalkServer server, String userId, String couponId) {
        for (JsonElement row : server.select("mycoupons", "USERID", userId)) {
            if (row.getAsJsonObject().get("YHQID").getAsString().equals(couponId)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean matches(JsonObject row, CloudTalkServer.Request r, String field) {
        return r.get(field) == null || row.get(field).getAsString().equals(r.get(field));
    }
}
