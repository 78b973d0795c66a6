/*
 * Stand-in for the app's backend (not the real service): users, profiles, friends, friend groups,
 * friend requests (Service/Mobile.aspx) and chat/IM (im.vessel.example/chat/*.ashx), answered
 * from {@link Store}.
 */
package backend;

import java.util.Map;

import org.json.JSONObject;

class SocialCommands {
    private final Store store;

    SocialCommands(Store store) {
        this.store = store;
    }

    /** cmd=Login: status 0 and a new sid for a right UserName/Password, status 1 otherwise. */
    JSONObject login(Map<String, String> form) throws Exception {
        for (Map<String, Object> u : store.users.values()) {
            if (Store.str(u.get("UserName")).equals(form.get("UserName"))
                    && Store.str(u.get("Password")).equals(form.get("Password"))) {
                String sid = java.util.UUID.randomUUID().toString().replace("-", "");
                store.sessions.put(sid, Store.str(u.get("UserId")));
                return new JSONObject().put("status", 0).put("sid", sid).put("UserId", u.get("UserId"));
            }
        }
        return new JSONObject().put("status", 1).put("msg", "用户名或密码错误");
    }

    /** The answer to cmd, or null when cmd is not a social command. */
    Object handle(String cmd, String uid, Map<String, String> form) throws Exception {
        switch (cmd) {
            case "GetUserInfo":
                return "friend".equals(form.get("UserId")) ? friendRows(uid) : userInfo(uid, form.get("UserId"));
            case "GetMyInfo":
                return new JSONObject().put("status", 0).put("data", myInfo(uid).toString());
            case "GetFriends":
                return friendList(uid, Store.str(form.get("time")));
            case "SaveFriendGroup":
                return saveFriendGroup(uid, Store.str(form.get("GroupName")), Store.str(form.get("GroupId")));
            case "DeleteFriendGroup":
                return deleteFriendGroup(uid, Store.str(form.get("GroupId")));
            case "MoveFriendGroup":
                return moveFriendGroup(uid, Store.str(form.get("GroupId")), Store.str(form.get("FriendId")));
            case "DeleteFriend":
                return deleteFriend(uid, Store.str(form.get("FriendId")));
            case "AddFriend":
                return addFriend(uid, Store.str(form.get("FriendId")), Store.str(form.get("Content")));
            case "SaveMyInfo":
                return saveMyInfo(uid, form);
            case "ReplyFriend":
                return replyFriend(uid, Store.str(form.get("ApplyId")), Store.str(form.get("result")));
            default:
                return null;
        }
    }

    // --- contacts and profiles ---

    /** The friend link uid -> other, or null. */
    Map<String, Object> link(String uid, String other) {
        for (Map<String, Object> f : store.friends) {
            if (Store.str(f.get("UserId")).equals(uid) && Store.str(f.get("FriendId")).equals(other)) return f;
        }
        return null;
    }

    /** "2" friends, "1" a request from uid is open, "0" otherwise. */
    String isFriend(String uid, String other) {
        if (link(uid, other) != null) return "2";
        for (Map<String, Object> r : store.friendRequests) {
            if (Store.str(r.get("UserId")).equals(uid) && Store.str(r.get("FriendId")).equals(other)
                    && Store.num(r.get("Status")) == 0) return "1";
        }
        return "0";
    }

    int shipNum(String userId) {
        int n = 0;
        for (Map<String, Object> s : store.userShips) {
            if (Store.str(s.get("UserId")).equals(userId) && Store.num(s.get("IsDelete")) == 0) n++;
        }
        return n;
    }

    /** UsedFriend / UsedShipFriend of uid: its friends, and those of them that own ships. */
    int[] used(String uid) {
        int all = 0, ship = 0;
        for (Map<String, Object> f : store.friends) {
            if (!Store.str(f.get("UserId")).equals(uid)) continue;
            all++;
            if (shipNum(Store.str(f.get("FriendId"))) > 0) ship++;
        }
        return new int[]{all, ship};
    }

    /** The profile fields GetUserInfo gives, as seen by viewer. */
    JSONObject profile(String viewer, Map<String, Object> u) throws Exception {
        String id = Store.str(u.get("UserId"));
        JSONObject o = new JSONObject().put("UserId", id);
        for (String k : new String[]{"Name", "HeadPath", "IdentityTag", "CargoCategory", "BusinessExtent", "Company",
                "Department", "JobTitle", "Mobile", "Phone", "Email", "Address", "Province", "City", "Sign",
                "Authed", "CompanyAuthed"}) {
            o.put(k, Store.str(u.get(k)));
        }
        return o.put("ShipNum", shipNum(id)).put("Sex", Store.num(u.get("Sex")))
                .put("FriendType", Store.num(u.get("FriendType"))).put("IsFriend", isFriend(viewer, id));
    }

