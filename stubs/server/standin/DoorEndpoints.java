/*
 * Stand-in server endpoints for doors: the house's locks (door keys).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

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
    }
}
