/*
 * Stand-in server endpoints for the neighbour circle and the community's events: posts (cfposts) with their
 * comments (cfcomments) and likes (cflikes), the tags (cfsigns), publishing a post with its pictures (kept and
 * served back under /images/), and the events (huodong).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

class CircleEndpoints {

    private static final int PAGE = 20;

    static void register(final CloudTalkServer server) {
        server.on("appcf/getUfrienddatasByPage", r -> {
            JsonArray posts = posts(server, r.get("COMMUNITYID"), null);
            JsonArray page = new JsonArray();
            for (int i = r.getInt("STARTINDX"); i < Math.min(r.getInt("STARTINDX") + PAGE, posts.size()); i++) {
                page.add(posts.get(i));
            }
            return page.size() == 0 ? CloudTalkServer.answer("204", "没有更多数据") : CloudTalkServer.ok(page);
        });

        server.on("appcf/getUfrienddatasBySign",
                r -> CloudTalkServer.ok(posts(server, r.get("COMMUNITYID"), r.get("SIGNID"))));

        server.on("appcf/getUfrienddatasDetails", r -> {
            JsonObject post = server.find("cfposts", "ID", r.get("FRIENDDATASID"));
            if (post == null) {
                return CloudTalkServer.answer("204", "动态已删除");
            }
            JsonArray data = new JsonArray();
            data.add(item(server, post));
            return CloudTalkServer.ok(data);
        });

        server.on("appcf/doLike", r -> {
            for (JsonElement like : server.select("cflikes", "FRIENDDATASID", r.get("UFRIENDDATASID"))) {
                if (like.getAsJsonObject().get("USERSID").getAsString().equals(r.get("USERSID"))) {
                    server.table("cflikes").remove(like);
                    return CloudTalkServer.answer("101", "已取消点赞");
                }
            }
            JsonObject like = byUser(server, r.get("USERSID"));
            like.addProperty("ID", String.valueOf(server.newId()));
            like.addProperty("FRIENDDATASID", r.get("UFRIENDDATASID"));
            server.table("cflikes").add(like);
            return CloudTalkServer.answer("101", "点赞成功");
        });

        server.on("appcf/doComment", r -> {
            JsonObject comment = byUser(server, r.get("USERSID"));
            comment.addProperty("ID", server.newId());
            comment.addProperty("FRIENDDATASID", r.getInt("UFRIENDDATASID"));
            comment.addProperty("TOREPLYUSERID", r.getInt("TOREPLYUSERID"));
            comment.addProperty("CONTENTINFO", r.get("CONTENTINFO"));
            server.table("cfcomments").add(comment);
            return CloudTalkServer.answer("101", "评论成功");
        });

        server.on("appcf/deleteUfrienddatas", r -> {
            String id = r.get("UFRIENDDATASID");
            server.table("cfposts").remove(server.find("cfposts", "ID", id));
            for (String table : new String[]{"cfcomments", "cflikes"}) {
                for (JsonElement row : server.select(table, "FRIENDDATASID", id)) {
                    server.table(table).remove(row);
                }
            }
            return CloudTalkServer.answer("101", "删除成功");
        });

        server.on("appcf/addUfrienddatas", r -> {
            JsonObject post = byUser(server, r.get("USERSID"));
            String id = String.valueOf(server.newId());
            post.addProperty("ID", id);
            post.addProperty("COMMUNITYID", r.get("COMMUNITYID"));
            post.addProperty("CONTENTINFO", r.get("CONTENTINFO"));
            StringBuilder paths = new StringBuilder();
            for (Map.Entry<String, byte[]> file : r.files.entrySet()) {
                String path = "cf-" + id + "-" + file.getKey() + ".jpg";
                server.files.put(path, file.getValue());
                paths.append(paths.length() == 0 ? "" : ",").append(path);
            }
            if (paths.length() > 0) {
                post.addProperty("RESPATH", paths.toString());
            }
            server.table("cfposts").add(post);
            return CloudTalkServer.answer("101", "发布成功");
        });

        server.on("appcf/getCfSign", r -> CloudTalkServer.ok(server.table("cfsigns")));

        server.on("appcf/getActivty", r -> CloudTalkServer.ok(server.select("huodong", "COMMUNITYID", r.get("COMMUNITYID"))));
    }

    /** The community's posts, newest first, each with its comments and likes; only one tag's when signId is given. */
    private static JsonArray posts(CloudTalkServer server, String communityId, String signId) {
        JsonArray items = new JsonArray();
        JsonArray posts = server.select("cfposts", "COMMUNITYID", communityId);
        for (int i = posts.size() - 1; i >= 0; i--) {
            JsonObject post = posts.get(i).getAsJsonObject();
            if (signId == null || post.has("SIGNID") && post.get("SIGNID").getAsString().equals(signId)) {
                items.add(item(server, post));
            }
        }
        return items;
    }

    private static JsonObject item(CloudTalkServer server, JsonObject post) {
        JsonObject item = new JsonObject();
        item.add("master", post);
        item.add("detail", server.select("cfcomments", "FRIENDDATASID", post.get("ID").getAsString()));
        item.add("likeDetail", server.select("cflikes", "FRIENDDATASID", post.get("ID").getAsString()));
        return item;
    }

    /** A new row by the user: his id, name, head picture and the time now. */
    private static JsonObject byUser(CloudTalkServer server, String userId) {
        JsonObject user = server.find("users", "RID", userId);
        JsonObject row = new JsonObject();
        row.addProperty("USERSID", userId);
        row.addProperty("USERNAME", user == null ? "" : user.get("REALNAME").getAsString());
        row.addProperty("HEADIMGURL", user == null ? "" : user.get("HEADIMGURL").getAsString());
        row.addProperty("ADDDATE", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        return row;
    }
}