    JSONObject userInfo(String uid, String userId) throws Exception {
        // UserId may be a comma list ("10001,10003,", as AskerLoadThread sends it)
        org.json.JSONArray data = new org.json.JSONArray();
        for (String id : Store.str(userId).split(",")) {
            Map<String, Object> u = store.user(id.trim());
            if (u != null) data.put(profile(uid, u));
        }
        if (data.length() == 0) return new JSONObject().put("status", 2);
        return new JSONObject().put("status", 0).put("data", data);
    }

    JSONObject myInfo(String uid) throws Exception {
        Map<String, Object> u = store.user(uid);
        int[] used = used(uid);
        return profile(uid, u).put("MaxFriend", Store.num(u.get("MaxFriend"))).put("UsedFriend", used[0])
                .put("MaxShipFriend", Store.num(u.get("MaxShipFriend"))).put("UsedShipFriend", used[1]);
    }

    /** GetUserInfo UserId=friend minify=1: a format template and one row a friend, values split by "\n". */
    JSONObject friendRows(String uid) throws Exception {
        // ChartingApi fills the template with row values 0,1,2,3,3,4,...,22 (value 3 twice).
        String[] keys = {"UserId", "Name", "HeadPath", "IdentityTag", "-", "CargoCategory", "BusinessExtent", "#ShipNum",
                "Company", "Department", "JobTitle", "Mobile", "Phone", "Email", "Address", "#Sex", "Province", "City",
                "Sign", "IsFriend", "Authed", "CompanyAuthed", "#FriendType", "-"};
        StringBuilder t = new StringBuilder("{");
        for (int i = 0; i < keys.length; i++) {
            String k = keys[i];
            if (i > 0) t.append(',');
            t.append(k.startsWith("#") ? "\"" + k.substring(1) + "\":%s" : "\"" + (k.equals("-") ? "x" + i : k) + "\":%s");
        }
        t.append('}');
        org.json.JSONArray data = new org.json.JSONArray();
        for (Map<String, Object> f : store.friends) {
            if (!Store.str(f.get("UserId")).equals(uid)) continue;
            JSONObject p = profile(uid, store.user(Store.str(f.get("FriendId"))));
            StringBuilder row = new StringBuilder();
            for (int i = 0; i < keys.length; i++) {
                if (i == 4) continue;
                String k = keys[i].startsWith("#") ? keys[i].substring(1) : keys[i];
                if (i > 0) row.append('\n');
                row.append(k.equals("-") ? "0" : keys[i].startsWith("#") ? String.valueOf(p.opt(k)) : JSONObject.quote(Store.str(p.opt(k))));
            }
            data.put(row.toString());
        }
        return new JSONObject().put("status", 0).put("templete", t.toString()).put("data", data);
    }

    /** GetFriends: groups and friends of uid with a time that changes when they change; the same time gives empty lists. */
    JSONObject friendList(String uid, String time) throws Exception {
        org.json.JSONArray groups = new org.json.JSONArray();
        org.json.JSONArray friends = new org.json.JSONArray();
        for (Map<String, Object> g : store.friendGroups) {
            if (Store.str(g.get("UserId")).equals(uid)) {
                groups.put(new JSONObject().put("GroupId", Store.num(g.get("GroupId"))).put("GroupName", Store.str(g.get("GroupName"))));
            }
        }
        for (Map<String, Object> f : store.friends) {
            if (Store.str(f.get("UserId")).equals(uid)) {
                friends.put(new JSONObject().put("GroupId", Store.num(f.get("GroupId"))).put("UserId", Store.str(f.get("FriendId"))));
            }
        }
        String now = Integer.toHexString((groups.toString() + friends.toString()).hashCode());
        if (now.equals(time)) {
            groups = new org.json.JSONArray();
            friends = new org.json.JSONArray();
        }
        return new JSONObject().put("status", 0).put("time", now).put("groups", groups).put("friends", friends);
    }

    Map<String, Object> group(String uid, String groupId) {
        for (Map<String, Object> g : store.friendGroups) {
            if (Store.str(g.get("UserId")).equals(uid) && Store.str(g.get("GroupId")).equals(groupId)) return g;
        }
        return null;
    }

