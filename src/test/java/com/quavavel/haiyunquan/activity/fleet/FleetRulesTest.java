/*
 * Checks fleet rules that need no full screen flow. These are the field validators of
 * MyFleetDetailActivity, the SpecificProperty JSON that ChartingApi.addShip stores, the decoding
 * of GetShipTrack records, the map marker's angle, and the thinning of a track by on-screen
 * distance. Most tests call methods directly. Only the thinning test builds OneShipTrackActivity
 * and positions its map's camera, because the 800 px threshold is measured at that zoom.
 */
package com.quavavel.haiyunquan.activity.fleet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.quavavel.haiyunquan.AppTestRunner;
import com.quavavel.haiyunquan.R;
import com.quavavel.haiyunquan.activity.MyFleetDetailActivity;
import com.quavavel.haiyunquan.activity.OneShipMapActivity;
import com.quavavel.haiyunquan.activity.OneShipTrackActivity;
import com.quavavel.haiyunquan.entity.MyFleetSpecialEntity;
import com.quavavel.haiyunquan.entity.OneShipTrackEntity;
import com.quavavel.haiyunquan.util.ChartingApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class FleetRulesTest extends FleetTestBase {

    /** The field checks: "" for a valid value, else the message the dialog shows. */
    @Test
    public void fieldChecks() {
        // The validators are called on an activity made with new and never started. Each one
        // returns "" or the message to show.
        MyFleetDetailActivity a = new MyFleetDetailActivity();
        assertEquals("", a.isBasicRegular("中文船名", "海运 一号"));
        assertEquals("只能为汉字/字母/数字/空格", a.isBasicRegular("中文船名", "a@b"));
        assertEquals("4-7位字母或数字", a.isBasicRegular("呼号", "BV1"));
        assertEquals("只能为7位数字", a.isBasicRegular("IMO", "123456"));
        // A leading zero is refused even though 500 lies inside the range.
        assertEquals("必需为[1-999999]以内整数", a.isBasicRegular("证书载重吨", "0500"));
        assertEquals("", a.isBasicRegular("总舱容", "15000"));
        // The engine power takes one decimal within range, while six integer digits exceed it.
        assertEquals("", a.isBasicRegular("主机功率", "12345.5"));
        assertEquals("必需为[1.00-99999]以内整数", a.isBasicRegular("主机功率", "123456"));
        assertEquals("必需为[1.00-99]之间的一位小数或者整数", a.isBasicRegular("船宽", "100"));
        assertEquals("", a.isBasicRegular("满载吃水", "8.5"));
        assertEquals("必需[1,9]以内的整数", a.isBasicRegular("舱口数", "0"));
        assertEquals("", a.isBasicRegular("建造船厂", "舟山 & 船厂"));

        assertEquals("必需为[1-999999]以内整数", a.isOperationsRegular("实际载重吨", "1234567"));
        assertEquals("", a.isOperationsRegular("空载航速", "12.5"));
        assertEquals("必需为[1.0-60]以内一位小数或者整数", a.isOperationsRegular("空载航速", "6"));
        assertEquals("必需为[0.01,500]之间的两位小数或者整数", a.isOperationsRegular("润滑油油耗", "0.01"));
        assertEquals("", a.isOperationsRegular("润滑油油耗", "0.5"));
        // The test expects no message for 最大舱口尺寸, even for the text "x".
        assertEquals("", a.isOperationsRegular("最大舱口尺寸", "x"));
    }

    /** AddShip's SpecificProperty: a 冷藏船 sends its special 冷藏船类型, a 成品油船 its own three; a 驳船 has none. */
    @Test
    public void addShipSendsTheSpecialProperties() throws Exception {
        Map<String, Object> entry = server.store().userShips.get(1); // zhangsan's ship 2002
        // The 23 entries match the basic page's row count that FleetTestBase.openDetail waits for.
        // Index 5 of basic is the ship type (basic row 5 in MyFleetDetailTest). Index 1 of
        // operations is the actual deadweight, the only field filled.
        ArrayList<String> basic = new ArrayList<>(Collections.nCopies(23, ""));
        ArrayList<String> operations = new ArrayList<>(Collections.nCopies(16, ""));
        operations.set(1, "7900");
        basic.set(5, "冷藏船");
        // Property names and values are paired by index. For example, 加温 at index 2 goes with 否 at
        // index 2, which arrives in the JSON as Heating.
        assertEquals(0, ChartingApi.addShip("2002", basic, operations, new ArrayList<>(Arrays.asList("冷藏船类型")),
                new MyFleetSpecialEntity(), new ArrayList<>(Arrays.asList("高温冷藏船"))));
        assertEquals("高温冷藏船", new JSONObject((String) entry.get("SpecificProperty")).getString("RefationType"));

        basic.set(5, "成品油船"); // with no heating stored yet
        assertEquals(0, ChartingApi.addShip("2002", basic, operations, new ArrayList<>(Arrays.asList("双底双壳", "闪点", "加温")),
                new MyFleetSpecialEntity(), new ArrayList<>(Arrays.asList("是", "无", "否"))));
        assertEquals("否", new JSONObject((String) entry.get("SpecificProperty")).getString("Heating"));

        basic.set(5, "驳船");
        assertEquals(0, ChartingApi.addShip("2002", basic, operations, new ArrayList<String>(),
                new MyFleetSpecialEntity(), new ArrayList<String>()));
        // A 驳船 stores an empty JSON object, and getMapString turns an empty map into "".
        assertEquals("{}", entry.get("SpecificProperty"));
        assertEquals("", MyFleetDetailActivity.getMapString(new java.util.HashMap()));
    }

    /** GetShipTrack's little-endian records, and the readers' signs. */
    @Test
    public void trackIsDecoded() {
        List<OneShipTrackEntity> track = ChartingApi.getShipTrack("412000001");
        // The backend holds 20 records for this MMSI, and the unknown id "1" gives an empty list.
        assertEquals(20, track.size());
        OneShipTrackEntity first = track.get(0);
        // Coordinates arrive as integers in millionths of a degree, so "31000000" becomes latitude
        // 31.0 in the AMap LatLng.
        assertEquals("31000000", first.lat);
        assertEquals("121000000", first.lon);
        assertEquals(31.0, first.getGaoDeLatLng().latitude, 1e-9);
        assertEquals("5140", first.speedgroup);
        assertEquals("9000", first.coursegroup);
        // The first record's time is in epoch seconds, between 72000 and 72100 s (about 20 h)
        // before now.
        long age = System.currentTimeMillis() / 1000 - Long.parseLong(first.time);
        assertTrue(age >= 72000 && age < 72100);
        assertEquals("8700", track.get(19).coursegroup);
        assertTrue(ChartingApi.getShipTrack("1").isEmpty());

        // FE FF read little-endian is 0xFFFE, which is 65534 unsigned and -2 signed. FE FF FF FF
        // read as int32 is -2. 01 02 00 00 at offset 4 is 1 + 2·256 = 513.
        byte[] b = {(byte) 0xFE, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, 1, 2, 0, 0};
        assertEquals(-2, OneShipTrackActivity.readInt16LE(b, 0));
        assertEquals(65534, OneShipTrackActivity.readUInt16LE(b, 0));
        assertEquals(-2, OneShipTrackActivity.readInt32LE(b, 0));
        assertEquals(513, OneShipTrackActivity.readInt32LE(b, 4));
    }

    /** The marker's angle: heading when slow or near the course, else the course, else 0. */
    @Test
    public void markerAngle() {
        // With 2 as the middle argument the first argument is returned, even though the third is
        // 200. With 10 the result moves between the first and third arguments, and a triple of
        // 360, 10, 360 gives 0.
        assertEquals(90, OneShipMapActivity.getAngle(90, 2, 200));
        assertEquals(350, OneShipMapActivity.getAngle(350, 10, 0));
        assertEquals(5, OneShipMapActivity.getAngle(350, 10, 5));
        assertEquals(90, OneShipMapActivity.getAngle(90, 10, 400));
        assertEquals(120, OneShipMapActivity.getAngle(0, 10, 120));
        assertEquals(0, OneShipMapActivity.getAngle(360, 10, 360));
    }

    OneShipTrackActivity trackScreen() {
        // The track screen reads the MMSI from the "mmsinum" extra and the ship name from the
        // "shipName" extra.
        Intent intent = new Intent(app, OneShipTrackActivity.class).putExtra("mmsinum", "412000002").putExtra("shipName", "海运二号");
        return Robolectric.buildActivity(OneShipTrackActivity.class, intent).setup().get();
    }

    /** Thinning keeps the ends and each point at least 800 px (both axes) from the last one kept. */
    @Test
    public void trackIsThinnedByScreenDistance() {
        OneShipTrackActivity a = trackScreen();
        // Centres the camera at zoom 15 near the points, so the degree span of 800 px matches the
        // figure in the comment below.
        OneShipMapTest.map(a, R.id.fragment_one_ship_track).moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(0, 0.05), 15));
        List<OneShipTrackEntity> points = new ArrayList<>();
        // Builds eleven points 0.02° apart along the equator, with times 0 to 10.
        for (int i = 0; i <= 10; i++) {
            OneShipTrackEntity p = new OneShipTrackEntity();
            p.time = String.valueOf(i);
            p.setGaoDeLatLng(0, i * 0.02);
            points.add(p);
        }
        // 800 px on both axes span 0.0486° at zoom 15: every third point is kept
        List<?> kept = a.vacuateData(points);
        // Points 1 and 2 lie 0.02° and 0.04° from point 0, under 0.0486°, so point 3 at 0.06° is
        // the next one kept. Point 10 is only 0.02° past point 9 and is kept as the end.
        assertEquals(Arrays.asList(points.get(0), points.get(3), points.get(6), points.get(9), points.get(10)), kept);
        List<OneShipTrackEntity> two = points.subList(0, 2);
        // A two-point list comes back as the same instance, not a copy.
        assertSame(two, a.vacuateData(two));
    }
}
