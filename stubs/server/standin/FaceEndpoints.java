/*
 * Stand-in server endpoints for faces: residents' faces (TYPE "Y") and visitors' faces (TYPE "F", kept
 * under the resident who added them, CJRID). A face's picture is either a Qiniu key (IMGPATH) or a file
 * uploaded with the request, stored and served back under its IMGPATH.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

class FaceEndpoints {

    static void register(final CloudTalkServer server) {
        server.on("appface/getFaces", r -> {
            boolean visitors = "F".equals(r.get("TYPE"));
            JsonArray faces = new JsonArray();
            for (JsonElement face : server.select("faces", visitors ? "CJRID" : "USERID", r.get("USERID"))) {
                if (face.getAsJsonObject().get("TYPE").getAsString().equals(r.get("TYPE"))) {
                    faces.add(face);
                }
            }
            int start = r.get("STARTINDX") == null ? 0 : r.getInt("STARTINDX");
            int size = r.get("PAGESIZE") == null ? faces.size() : r.getInt("PAGESIZE");
            JsonArray page = new JsonArray();
            for (int i = start; i < Math.min(start + size, faces.size()); i++) {
                page.add(faces.get(i));
            }
            return page.size() == 0 ? CloudTalkServer.answer("204", "没有更多数据") : CloudTalkServer.ok(page);
        });

        CloudTalkServer.Endpoint addFeature = r -> {
            JsonObject face = new JsonObject();
            int rid = server.newId();
            face.addProperty("RID", String.valueOf(rid));
            for (String field : new String[]{"USERID", "CJRID", "TYPE", "COMMUNITYID", "IMGPATH"}) {
                face.addProperty(field, r.get(field));
            }
            if (r.files.containsKey("file")) {
                String path = "face-" + rid + ".jpg";
                server.files.put(path, r.files.get("file"));
                face.addProperty("IMGPATH", path);
            }
            JsonObject user = server.find("users", "RID", r.get("USERID"));
            face.addProperty("USERNAME", user == null ? "访客" : user.get("REALNAME").getAsString());
            if (r.get("HOUR") != null) {
                face.addProperty("ENDTIME", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        .format(new Date(System.currentTimeMillis() + r.getInt("HOUR") * 3600000L)));
            }
            server.table("faces").add(face);
            JsonObject answer = CloudTalkServer.answer("101", "添加成功");
            answer.addProperty("rid", rid);
            return answer;
        };
        server.on("appface/addFeature", addFeature);
        server.on("appface/addFeatureForChannel", addFeature);

        server.on("appface/delFace", r -> {
            server.table("faces").remove(server.find("faces", "RID", r.get("RID")));
            return CloudTalkServer.answer("101", "删除成功");
        });
    }
}
