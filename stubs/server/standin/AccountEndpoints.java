/*
 * Stand-in server endpoints for accounts: mobile check, SMS code, register, log in, reset password.
 * An "old phone" (TYPE OLD) is registered by a house's owner without a code and joins that house.
 * The "SMS" code is printed and kept; only that code is accepted.
 */
package standin;

import com.google.gson.JsonObject;

import java.util.Random;

class AccountEndpoints {

    static void register(final CloudTalkServer server) {
        server.on("appcity/duplicateMobile", r -> server.find("users", "MOBILE", r.get("MOBILE")) != null
                ? CloudTalkServer.answer("308", "该手机号已注册") : CloudTalkServer.answer("101", "手机号可以使用"));

        server.on("appcity/getSMSyzm", r -> {
            String code = String.format("%06d", new Random().nextInt(1000000));
            server.smsCodes.put(r.get("MOBILE"), code);
            System.out.println("SMS to " + r.get("MOBILE") + ": " + code);
            return CloudTalkServer.answer("101", "验证码已发送");
        });

        server.on("appcity/register", r -> {
            boolean old = "OLD".equals(r.get("TYPE")); // a handset user added to a house by its owner, no SMS code
            if (!old && !r.get("CODE").equals(server.smsCodes.get(r.get("MOBILE")))) {
                return CloudTalkServer.answer("105", "验证码错误");
            }
            if (server.find("users", "MOBILE", r.get("MOBILE")) != null) {
                return CloudTalkServer.answer("308", "该手机号已注册");
            }
            JsonObject user = new JsonObject();
            user.addProperty("RID", server.newId());
            for (String field : new String[]{"USERNAME", "MOBILE", "PASSWORD", "REALNAME"}) {
                user.addProperty(field, r.get(field));
            }
            user.addProperty("HEADIMGURL", "");
            server.table("users").add(user);
            if (old) {
                FamilyEndpoints.addMember(server, r.get("UNITID"), user.get("RID").getAsString(), r.get("REALNAME"),
                        r.get("MOBILE"), r.get("USERTYPE"));
            }
            return CloudTalkServer.answer("101", "注册成功");
        });

        server.on("appcity/login", r -> {
            JsonObject user = server.find("users", "MOBILE", r.get("MOBILE"));
            if (user == null) {
                return CloudTalkServer.answer("102", "用户不存在");
            }
            if (!user.get("PASSWORD").getAsString().equals(r.get("PASSWORD"))) {
                return CloudTalkServer.answer("103", "密码错误");
            }
            JsonObject map = new JsonObject();
            for (String field : new String[]{"HEADIMGURL", "USERNAME", "MOBILE", "DEVICENAME", "DEVICESECRET",
                    "PRODUCTKEY", "NETEASATOKEN"}) {
                map.add(field, user.get(field));
            }
            map.addProperty("RID", user.get("RID").getAsString());
            map.addProperty("LOGINTOKEN", "token-" + user.get("RID").getAsString() + "-" + System.currentTimeMillis());
            JsonObject answer = CloudTalkServer.ok(server.select("myunits", "USERID", user.get("RID").getAsString()));
            answer.add("rid", user.get("RID"));
            answer.add("map", map);
            return answer;
        });

        server.on("appcity/resetPassword", r -> {
            JsonObject user = server.find("users", "MOBILE", r.get("MOBILE"));
            if (!r.get("CODE").equals(server.smsCodes.get(r.get("MOBILE")))) {
                return CloudTalkServer.answer("105", "验证码错误");
            }
            if (user == null) {
                return CloudTalkServer.answer("102", "用户不存在");
            }
            user.addProperty("PASSWORD", r.get("PASSWORD"));
            return CloudTalkServer.answer("101", "密码已重置");
        });
    }
}
