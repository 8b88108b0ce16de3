/*
 * Stand-in server endpoints for parking: my cars (table "cars": STATE A no month card, B month card
 * under review, P month card, C month card cancelled; LOCKSTATE T locked), and the lot's spaces
 * (table "parkspaces": the total; the month-card cars take the others).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

class ParkingEndpoints {

    static void register(final CloudTalkServer server) {
        server.on("apppark/getMyCar", r -> {
            JsonArray cars = new JsonArray();
            for (JsonElement car : server.select("cars", "USERID", r.get("USERID"))) {
                if (car.getAsJsonObject().get("COMMUNITYID").getAsString().equals(r.get("COMMUNITYID"))) {
                    cars.add(car);
                }
            }
            return cars.size() == 0 ? CloudTalkServer.answer("204", "暂无车辆") : CloudTalkServer.ok(cars);
        });

        server.on("apppark/addMyCar", r -> {
            JsonObject car = new JsonObject();
            car.addProperty("RID", String.valueOf(server.newId()));
            for (String field : new String[]{"USERID", "COMMUNITYID", "CARNO"}) {
                car.addProperty(field, r.get(field));
            }
            car.addProperty("CREDATE", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            car.addProperty("MEMO", "");
            car.addProperty("STATE", "A");
            car.addProperty("LOCKSTATE", "F");
            server.table("cars").add(car);
            return CloudTalkServer.answer("101", "添加成功");
        });

        server.on("apppark/delMyCar", r -> {
            server.table("cars").remove(server.find("cars", "RID", r.get("RID")));
            return CloudTalkServer.answer("101", "删除成功");
        });

        server.on("apppark/applyMonthCar", r -> {
            server.find("cars", "RID", r.get("RID")).addProperty("STATE", "B");
            return CloudTalkServer.answer("101", "月卡申请已提交");
        });

        // a month card under review goes back to none; an active one is cancelled
        server.on("apppark/failMonthCar", r -> {
            JsonObject car = server.find("cars", "RID", r.get("RID"));
            boolean applied = car.get("STATE").getAsString().equals("B");
            car.addProperty("STATE", applied ? "A" : "C");
            car.addProperty("LOCKSTATE", "F");
            return CloudTalkServer.answer("101", applied ? "已取消月卡申请" : "月卡已注销");
        });

        server.on("apppark/lockCar", r -> lock(server, r, "T", "已锁车", "锁车成功"));
        server.on("apppark/unLockCar", r -> lock(server, r, "F", "", "解锁成功"));

        server.on("apppark/parkSpace", r -> {
            JsonObject lot = server.find("parkspaces", "COMMUNITYID", r.get("COMMUNITYID"));
            if (lot == null) {
                return CloudTalkServer.answer("204", "没有查询到车位信息");
            }
            int taken = 0;
            for (JsonElement car : server.select("cars", "COMMUNITYID", r.get("COMMUNITYID"))) {
                taken += car.getAsJsonObject().get("STATE").getAsString().equals("P") ? 1 : 0;
            }
            JsonObject data = new JsonObject();
            data.addProperty("total_spaces", lot.get("TOTAL").getAsString());
            data.addProperty("remai_spaces", String.valueOf(lot.get("TOTAL").getAsInt() - taken));
            data.add("parKey", lot.get("parKey"));
            JsonObject answer = CloudTalkServer.answer("101", "操作成功");
            answer.add("Data", data);
            return answer;
        });
    }

    /** Locks or unlocks a month-card car for the phone that confirmed it by SMS. */
    private static JsonObject lock(CloudTalkServer server, CloudTalkServer.Request r, String state, String memo,
            String msg) {
        JsonObject car = server.find("cars", "RID", r.get("RID"));
        car.addProperty("LOCKSTATE", state);
        car.addProperty("LOCKMOBILE", r.get("MOBILE"));
        car.addProperty("MEMO", memo);
        return CloudTalkServer.answer("101", msg);
    }
}
