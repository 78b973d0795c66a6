/*
 * Stand-in for the app's backend (not the real service): the ship commands of
 * Service/Mobile.aspx (ships, their owners' entries, followers, groups, free port and date, AIS
 * positions and tracks) and handler.vessel.example/shipdata/charteringships.ashx, answered from
 * {@link Store}. Status 0 is success, as the app reads it.
 */
package backend;

import static backend.Store.num;
import static backend.Store.str;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class ShipCommands {
    private final Store store;

    ShipCommands(Store store) {
        this.store = store;
    }

    /** The answer to cmd, or null when cmd is not a ship command. */
    Object handle(String cmd, String uid, Map<String, String> form) throws Exception {
        switch (cmd) {
            case "GetShip": return myShips(uid, form);
            case "GetShipGroup": return groups(uid, store.shipGroups, true);
            case "GetAttentionGroup": return groups(uid, store.attentionGroups, false);
            case "AddShipGroup": return addShipGroup(uid, form);
            case "GetAttentionShip": return attentionShips(uid, form);
            case "AttentionShip": return attentionShip(uid, form);
            case "GetAllShip": return allShips(uid, form);
            case "GetShipUsers": return shipUsers(form);
            case "GetShipFans": return shipFans(form);
            case "GetShipInfo": return shipInfo(uid, form);
            case "AddShip": return addShip(uid, form);
            case "UpdateShipField": return updateShipField(uid, form);
            case "SaveShipPort": return saveShipPort(uid, form);
            case "GetShipTrack": return shipTrack(form);
            default: return null;
        }
    }

    // --- owners' entries ---

    private Map<String, Object> userShip(String uid, String shipId) {
        for (Map<String, Object> us : store.userShips) {
            if (str(us.get("UserId")).equals(uid) && str(us.get("ShipId")).equals(shipId)
                    && num(us.get("IsDelete")) == 0) return us;
        }
        return null;
    }

    private List<Map<String, Object>> owners(String shipId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> us : store.userShips) {
            if (str(us.get("ShipId")).equals(shipId) && num(us.get("IsDelete")) == 0) list.add(us);
        }
        return list;
    }

    /** The entry that speaks for the ship in lists: the first owner offering it free, else the first. */
    private Map<String, Object> mainEntry(String shipId) {
        List<Map<String, Object>> list = owners(shipId);
        for (Map<String, Object> us : list) if (num(us.get("FreeEnable")) == 1) return us;
        return list.isEmpty() ? new LinkedHashMap<>() : list.get(0);
    }

    private void touch(Map<String, Object> us) {
        us.put("UpdateTime", Store.now());
        us.put("Stamp", store.stamp());
    }

    // --- follows ---

    private Map<String, Object> attention(String uid, String shipId) {
        for (Map<String, Object> a : store.attentions) {
            if (str(a.get("UserId")).equals(uid) && str(a.get("ShipId")).equals(shipId)) return a;
        }
        return null;
    }

    private int fans(String shipId) {
        int n = 0;
        for (Map<String, Object> a : store.attentions) if (str(a.get("ShipId")).equals(shipId)) n++;
        return n;
    }

    /** FreePortId: the port's place (from 1) in GetData's port list, 0 when not in it. */
    private int portId(String port) {
        if (port.isEmpty()) return 0;
        int i = Arrays.asList(str(store.data.get("port")).split("[,|]")).indexOf(port);
        return i + 1;
    }

    // --- my ships ---

    /** GetShip: the user's ships; with "time", only entries changed since, and "delete" for removed ones. */
    private JSONObject myShips(String uid, Map<String, String> form) throws Exception {
        String time = BackendServer.decodeAgain(form.get("time"));
        long since = time.isEmpty() ? -1 : Store.unmark(time);
        long mark = store.stamp();
        JSONArray data = new JSONArray();
        JSONArray delete = new JSONArray();
        for (Map<String, Object> us : store.userShips) {
            if (!str(us.get("UserId")).equals(uid)) continue;
            long changed = ((Number) us.getOrDefault("Stamp", 0L)).longValue();
            if (num(us.get("IsDelete")) == 1) {
                if (since >= 0 && changed > since) delete.put(new JSONObject().put("ShipId", str(us.get("ShipId"))));
                continue;
            }
            if (since >= 0 && changed <= since) continue;
            Map<String, Object> s = store.ships.get(str(us.get("ShipId")));
            if (s == null) continue;
            data.put(new JSONObject().put("UserShipId", num(us.get("UserShipId"))).put("ShipId", str(s.get("ShipId")))
                    .put("UserId", uid).put("NameCN", str(s.get("NameCN"))).put("NameEN", str(s.get("NameEN")))
                    .put("Authed", num(s.get("Authed"))).put("ImagePath", str(s.get("ImagePath")))
                    .put("ShipType", str(s.get("ShipType"))).put("ShipTypes", str(s.get("ShipTypes")))
                    .put("CertificateDWT", num(s.get("CertificateDWT"))).put("ActualDWT", num(us.get("ActualDWT")))
                    .put("Length", num(s.get("Length"))).put("Width", num(s.get("Width")))
                    .put("DomesticPort", str(us.get("DomesticPort"))).put("ForeignLine", str(us.get("ForeignLine")))
                    .put("FreePort", str(us.get("FreePort"))).put("FreePortId", portId(str(us.get("FreePort"))))
                    .put("AttCount", fans(str(s.get("ShipId")))).put("GroupId", num(us.get("GroupId")))
                    .put("CreateTime", str(us.get("CreateTime"))).put("UpdateTime", str(us.get("UpdateTime")))
                    .put("FreeEnable", num(us.get("FreeEnable"))));
        }
        return status(0).put("time", Store.mark(mark)).put("data", data).put("delete", delete);
    }

    /** GetShipGroup (own ships) / GetAttentionGroup (followed ships): the user's groups with their ship count. */
    private JSONObject groups(String uid, List<Map<String, Object>> groups, boolean own) throws Exception {
        JSONArray data = new JSONArray();
        for (Map<String, Object> g : groups) {
            if (!str(g.get("UserId")).equals(uid)) continue;
            String gid = str(g.get("GroupId"));
            int n = 0;
            for (Map<String, Object> r : own ? store.userShips : store.attentions) {
                if (str(r.get("UserId")).equals(uid) && str(r.get("GroupId")).equals(gid)
                        && num(r.get("IsDelete")) == 0) n++;
            }
            data.put(new JSONObject().put("GroupId", num(gid)).put("GroupName", str(g.get("GroupName"))).put("num", n));
        }
        return status(0).put("data", data);
    }

    /**
     * AddShipGroup: without GroupId a new group named GroupName, else the user's group GroupId; the
     * ship goes into it. An own ship's group is one of GetShipGroup's, a followed ship's one of
     * GetAttentionGroup's.
     */
    private JSONObject addShipGroup(String uid, Map<String, String> form) throws Exception {
        String shipId = str(form.get("ShipId"));
        Map<String, Object> entry = userShip(uid, shipId);
        List<Map<String, Object>> groups = store.shipGroups;
        if (entry == null) {
            entry = attention(uid, shipId);
            groups = store.attentionGroups;
        }
        if (entry == null) return status(1);
        String gid = str(form.get("GroupId"));
        if (gid.isEmpty()) {
            String name = str(form.get("GroupName")).trim();
            if (name.isEmpty()) return status(2);
            Map<String, Object> g = new LinkedHashMap<>();
            gid = store.newId();
            g.put("GroupId", num(gid));
            g.put("UserId", uid);
            g.put("GroupName", name);
            groups.add(g);
        } else {
            boolean found = false;
            for (Map<String, Object> g : groups) {
                if (str(g.get("UserId")).equals(uid) && str(g.get("GroupId")).equals(gid)) found = true;
            }
            if (!found) return status(2);
        }
        entry.put("GroupId", num(gid));
        if (entry.containsKey("UserShipId")) touch(entry);
        return status(0).put("GroupId", num(gid));
    }

    // --- followed ships ---

    /** GetAttentionShip: the ships the user follows; GroupId, OnlyAuthed and FreeEnable filter when sent. */
    private JSONObject attentionShips(String uid, Map<String, String> form) throws Exception {
        JSONArray data = new JSONArray();
        for (Map<String, Object> a : store.attentions) {
            if (!str(a.get("UserId")).equals(uid)) continue;
            Map<String, Object> s = store.ships.get(str(a.get("ShipId")));
            if (s == null) continue;
            Map<String, Object> e = mainEntry(str(s.get("ShipId")));
            if (!matches(form.get("GroupId"), a.get("GroupId")) || !matches(form.get("OnlyAuthed"), s.get("Authed"))
                    || !matches(form.get("FreeEnable"), e.get("FreeEnable"))) continue;
            data.put(new JSONObject().put("ShipId", str(s.get("ShipId"))).put("NameCN", str(s.get("NameCN")))
                    .put("NameEN", str(s.get("NameEN"))).put("ShipType", str(s.get("ShipType")))
                    .put("ShipTypes", str(s.get("ShipTypes"))).put("CertificateDWT", num(s.get("CertificateDWT")))
                    .put("ImagePath", str(s.get("ImagePath"))).put("GroupId", num(a.get("GroupId")))
                    .put("Remark", str(a.get("Remark"))).put("FansNum", owners(str(s.get("ShipId"))).size())
                    .put("Draft", num(s.get("Draft"))).put("FreeEnable", num(e.get("FreeEnable")))
                    .put("FreePort", str(e.get("FreePort"))).put("Authed", num(s.get("Authed")))
                    .put("MMSINum", num(s.get("MMSINum"))));
        }
        return status(0).put("data", data);
    }

    /** A filter value: empty (or "2", "either") lets everything through. */
    private static boolean matches(String filter, Object value) {
        return filter == null || filter.isEmpty() || filter.equals("2") || filter.equals(str(value));
    }

    /** AttentionShip: follows the ship, or with Cancel=1 stops following it. 2: already so. */
    private JSONObject attentionShip(String uid, Map<String, String> form) throws Exception {
        String shipId = str(form.get("ShipId"));
        if (!store.ships.containsKey(shipId)) return status(1);
        Map<String, Object> a = attention(uid, shipId);
        if ("1".equals(form.get("Cancel"))) {
            if (a == null) return status(2);
            store.attentions.remove(a);
        } else {
            if (a != null) return status(2);
            a = new LinkedHashMap<>();
            a.put("UserId", uid);
            a.put("ShipId", shipId);
            a.put("GroupId", 0);
            a.put("Remark", "");
            store.attentions.add(a);
        }
        return status(0);
    }

    // --- all ships ---

    /** GetAllShip: a page of the ships matching the filters; data is the Base64 of the JSON array's UTF-8. */
    private JSONObject allShips(String uid, Map<String, String> form) throws Exception {
        int page = Math.max(1, num(form.get("page")));
        int cpp = num(form.get("cpp")) <= 0 ? 20 : num(form.get("cpp"));
        List<JSONObject> found = new ArrayList<>();
        for (Map<String, Object> s : store.ships.values()) {
            String id = str(s.get("ShipId"));
            Map<String, Object> e = mainEntry(id);
            String name = str(form.get("ShipName"));
            if (!name.isEmpty() && !str(s.get("NameCN")).contains(name)
                    && !str(s.get("NameEN")).toUpperCase().contains(name.toUpperCase())) continue;
            if (!matches(form.get("ShipType"), s.get("ShipType")) || !matches(form.get("ShipTypes"), s.get("ShipTypes"))
                    || !matches(form.get("FreePort"), e.get("FreePort"))
                    || !matches(form.get("OnlyAuthed"), s.get("Authed"))
                    || !matches(form.get("FreeEnable"), e.get("FreeEnable"))) continue;
            int dwt = num(s.get("CertificateDWT"));
            if (form.containsKey("MinDWT") && dwt < num(form.get("MinDWT"))) continue;
            if (form.containsKey("MaxDWT") && dwt > num(form.get("MaxDWT"))) continue;
            if (form.containsKey("MaxDraft") && num(s.get("Draft")) > num(form.get("MaxDraft"))) continue;
            if (form.containsKey("FreeDate") && !freeWithin(str(e.get("FreeDate")), form.get("FreeDate"),
                    num(form.get("FreeDays")))) continue;
            found.add(new JSONObject().put("ShipId", id).put("NameCN", str(s.get("NameCN")))
                    .put("NameEN", str(s.get("NameEN"))).put("Authed", num(s.get("Authed")))
                    .put("ShipType", str(s.get("ShipType"))).put("ShipTypes", str(s.get("ShipTypes")))
                    .put("CertificateDWT", dwt).put("Draft", num(s.get("Draft")))
                    .put("FreeEnable", num(e.get("FreeEnable"))).put("FreePort", str(e.get("FreePort")))
                    .put("FreePortId", portId(str(e.get("FreePort"))))
                    .put("IsAttention", uid != null && attention(uid, id) != null ? 1 : 0)
                    .put("FansNum", owners(id).size()).put("eta", str(s.get("eta"))).put("MMSINum", num(s.get("MMSINum")))
                    .put("ImagePath", str(s.get("ImagePath"))));
        }
        JSONArray data = new JSONArray();
        for (int i = (page - 1) * cpp; i < found.size() && i < page * cpp; i++) data.put(found.get(i));
        String encoded = Base64.getEncoder().encodeToString(data.toString().getBytes(StandardCharsets.UTF_8));
        return status(0).put("data", encoded).put("total", found.size());
    }

    /** Whether free date lies in [from, from + days]; the app sends from unpadded (2027-1-5). */
    private static boolean freeWithin(String free, String from, int days) {
        try {
            LocalDate f = LocalDate.parse(free.substring(0, 10));
            LocalDate start = LocalDate.parse(from.trim().split(" ")[0], java.time.format.DateTimeFormatter.ofPattern("y-M-d"));
            return !f.isBefore(start) && !f.isAfter(start.plusDays(days));
        } catch (Exception e) {
            return false;
        }
    }

    /** GetShipUsers: the ship's owners with their free state. */
    private JSONObject shipUsers(Map<String, String> form) throws Exception {
        JSONArray data = new JSONArray();
        for (Map<String, Object> us : owners(str(form.get("ShipId")))) {
            Map<String, Object> u = store.user(str(us.get("UserId")));
            if (u == null) continue;
            data.put(new JSONObject().put("UserId", str(u.get("UserId"))).put("Name", str(u.get("Name")))
                    .put("HeadPath", str(u.get("HeadPath"))).put("Authed", num(u.get("Authed")))
                    .put("FreeEnable", num(us.get("FreeEnable"))).put("FreePort", str(us.get("FreePort"))));
        }
        return status(0).put("data", data);
    }

    /** GetShipFans: the users following the ship. */
    private JSONObject shipFans(Map<String, String> form) throws Exception {
        JSONArray data = new JSONArray();
        for (Map<String, Object> a : store.attentions) {
            Map<String, Object> u = store.user(str(a.get("UserId")));
            if (!str(a.get("ShipId")).equals(form.get("ShipId")) || u == null) continue;
            data.put(new JSONObject().put("UserId", str(u.get("UserId"))).put("Name", str(u.get("Name")))
                    .put("IdentityTag", str(u.get("IdentityTag"))).put("HeadPath", str(u.get("HeadPath")))
                    .put("Authed", num(u.get("Authed"))));
        }
        return status(0).put("data", data);
    }

    // --- one ship ---

    /** GetShipInfo: the ship's basic fields as "ship", one record per owner as "data", all as text. */
    private JSONObject shipInfo(String uid, Map<String, String> form) throws Exception {
        Map<String, Object> ship = store.ships.get(BackendServer.decodeAgain(form.get("ShipId")));
        if (ship == null) return status(1);
        JSONObject basic = new JSONObject();
        for (String k : BASIC) basic.put(k, str(ship.get(k)));
        JSONArray data = new JSONArray();
        for (Map<String, Object> us : owners(str(ship.get("ShipId")))) {
            String ownerId = str(us.get("UserId"));
            Map<String, Object> owner = store.user(ownerId);
            if (owner == null) continue;
            JSONObject o = new JSONObject().put("UserId", ownerId).put("ShipId", str(ship.get("ShipId")))
                    .put("Name", str(owner.get("Name"))).put("Authed", str(owner.get("Authed")))
                    .put("HeadPath", str(owner.get("HeadPath"))).put("IsFriend", isFriend(uid, ownerId) ? "2" : "0")
                    .put("FreeEnable", str(us.get("FreeEnable"))).put("FreePort", str(us.get("FreePort")))
                    .put("Remark", str(us.get("Remark"))).put("SpecificProperty", str(us.get("SpecificProperty")));
            for (String k : OPERATIONS) o.put(k, str(us.get(k)));
            data.put(o);
        }
        return status(0).put("ship", basic).put("data", data);
    }

    /** AddShip: the user's own entry for the ship (made when missing): operations fields and SpecificProperty. */
    private JSONObject addShip(String uid, Map<String, String> form) throws Exception {
        String shipId = str(form.get("ShipId"));
        if (!store.ships.containsKey(shipId)) return status(1);
        Map<String, Object> us = userShip(uid, shipId);
        if (us == null) {
            us = new LinkedHashMap<>();
            us.put("UserShipId", num(store.newId()));
            us.put("UserId", uid);
            us.put("ShipId", shipId);
            us.put("GroupId", 0);
            us.put("FreeEnable", 0);
            us.put("FreePort", "");
            us.put("FreeDate", "");
            us.put("Remark", "");
            us.put("CreateTime", Store.now());
            us.put("IsDelete", 0);
            store.userShips.add(us);
        }
        for (String k : OPERATIONS) if (form.containsKey(k)) us.put(k, form.get(k));
        us.put("SpecificProperty", BackendServer.decodeAgain(form.get("SpecificProperty")));
        touch(us);
        return status(0);
    }

    /** UpdateShipField: ColumnName to Value (URI-encoded); ImagePath's Value is the Base64 of a picture, served from a new
     *  URL; ShipType's Value is "group,type", stored as ShipType and ShipTypes. */
    private JSONObject updateShipField(String uid, Map<String, String> form) throws Exception {
        Map<String, Object> ship = store.ships.get(str(form.get("ShipId")));
        String column = str(form.get("ColumnName"));
        if (ship == null || column.isEmpty()) return status(1);
        if (column.equals("ImagePath")) {
            String path = "/Upload/Ship/" + ship.get("ShipId") + "_" + store.newId() + ".png";
            store.images.put(path, Base64.getMimeDecoder().decode(str(form.get("Value"))));
            ship.put("ImagePath", "http://charter.vessel.example" + path);
        } else if (column.equals("ShipType")) { // "group,type": the two fields the details page reads
            String[] type = BackendServer.decodeAgain(form.get("Value")).split(",", 2);
            // the special properties belong to the type group: another group starts with none
            if (!type[0].equals(ship.get("ShipType"))) for (Map<String, Object> us : owners(str(ship.get("ShipId")))) us.put("SpecificProperty", "");
            ship.put("ShipType", type[0]);
            ship.put("ShipTypes", type[1]);
        } else {
            ship.put(column, BackendServer.decodeAgain(form.get("Value")));
        }
        Map<String, Object> us = userShip(uid, str(ship.get("ShipId")));
        if (us != null) touch(us);
        return status(0);
    }

    /** SaveShipPort: the user's free state of the ship (FreePort when sent, FreeEnable); answers the UpdateTime. */
    private JSONObject saveShipPort(String uid, Map<String, String> form) throws Exception {
        Map<String, Object> us = userShip(uid, str(form.get("ShipId")));
        if (us == null) return status(1);
        if (form.containsKey("FreePort")) us.put("FreePort", form.get("FreePort"));
        us.put("FreeEnable", num(form.get("FreeEnable")));
        if (num(form.get("FreeEnable")) == 1) us.put("FreeDate", LocalDate.now().toString());
        touch(us);
        return status(0).put("UpdateTime", str(us.get("UpdateTime")));
    }

    // --- AIS ---

    private Map<String, Object> shipByMmsi(String mmsi) {
        for (Map<String, Object> s : store.ships.values()) {
            if (str(s.get("MMSINum")).equals(mmsi)) return s;
        }
        return null;
    }

    /** handler.vessel.example/shipdata/charteringships.ashx: the AIS record of ship MMSI id, "" if none. */
    Object charteringShips(Map<String, String> form) throws Exception {
        Map<String, Object> ship = shipByMmsi(form.get("id"));
        if (ship == null) return "";
        List<Map<String, Object>> track = store.tracks.get(str(ship.get("ShipId")));
        long last = track == null || track.isEmpty() ? ((Number) ship.get("AisTime")).longValue()
                : ((Number) track.get(track.size() - 1).get("time")).longValue();
        return new JSONObject().put("m_ID", num(ship.get("ShipId"))).put("m_dest", str(ship.get("Dest")))
                .put("m_i32MMSI", num(ship.get("MMSINum"))).put("m_lastTime", last)
                .put("m_nLat", Math.round(dbl(ship.get("Lat")) * 1e6)).put("m_nLon", Math.round(dbl(ship.get("Lon")) * 1e6))
                .put("m_strETA", str(ship.get("eta"))).put("m_u16Draught", num(ship.get("Draft")) * 10)
                .put("m_u16Length", num(ship.get("Length"))).put("m_u16Width", num(ship.get("Width")))
                .put("m_usCog", num(ship.get("Cog"))).put("m_usHdg", num(ship.get("Hdg")))
                .put("m_usNavStat", num(ship.get("NavStat"))).put("m_usRot", num(ship.get("Rot")))
                .put("m_usSog", num(ship.get("Sog")));
    }

    /**
     * cmd=GetShipTrack (no session): the last 24 h of the ship of MMSINum. data is the Base64 of
     * int16 0, a byte, int32 N and N records of 21 bytes, little-endian: time, lon*1e6, lat*1e6
     * (int32), speed (knots*514), course*100, heading (uint16), rate of turn (int16), status (byte).
     */
    private JSONObject shipTrack(Map<String, String> form) throws Exception {
        Map<String, Object> ship = shipByMmsi(form.get("MMSINum"));
        List<Map<String, Object>> points = new ArrayList<>();
        long from = System.currentTimeMillis() / 1000 - 24 * 3600;
        if (ship != null && store.tracks.get(str(ship.get("ShipId"))) != null) {
            for (Map<String, Object> p : store.tracks.get(str(ship.get("ShipId")))) {
                if (((Number) p.get("time")).longValue() >= from) points.add(p);
            }
        }
        ByteBuffer b = ByteBuffer.allocate(7 + 21 * points.size()).order(ByteOrder.LITTLE_ENDIAN);
        b.putShort((short) 0).put((byte) 0).putInt(points.size());
        for (Map<String, Object> p : points) {
            b.putInt(((Number) p.get("time")).intValue()).putInt((int) Math.round(dbl(p.get("lon")) * 1e6))
                    .putInt((int) Math.round(dbl(p.get("lat")) * 1e6)).putShort((short) Math.round(dbl(p.get("speed")) * 514))
                    .putShort((short) Math.round(dbl(p.get("course")) * 100)).putShort((short) num(p.get("heading")))
                    .putShort((short) num(p.get("rot"))).put((byte) num(p.get("status")));
        }
        return status(0).put("data", Base64.getEncoder().encodeToString(b.array()));
    }

    private static final String[] BASIC = {"NameCN", "NameEN", "CallSign", "IMO", "ShipType", "ShipTypes",
            "CertificateDWT", "RegistryPort", "CsSocieties", "BuildFactory", "BuildYear", "Owner", "Operator",
            "MainPower", "CraneDevice", "GRT", "NRT", "Length", "Width", "Draft", "Depth", "HatchCapacity",
            "HatchDesc", "ImagePath"};
    private static final String[] OPERATIONS = {"ActualDWT", "MaxHatchSize", "FullSpeed", "EmptySpeed",
            "Association", "DomesticPort", "ForeignLine", "CustomCargo", "HeavyOilCategory", "FullHeavyOilConsume",
            "EmptyHeavyOilConsume", "LightOilCategory", "AEOilConsume", "MEOilConsume", "LubeConsume"};

    private boolean isFriend(String uid, String other) {
        if (other.equals(uid)) return true;
        for (Map<String, Object> f : store.friends) {
            if (str(f.get("UserId")).equals(uid) && str(f.get("FriendId")).equals(other)) return true;
        }
        return false;
    }

    private static double dbl(Object o) {
        return o instanceof Number ? ((Number) o).doubleValue() : Double.parseDouble(str(o).isEmpty() ? "0" : str(o));
    }

    private static JSONObject status(int status) throws Exception {
        return new JSONObject().put("status", status);
    }
}
