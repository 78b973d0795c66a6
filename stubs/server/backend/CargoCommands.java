/*
 * Stand-in for the app's backend (not the real service): the cargo commands of
 * Service/Mobile.aspx (AddCargo, GetCargo, DeleteCargo, AddCargoFollow, SetAsk, GetAsk,
 * SaveReport, GetReport), answered from {@link Store}. Status 0 is success, as the app reads it.
 */
package backend;

import static backend.Store.num;
import static backend.Store.str;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class CargoCommands {
    private final Store store;

    CargoCommands(Store store) {
        this.store = store;
    }

    /** The answer to cmd, or null when cmd is not a cargo command. */
    Object handle(String cmd, String uid, Map<String, String> form) throws Exception {
        switch (cmd) {
            case "AddCargo": return addCargo(uid, form);
            case "GetCargo": return getCargo(uid, form);
            case "DeleteCargo": return deleteCargo(uid, form);
            case "AddCargoFollow": return follow(uid, form);
            case "SetAsk": return setAsk(uid, form);
            case "GetAsk": return users(store.asks, form.get("CargoId"));
            case "SaveReport": return saveReport(uid, form);
            case "GetReport": return users(store.reports, form.get("CargoId"));
            default: return null;
        }
    }

    Map<String, Object> cargo(String cargoId) {
        for (Map<String, Object> c : store.cargo) {
            if (str(c.get("CargoId")).equals(cargoId)) return c;
        }
        return null;
    }

    /** A new cargo without CargoId, else the owner's cargo of that id is changed. */
    private JSONObject addCargo(String uid, Map<String, String> form) throws Exception {
        String id = form.get("CargoId");
        Map<String, Object> c;
        if (id == null || id.isEmpty()) {
            c = new LinkedHashMap<>();
            c.put("CargoId", store.newId());
            c.put("UserId", uid);
            c.put("CreateTime", Store.now());
            c.put("IsDelete", 0);
            store.cargo.add(c);
        } else {
            c = cargo(id);
            if (c == null || !uid.equals(c.get("UserId"))) return status(1);
        }
        for (String k : new String[] {"Category", "Category2", "Unit", "StartArea", "StartPort", "EndArea",
                "EndPort"}) {
            c.put(k, str(form.get(k)));
        }
        // a date column: what the wheels write as 2027-1-8 is stored and answered as 2027-01-08
        c.put("StartDate", LocalDate.parse(str(form.get("StartDate")), DateTimeFormatter.ofPattern("y-M-d")).toString());
        for (String k : new String[] {"Quantity", "Days", "CargoType", "PublicType"}) {
            c.put(k, num(form.get(k)));
        }
        c.put("Stamp", store.stamp());
        return status(0).put("CargoId", c.get("CargoId"));
    }

    /**
     * type 0: all cargo, 1: the user's own, 2: the cargo the user follows. With "time" (a mark
     * from an earlier answer) only what changed since, deleted or unfollowed ones with IsDelete 1.
     */
    private JSONObject getCargo(String uid, Map<String, String> form) throws Exception {
        String type = str(form.get("type"));
        if (uid == null && !type.equals("0")) return status(1).put("msg", BackendServer.INVALID_SID);
        String time = BackendServer.decodeAgain(form.get("time"));
        long since = time.isEmpty() ? -1 : Store.unmark(time);
        long mark = store.stamp();
        JSONArray data = new JSONArray();
        for (Map<String, Object> c : store.cargo) {
            long changed = ((Number) c.getOrDefault("Stamp", 0L)).longValue();
            int deleted = num(c.get("IsDelete"));
            if (type.equals("1") && !str(c.get("UserId")).equals(uid)) continue;
            // the asking user's follow changes its IsFollow on every list
            Map<String, Object> f = uid == null ? null : followOf(uid, str(c.get("CargoId")));
            if (f != null) changed = Math.max(changed, ((Number) f.getOrDefault("Stamp", 0L)).longValue());
            if (type.equals("2")) {
                if (f == null) continue;
                if (num(f.get("Status")) == 0) deleted = 1;
            }
            if (since < 0 ? deleted == 1 : changed <= since) continue;
            data.put(json(c, uid).put("IsDelete", deleted));
        }
        return status(0).put("time", Store.mark(mark)).put("data", data);
    }

    /** A cargo as GetCargo lists it, with counts and the asking user's flags. */
    private JSONObject json(Map<String, Object> c, String uid) throws Exception {
        String id = str(c.get("CargoId"));
        String owner = str(c.get("UserId"));
        Map<String, Object> u = store.user(owner);
        JSONObject j = new JSONObject();
        for (String k : new String[] {"CargoId", "Category", "Category2", "Quantity", "Unit", "StartArea",
                "StartPort", "EndArea", "EndPort", "StartDate", "Days", "CreateTime", "UserId"}) {
            j.put(k, c.get(k));
        }
        j.put("Name", u == null ? "" : u.get("Name"));
        j.put("HeadPath", u == null ? "" : u.get("HeadPath"));
        int authShips = 0, totalShips = 0, ownCargo = 0, ownReported = 0;
        for (Map<String, Object> us : store.userShips) {
            if (!owner.equals(us.get("UserId")) || num(us.get("IsDelete")) == 1) continue;
            totalShips++;
            Map<String, Object> s = store.ships.get(str(us.get("ShipId")));
            if (s != null && num(s.get("Authed")) == 1) authShips++;
        }
        for (Map<String, Object> o : store.cargo) {
            if (!owner.equals(o.get("UserId")) || num(o.get("IsDelete")) == 1) continue;
            ownCargo++;
            if (count(store.reports, str(o.get("CargoId")), null) > 0) ownReported++;
        }
        j.put("AuthShipNum", authShips).put("TotalShipNum", totalShips);
        j.put("CargoReportNum", ownReported).put("CargoTotalNum", ownCargo);
        j.put("ReportNum", count(store.reports, id, null));
        j.put("CargoType", c.get("CargoType")).put("PublicType", c.get("PublicType"));
        int follows = 0;
        for (Map<String, Object> f : store.cargoFollows) {
            if (id.equals(str(f.get("CargoId"))) && num(f.get("Status")) == 1) follows++;
        }
        j.put("FollowNum", follows).put("AskNum", count(store.asks, id, null));
        Map<String, Object> mine = uid == null ? null : followOf(uid, id);
        j.put("IsFollow", mine != null && num(mine.get("Status")) == 1 ? 1 : 0);
        j.put("IsReport", uid != null && count(store.reports, id, uid) > 0 ? 1 : 0);
        j.put("IsAsk", uid != null && count(store.asks, id, uid) > 0 ? 1 : 0);
        j.put("EndDate", endDate(str(c.get("StartDate")), num(c.get("Days"))));
        j.put("IsDelete", num(c.get("IsDelete")));
        return j;
    }

    private static String endDate(String start, int days) {
        try {
            return LocalDate.parse(start.length() > 10 ? start.substring(0, 10) : start).plusDays(days).toString();
        } catch (Exception e) {
            return start;
        }
    }

    private JSONObject deleteCargo(String uid, Map<String, String> form) throws Exception {
        Map<String, Object> c = cargo(form.get("CargoId"));
        if (c == null || !uid.equals(c.get("UserId")) || num(c.get("IsDelete")) == 1) return status(1);
        c.put("IsDelete", 1);
        c.put("Stamp", store.stamp());
        return status(0);
    }

    private Map<String, Object> followOf(String uid, String cargoId) {
        for (Map<String, Object> f : store.cargoFollows) {
            if (str(f.get("UserId")).equals(uid) && str(f.get("CargoId")).equals(cargoId)) return f;
        }
        return null;
    }

    /** Status 1 follows the cargo (answer 4 when it is followed already), 0 stops following it. */
    private JSONObject follow(String uid, Map<String, String> form) throws Exception {
        String id = str(form.get("CargoId"));
        if (cargo(id) == null) return status(1);
        Map<String, Object> f = followOf(uid, id);
        if (f != null && num(f.get("Status")) == 1 && num(form.get("Status")) == 1) return status(4);
        if (f == null) {
            f = new LinkedHashMap<>();
            f.put("UserId", uid);
            f.put("CargoId", id);
            store.cargoFollows.add(f);
        }
        f.put("Status", num(form.get("Status")) == 1 ? 1 : 0);
        f.put("Stamp", store.stamp());
        return status(0);
    }

    private JSONObject setAsk(String uid, Map<String, String> form) throws Exception {
        String id = str(form.get("CargoId"));
        Map<String, Object> c = cargo(id);
        if (c == null) return status(1);
        if (count(store.asks, id, uid) == 0) {
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("CargoId", id);
            a.put("UserId", uid);
            store.asks.add(a);
            c.put("Stamp", store.stamp());
        }
        return status(0);
    }

    /** Status 1 reports the cargo, 0 takes the report back. */
    private JSONObject saveReport(String uid, Map<String, String> form) throws Exception {
        String id = str(form.get("CargoId"));
        Map<String, Object> c = cargo(id);
        if (c == null) return status(1);
        if (num(form.get("Status")) == 1) {
            if (count(store.reports, id, uid) > 0) return status(2);
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("CargoId", id);
            r.put("UserId", uid);
            store.reports.add(r);
        } else {
            boolean removed = false;
            for (Iterator<Map<String, Object>> it = store.reports.iterator(); it.hasNext(); ) {
                Map<String, Object> r = it.next();
                if (id.equals(str(r.get("CargoId"))) && uid.equals(str(r.get("UserId")))) {
                    it.remove();
                    removed = true;
                }
            }
            if (!removed) return status(2);
        }
        c.put("Stamp", store.stamp());
        return status(0);
    }

    /** The users of the asks or reports on a cargo. */
    private JSONObject users(List<Map<String, Object>> records, String cargoId) throws Exception {
        if (cargo(cargoId) == null) return status(1);
        JSONArray data = new JSONArray();
        List<String> seen = new ArrayList<>();
        for (Map<String, Object> r : records) {
            String u = str(r.get("UserId"));
            Map<String, Object> user = store.user(u);
            if (!str(r.get("CargoId")).equals(cargoId) || user == null || seen.contains(u)) continue;
            seen.add(u);
            data.put(new JSONObject().put("UserId", u).put("Name", user.get("Name"))
                    .put("HeadPath", user.get("HeadPath")).put("Authed", num(user.get("Authed"))));
        }
        return status(0).put("data", data);
    }

    /** Records on cargoId, by userId when it is not null. */
    private static int count(List<Map<String, Object>> records, String cargoId, String userId) {
        int n = 0;
        for (Map<String, Object> r : records) {
            if (str(r.get("CargoId")).equals(cargoId) && (userId == null || str(r.get("UserId")).equals(userId))) n++;
        }
        return n;
    }

    static JSONObject status(int status) throws Exception {
        return new JSONObject().put("status", status);
    }
}