    /** SaveFriendGroup: an empty GroupId creates the group, else it is renamed. 2: no such group; 3: no name. */
    JSONObject saveFriendGroup(String uid, String name, String groupId) throws Exception {
        if (name.trim().isEmpty()) return new JSONObject().put("status", 3);
        if (groupId.isEmpty()) {
            Map<String, Object> g = new java.util.LinkedHashMap<>();
            g.put("GroupId", store.newId());
            g.put("UserId", uid);
            g.put("GroupName", name);
            store.friendGroups.add(g);
            return new JSONObject().put("status", 0).put("GroupId", g.get("GroupId"));
        }
        Map<String, Object> g = group(uid, groupId);
        if (g == null) return new JSONObject().put("status", 2);
        g.put("GroupName", name);
        return new JSONObject().put("status", 0).put("GroupId", groupId);
    }

    /** DeleteFriendGroup: its friends go back to group 0. */
    JSONObject deleteFriendGroup(String uid, String groupId) throws Exception {
        Map<String, Object> g = group(uid, groupId);
        if (g == null) return new JSONObject().put("status", 2);
        store.friendGroups.remove(g);
        for (Map<String, Object> f : store.friends) {
            if (Store.str(f.get("UserId")).equals(uid) && Store.str(f.get("GroupId")).equals(groupId)) f.put("GroupId", "0");
        }
        return new JSONObject().put("status", 0);
    }

    JSONObject moveFriendGroup(String uid, String groupId, String friendId) throws Exception {
        Map<String, Object> f = link(uid, friendId);
        if (f == null || (!groupId.equals("0") && group(uid, groupId) == null)) return new JSONObject().put("status", 2);
        f.put("GroupId", groupId);
        return new JSONObject().put("status", 0);
    }

    /** DeleteFriend: both directions go. 2: not friends. */
    JSONObject deleteFriend(String uid, String friendId) throws Exception {
        Map<String, Object> mine = link(uid, friendId);
        if (mine == null) return new JSONObject().put("status", 2);
        store.friends.remove(mine);
        Map<String, Object> theirs = link(friendId, uid);
        if (theirs != null) store.friends.remove(theirs);
        return new JSONObject().put("status", 0);
    }

    Map<String, Object> friendLink(String uid, String friendId) {
        Map<String, Object> f = new java.util.LinkedHashMap<>();
        f.put("UserId", uid);
        f.put("FriendId", friendId);
        f.put("GroupId", "0");
        f.put("FriendType", 0);
        return f;
    }

    /**
     * AddFriend: FriendType 1 users are added at once; others get a request (friendRequests) and a
     * system message (messages, type 10, ext = AskId). 2: own quota full; 3: theirs; 4: asked before;
     * 5: no such user; 6: oneself.
     */
    JSONObject addFriend(String uid, String friendId, String content) throws Exception {
        Map<String, Object> me = store.user(uid);
        Map<String, Object> other = store.user(friendId);
        if (friendId.equals(uid)) return new JSONObject().put("status", 6);
        if (other == null || link(uid, friendId) != null) return new JSONObject().put("status", 5);
        if (isFriend(uid, friendId).equals("1")) return new JSONObject().put("status", 4);
        int[] mine = used(uid);
        boolean shiper = shipNum(friendId) > 0;
        if (mine[0] >= Store.num(me.get("MaxFriend")) || (shiper && mine[1] >= Store.num(me.get("MaxShipFriend")))) {
            return new JSONObject().put("status", 2);
        }
        if (used(friendId)[0] >= Store.num(other.get("MaxFriend"))) return new JSONObject().put("status", 3);
        if (Store.num(other.get("FriendType")) == 1) {
            store.friends.add(friendLink(uid, friendId));
            store.friends.add(friendLink(friendId, uid));
        } else {
            String askId = store.newId();
            Map<String, Object> r = new java.util.LinkedHashMap<>();
            r.put("ApplyId", askId);
            r.put("UserId", uid);
            r.put("FriendId", friendId);
            r.put("Content", content);
            r.put("Status", 0);
            store.friendRequests.add(r);
            Map<String, Object> m = new java.util.LinkedHashMap<>();
            m.put("id", Long.parseLong(store.newId()));
            m.put("from", "System");
            m.put("to", friendId);
            m.put("fromname", "System");
            m.put("toname", Store.str(other.get("Name")));
            m.put("text", Store.str(me.get("Name")) + "请求加您为好友：" + content);
            m.put("remark", "");
            m.put("ext", askId);
            m.put("time", System.currentTimeMillis() / 1000);
            m.put("read", 0);
            m.put("type", 10);
            store.messages.add(m);
        }
        int[] after = used(uid);
        return new JSONObject().put("status", 0).put("IsShiper", shiper ? 1 : 0)
                .put("MaxShipFriend", Store.num(me.get("MaxShipFriend"))).put("UsedShipFriend", after[1])
                .put("MaxFriend", Store.num(me.get("MaxFriend"))).put("UsedFriend", after[0]);
    }

