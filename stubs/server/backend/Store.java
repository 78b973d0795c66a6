/*
 * State of the backend stand-in (not the real service), loaded from stubs/backend-data.json.
 * Every record is a map keyed by the field names of the app's API (UserId, ShipId, CargoId, ...),
 * holding only JDK types, so tests in Robolectric's sandbox can read it.
 */
package backend;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class Store {
    /** A tiny PNG (1x1, blue) served for seeded pictures. */
    public static final byte[] SEED_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR42mNgYPgPAAEDAQAIicLsAAAAAElFTkSuQmCC");

    /** Users by UserId; UserName and Password are the login. */
    public final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    /** sid -> UserId. */
    public final Map<String, String> sessions = new LinkedHashMap<>();
    /** Friend links, one record per direction: UserId, FriendId, GroupId (0 = default list). */
    public final List<Map<String, Object>> friends = new ArrayList<>();
    /** Friend groups: GroupId, UserId, GroupName. */
    public final List<Map<String, Object>> friendGroups = new ArrayList<>();
    /** Friend requests: ApplyId, UserId (from), FriendId (to), Content, Status (0 open, 1 accepted, 2 refused). */
    public final List<Map<String, Object>> friendRequests = new ArrayList<>();
    /** Ships by ShipId: details (GetShipInfo's "ship"), MMSINum, ImagePath and the AIS position and time (AisTime). */
    public final Map<String, Map<String, Object>> ships = new LinkedHashMap<>();
    /** A user's own entry for a ship (its owners): UserShipId, UserId, ShipId, GroupId, operations
     *  data, SpecificProperty, FreeEnable, FreePort, FreeDate, CreateTime, UpdateTime, IsDelete. */
    public final List<Map<String, Object>> userShips = new ArrayList<>();
    /** Track points by ShipId: lon, lat, speed, course, time (unix seconds). */
    public final Map<String, List<Map<String, Object>>> tracks = new LinkedHashMap<>();
    /** Groups of a user's own ships: GroupId, UserId, GroupName. */
    public final List<Map<String, Object>> shipGroups = new ArrayList<>();
    /** Groups of followed ships: GroupId, UserId, GroupName. */
    public final List<Map<String, Object>> attentionGroups = new ArrayList<>();
    /** Followed ships: UserId, ShipId, GroupId, Remark. */
    public final List<Map<String, Object>> attentions = new ArrayList<>();
    /** Cargo records. */
    public final List<Map<String, Object>> cargo = new ArrayList<>();
    /** Cargo follows: UserId, CargoId, Status (1 on, 0 off), Stamp. */
    public final List<Map<String, Object>> cargoFollows = new ArrayList<>();
    /** Cargo asks: CargoId, UserId. */
    public final List<Map<String, Object>> asks = new ArrayList<>();
    /** Cargo reports: CargoId, UserId. */
    public final List<Map<String, Object>> reports = new ArrayList<>();
    /** Chat (type 1) and system messages (from "System"): id, from, to, fromname, toname, text,
     *  remark, ext, time (unix seconds), read, type. */
    public final List<Map<String, Object>> messages = new ArrayList<>();
    /** UserIds online. */
    public final Set<String> online = new LinkedHashSet<>();
    /** Registered push devices (the form fields). */
    public final List<Map<String, Object>> devices = new ArrayList<>();
    /** Image bytes by URL path (HeadPath, ImagePath). */
    public final Map<String, byte[]> images = new LinkedHashMap<>();
    /** GetData's lists: port, cargo, CargoAll, ShipType, Range, Lines. */
    public final Map<String, Object> data = new LinkedHashMap<>();
    /** Answer of GetVersion. */
    public final Map<String, Object> version = new LinkedHashMap<>();
    /** Next id for anything created. */
    public long nextId;

    public Store() {
        reset();
    }

    /** The seed's dates "${day+N}" / "${day-N}" become today's date N days on (yyyy-MM-dd), so it stays current. */
    static String relativeDays(String text) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\$\\{day([+-]\\d+)\\}").matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(out, java.time.LocalDate.now().plusDays(Long.parseLong(m.group(1))).toString());
        }
        return m.appendTail(out).toString();
    }

    /** Puts the state back to the seed file's. */
    public synchronized void reset() {
        users.clear(); sessions.clear(); friends.clear(); friendGroups.clear(); friendRequests.clear();
        ships.clear(); userShips.clear(); tracks.clear(); shipGroups.clear(); attentionGroups.clear(); attentions.clear(); cargo.clear();
        cargoFollows.clear(); asks.clear(); reports.clear(); messages.clear(); online.clear();
        devices.clear(); images.clear(); data.clear(); version.clear(); lastStamp = 0;
        JSONObject seed;
        try {
            seed = new JSONObject(relativeDays(new String(Files.readAllBytes(seedFile().toPath()), StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException("cannot read backend-data.json", e);
        }
        nextId = seed.optLong("nextId", 1000);
        for (Map<String, Object> u : list(seed, "users")) users.put(str(u.get("UserId")), u);
        friends.addAll(list(seed, "friends"));
        friendGroups.addAll(list(seed, "friendGroups"));
        friendRequests.addAll(list(seed, "friendRequests"));
        // Track points, messages and the ships' last AIS times (AisTime) are seeded relative to now
        // ("ago" seconds), so they stay recent.
        long now = System.currentTimeMillis() / 1000;
        for (Map<String, Object> s : list(seed, "ships")) {
            s.put("AisTime", now - ((Number) s.remove("AisAgo")).longValue());
            ships.put(str(s.get("ShipId")), s);
        }
        userShips.addAll(list(seed, "userShips"));
        JSONObject tr = seed.optJSONObject("tracks");
        if (tr != null) {
            for (Iterator<String> it = tr.keys(); it.hasNext(); ) {
                String shipId = it.next();
                List<Map<String, Object>> points = new ArrayList<>();
                for (Object o : (List<?>) toJava(tr.optJSONArray(shipId))) {
                    @SuppressWarnings("unchecked") Map<String, Object> p = (Map<String, Object>) o;
                    p.put("time", now - ((Number) p.remove("ago")).longValue());
                    points.add(p);
                }
                tracks.put(shipId, points);
            }
        }
        shipGroups.addAll(list(seed, "shipGroups"));
        attentionGroups.addAll(list(seed, "attentionGroups"));
        attentions.addAll(list(seed, "attentions"));
        cargo.addAll(list(seed, "cargo"));
        cargoFollows.addAll(list(seed, "cargoFollows"));
        asks.addAll(list(seed, "asks"));
        reports.addAll(list(seed, "reports"));
        for (Map<String, Object> m : list(seed, "messages")) {
            m.put("time", now - ((Number) m.remove("ago")).longValue());
            messages.add(m);
        }
        for (Object o : (List<?>) toJava(seed.optJSONArray("online"))) online.add(str(o));
        JSONObject d = seed.optJSONObject("data");
        if (d != null) data.putAll(map(d));
        JSONObject v = seed.optJSONObject("version");
        if (v != null) version.putAll(map(v));
        for (Object o : (List<?>) toJava(seed.optJSONArray("images"))) images.put(str(o), SEED_PNG);
    }

    /** stubs/backend-data.json: -Dbackend.data, else found from the working dir upwards. */
    static File seedFile() {
        String prop = System.getProperty("backend.data");
        if (prop != null) return new File(prop);
        for (File dir = new File(System.getProperty("user.dir")).getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File f = new File(dir, "stubs/backend-data.json");
            if (f.isFile()) return f;
        }
        throw new IllegalStateException("stubs/backend-data.json not found from " + System.getProperty("user.dir"));
    }

    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    private long lastStamp;

    /** A change mark: milliseconds, strictly increasing, for the "time" marks of incremental sync. */
    public synchronized long stamp() {
        lastStamp = Math.max(lastStamp + 1, System.currentTimeMillis());
        return lastStamp;
    }

    /** The "time" mark handed out for stamp: its date-time with milliseconds. */
    public static String mark(long stamp) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new java.util.Date(stamp));
    }

    /** A "time" mark read back (0 when empty or unreadable, so everything is newer). */
    public static long unmark(String time) {
        try {
            return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").parse(time).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /** Now as the app's date-time text (yyyy-MM-dd HH:mm:ss). */
    public static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    public Map<String, Object> user(String userId) {
        return userId == null ? null : users.get(userId);
    }

    // --- small helpers shared by the command files ---

    static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    static int num(Object o) {
        if (o instanceof Number) return ((Number) o).intValue();
        try {
            return (int) Double.parseDouble(str(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static List<Map<String, Object>> list(JSONObject seed, String key) {
        List<Map<String, Object>> out = new ArrayList<>();
        JSONArray a = seed.optJSONArray(key);
        if (a == null) return out;
        for (int i = 0; i < a.length(); i++) out.add(map(a.optJSONObject(i)));
        return out;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(JSONObject o) {
        return (Map<String, Object>) toJava(o);
    }

    /** JSON to maps, lists and JDK values. */
    static Object toJava(Object o) {
        if (o == null) return new ArrayList<>();
        if (o instanceof JSONObject) {
            JSONObject j = (JSONObject) o;
            Map<String, Object> m = new LinkedHashMap<>();
            for (Iterator<String> it = j.keys(); it.hasNext(); ) {
                String k = it.next();
                m.put(k, toJava(j.opt(k)));
            }
            return m;
        }
        if (o instanceof JSONArray) {
            JSONArray a = (JSONArray) o;
            List<Object> l = new ArrayList<>();
            for (int i = 0; i < a.length(); i++) l.add(toJava(a.opt(i)));
            return l;
        }
        if (o == JSONObject.NULL) return null;
        return o;
    }
}