    /** SaveMyInfo: the editable fields of the session user (UserId may be empty). */
    JSONObject saveMyInfo(String uid, Map<String, String> form) throws Exception {
        Map<String, Object> u = store.user(uid);
        for (String k : new String[]{"Sign", "Mobile", "Phone", "Email", "Address", "IdentityTag", "BusinessExtent",
                "CargoCategory", "Department", "JobTitle"}) {
            if (form.containsKey(k)) u.put(k, form.get(k));
        }
        if (form.containsKey("FriendType")) u.put("FriendType", Store.num(form.get("FriendType")));
        if (form.containsKey("Head")) {
            // A head picture sent as Base64 is served from a new HeadPath.
            String path = "/Upload/Head/" + uid + "_" + store.newId() + ".png";
            store.images.put(path, java.util.Base64.getMimeDecoder().decode(form.get("Head")));
            u.put("HeadPath", "http://charter.vessel.example" + path);
        }
        return new JSONObject().put("status", 0);
    }

    /**
     * ReplyFriend: result 1 accepts the request ApplyId sent to uid (status 1), 0 refuses it (2);
     * 5: refused before; 6: friends already; 3/4: own / their quota full; 7: no such request.
     */
    JSONObject replyFriend(String uid, String applyId, String result) throws Exception {
        Map<String, Object> r = null;
        for (Map<String, Object> q : store.friendRequests) {
            if (Store.str(q.get("ApplyId")).equals(applyId) && Store.str(q.get("FriendId")).equals(uid)) r = q;
        }
        if (r == null) return new JSONObject().put("status", 7);
        String from = Store.str(r.get("UserId"));
        if (Store.num(r.get("Status")) == 2) return new JSONObject().put("status", 5);
        if (link(uid, from) != null) return new JSONObject().put("status", 6);
        if (!"1".equals(result)) {
            r.put("Status", 2);
            return new JSONObject().put("status", 2);
        }
        if (used(uid)[0] >= Store.num(store.user(uid).get("MaxFriend"))) return new JSONObject().put("status", 3);
        if (used(from)[0] >= Store.num(store.user(from).get("MaxFriend"))) return new JSONObject().put("status", 4);
        r.put("Status", 1);
        store.friends.add(friendLink(uid, from));
        store.friends.add(friendLink(from, uid));
        return new JSONObject().put("status", 1);
    }

    /** A new message record; ids grow, so the app's lastMsgId check keeps them all. */
    Map<String, Object> message(String from, String to, String fromName, String toName, String text, String remark,
            String ext, int type) {
        Map<String, Object> m = new java.util.LinkedHashMap<>();
        m.put("id", Long.parseLong(store.newId()));
        m.put("from", from);
        m.put("to", to);
        m.put("fromname", fromName);
        m.put("toname", toName);
        m.put("text", text);
        m.put("remark", remark);
        m.put("ext", ext);
        m.put("time", System.currentTimeMillis() / 1000);
        m.put("read", 0);
        m.put("type", type);
        store.messages.add(m);
        return m;
    }

    static JSONObject chatJson(Map<String, Object> m) throws Exception {
        JSONObject j = new JSONObject();
        for (String k : new String[]{"id", "from", "to", "text", "time", "remark", "ext", "type"}) j.put(k, m.get(k));
        return j;
    }

    boolean between(Map<String, Object> m, String a, String b) {
        String from = Store.str(m.get("from")), to = Store.str(m.get("to"));
        return (from.equals(a) && to.equals(b)) || (from.equals(b) && to.equals(a));
    }

    /** im.vessel.example/chat/NAME (NAME in lower case). */
    Object chat(String name, Map<String, String> form) throws Exception {
        switch (name) {
            case "getonlinebuddy.ashx": {
                // Online friends of uid; an invisible user (setonline 2) is not in store.online.
                org.json.JSONArray ids = new org.json.JSONArray();
                for (Map<String, Object> f : store.friends) {
                    String id = Store.str(f.get("FriendId"));
                    if (Store.str(f.get("UserId")).equals(form.get("uid")) && store.online.contains(id)) ids.put(id);
                }
                return new JSONObject().put("status", 0).put("online", ids);
            }
            case "setonline.ashx": {
                // status 1 online; 2 invisible and 0 offline: others see the user offline.
                String uid = Store.str(form.get("uid"));
                if (store.user(uid) == null) return new JSONObject().put("status", 2);
                if ("1".equals(form.get("status"))) store.online.add(uid); else store.online.remove(uid);
                store.user(uid).put("OnlineStatus", Store.str(form.get("status")));
                return new JSONObject().put("status", 0);
            }
            case "setreadmsg.ashx": {
                // The user's messages up to maxmsgid count as read.
                long max = Long.parseLong(Store.str(form.get("maxmsgid")).isEmpty() ? "0" : form.get("maxmsgid"));
                for (Map<String, Object> m : store.messages) {
                    if (Store.str(m.get("to")).equals(form.get("uid")) && ((Number) m.get("id")).longValue() <= max) {
                        m.put("read", 1);
                    }
                }
                return new JSONObject().put("status", 0);
            }
            case "postmsg.ashx": {
                String from = Store.str(form.get("from")), to = Store.str(form.get("to"));
                if (store.user(from) == null || store.user(to) == null) return new JSONObject().put("status", 2);
                Map<String, Object> m = message(from, to, Store.str(form.get("fromname")), Store.str(form.get("toname")),
                        Store.str(form.get("Text")), Store.str(form.get("remark")), Store.str(form.get("ext")), 1);
                return new JSONObject().put("status", 0).put("id", m.get("id"));
            }
            case "getmsg.ashx": {
                // 11: the user is not online (the app sets it online and asks again); 10: no such user.
                // Else the unread messages to the user above tick: "chat" from users, "sys" from System.
                String uid = Store.str(form.get("uid"));
                if (store.user(uid) == null) return new JSONObject().put("status", 10);
                if (!store.online.contains(uid)) return new JSONObject().put("status", 11);
                String t = Store.str(form.get("tick"));
                long tick = t.matches("\\d+") ? Long.parseLong(t) : 0;
                org.json.JSONArray chat = new org.json.JSONArray(), sys = new org.json.JSONArray();
                long max = tick;
                for (Map<String, Object> m : store.messages) {
                    long id = ((Number) m.get("id")).longValue();
                    if (!Store.str(m.get("to")).equals(uid) || id <= tick || Store.num(m.get("read")) == 1) continue;
                    (Store.str(m.get("from")).equals("System") ? sys : chat).put(chatJson(m));
                    max = Math.max(max, id);
                }
                return new JSONObject().put("status", 0).put("tick", String.valueOf(max)).put("chat", chat).put("sys", sys);
            }
            case "getchathist.ashx": {
                // Messages between uid and bid, newest first, skipping offset, count of them (the app
                // reverses each page: MessageSyncTask, LoadHistoryMessagesTask).
                String uid = Store.str(form.get("uid")), bid = Store.str(form.get("bid"));
                java.util.List<Map<String, Object>> all = new java.util.ArrayList<>();
                for (Map<String, Object> m : store.messages) if (between(m, uid, bid)) all.add(m);
                all.sort((a, b) -> Long.compare(((Number) b.get("id")).longValue(), ((Number) a.get("id")).longValue()));
                int offset = Store.num(form.get("offset")), count = Store.num(form.get("count"));
                java.util.List<Map<String, Object>> page = all.subList(Math.min(offset, all.size()),
                        Math.min(offset + count, all.size()));
                org.json.JSONArray msg = new org.json.JSONArray();
                for (Map<String, Object> m : page) msg.put(chatJson(m));
                return new JSONObject().put("status", 0).put("msg", msg);
            }
            case "getrecentbuddy.ashx": {
                // The users uid last chatted with, latest first.
                String uid = Store.str(form.get("uid"));
                java.util.LinkedHashSet<String> ids = new java.util.LinkedHashSet<>();
                java.util.List<Map<String, Object>> all = new java.util.ArrayList<>(store.messages);
                all.sort((a, b) -> Long.compare(((Number) b.get("id")).longValue(), ((Number) a.get("id")).longValue()));
                for (Map<String, Object> m : all) {
                    String from = Store.str(m.get("from")), to = Store.str(m.get("to"));
                    if (from.equals("System")) continue;
                    if (from.equals(uid)) ids.add(to); else if (to.equals(uid)) ids.add(from);
                }
                java.util.List<String> list = new java.util.ArrayList<>(ids);
                int offset = Math.min(Store.num(form.get("offset")), list.size());
                int count = Store.num(form.get("count")) <= 0 ? list.size() : Store.num(form.get("count"));
                return new JSONObject().put("status", 0)
                        .put("buddys", new org.json.JSONArray(list.subList(offset, Math.min(offset + count, list.size()))));
            }
            default:
                return null;
        }
    }
}
