/*
 * Tests the single-ship map screen and the 24-hour track screen reached from it. Each test opens
 * the map through the All list's location button, using a real ShipAllAdapter row. It then checks
 * the map's markers, polylines and camera by reading the map object's private fields by
 * reflection. Results arrive asynchronously, so each check polls with TestSupport.waitFor for up
 * to 8000 ms before reading markers or started intents. The tests edit the shared server store to
 * drive the refresh, then start activities with hand-made intents to reach the empty-data toasts.
 */
package com.quavavel.haiyunquan.activity.fleet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.quavavel.haiyunquan.AppTestRunner;
import com.quavavel.haiyunquan.R;
import com.quavavel.haiyunquan.TestSupport;
import com.quavavel.haiyunquan.activity.OneShipMapActivity;
import com.quavavel.haiyunquan.activity.OneShipTrackActivity;
import com.quavavel.haiyunquan.adapter.ShipAllAdapter;
import com.quavavel.haiyunquan.entity.ShipEntity;
import com.quavavel.haiyunquan.util.ChartingApi;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

@RunWith(AppTestRunner.class)
public class OneShipMapTest extends FleetTestBase {

    /** Opens the map as the All list's location button does, for the ship named name. */
    OneShipMapActivity openFromAllList(String name) {
        // Rows are built with ShipAllAdapter inside a bare Activity, so the click goes through the
        // same code path as the real list. Every row whose Chinese name matches gets clicked, so a
        // duplicated name would start more than one activity, and only the first is read below.
        ArrayList<ShipEntity> ships = ChartingApi.getAllShipList("1");
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ShipAllAdapter adapter = new ShipAllAdapter(list, ships);
        for (int i = 0; i < ships.size(); i++) {
            if (ships.get(i).getNamecn().equals(name)) {
                adapter.getView(i, null, new FrameLayout(app)).findViewById(R.id.linearLayout_ship_all_loaction).performClick();
            }
        }
        // getNextStartedActivity returns null when nothing was started, so a missing match fails
        // here with a NullPointerException rather than at the assertion.
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(OneShipMapActivity.class.getName(), intent.getComponent().getClassName());
        // The intent is passed on unchanged, so the map activity receives the same extras the
        // adapter put in it.
        return Robolectric.buildActivity(OneShipMapActivity.class, intent).setup().get();
    }

    /**
     * Reaches the AMap held by the SupportMapFragment that the activity's layout places under the
     * given id.
     */
    static AMap map(FragmentActivity a, int id) {
        return ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(id)).getMap();
    }

    /** The stand-in map's own state along the named fields, e.g. a marker's "options", "position". */
    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String... names) {
        // Each name goes one field deeper, so ("options", "position") reads
        // marker.options.position; the unchecked cast means a wrong type only fails when the
        // caller uses the value.
        for (String name : names) {
            o = ReflectionHelpers.getField(o, name);
        }
        return (T) o;
    }

    /** The marker at the AIS position with its info window, refresh and the map type. */
    @Test
    public void shipIsShownOnTheMap() {
        OneShipMapActivity a = openFromAllList("海运一号");
        AMap map = map(a, R.id.fragment_one_ship);
        List<Marker> markers = field(map, "markers");
        // The marker is added after the ship data loads in the background, so the list is polled
        // rather than read at once.
        assertTrue(TestSupport.waitFor(() -> markers.size() == 1, 8000));
        Marker marker = markers.get(0);
        LatLng at = field(marker, "options", "position");
        assertEquals(31.19, at.latitude, 1e-6);
        assertEquals(121.475, at.longitude, 1e-6);
        // Only the latitude of the camera target is compared: the camera is expected to centre on
        // the ship's position of 31.19.
        assertEquals(31.19, map.getCameraPosition().target.latitude, 1e-6);
        assertTrue(field(marker, "infoWindowShown"));
        View window = map.getInfoWindowAdapter().getInfoWindow(marker);
        assertEquals("海运一号", text(window, R.id.textView_shipName_one_ship_window));
        assertEquals("航行状态：在航(主机推动)", text(window, R.id.textView_navStatus_one_ship_window));
        // The whole text must match, so the time must be written as yyyy-MM-dd HH:mm:ss after the
        // prefix, with nothing appended.
        assertTrue(text(window, R.id.textView_lastTime_one_ship_window).matches("时间：\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        // Moving the stored ship 2001 to latitude 31.5 makes the wait below prove that the refresh
        // fetched fresh data and replaced the marker, with exactly one marker still shown.
        server.store().ships.get("2001").put("Lat", 31.5);
        a.findViewById(R.id.button_refresh).performClick();
        assertTrue(TestSupport.waitFor(() -> markers.size() == 1
                && ((LatLng) field(markers.get(0), "options", "position")).latitude == 31.5, 8000));

        // The same button toggles the map type, so two clicks must return it to normal.
        a.findViewById(R.id.button_one_ship).performClick();
        assertEquals(AMap.MAP_TYPE_SATELLITE, map.getMapType());
        a.findViewById(R.id.button_one_ship).performClick();
        assertEquals(AMap.MAP_TYPE_NORMAL, map.getMapType());

        // An mmsinum of "1" matches no stored ship, so the screen has to report an empty response
        // with a toast.
        Intent unknown = new Intent(app, OneShipMapActivity.class).putExtra("mmsinum", "1").putExtra("shipName", "x");
        Robolectric.buildActivity(OneShipMapActivity.class, unknown).setup();
        awaitToast("请求船舶数据为空");
    }

    /** The screenshot with the info window is written and offered to ACTION_SEND. */
    @Test
    public void mapPositionIsShared() {
        OneShipMapActivity a = openFromAllList("海运一号");
        List<Marker> markers = field(map(a, R.id.fragment_one_ship), "markers");
        assertTrue(TestSupport.waitFor(() -> markers.size() == 1, 8000));
        // The file is deleted first, so the non-zero length asserted at the end proves that this
        // share wrote it.
        File file = new File(Environment.getExternalStorageDirectory(), "quavavel/shareShip.png");
        file.delete();
        a.findViewById(R.id.button_share).performClick();
        // A one-element array lets the polling lambda keep the intent it found, since a lambda
        // cannot assign to a local variable.
        Intent[] chooser = new Intent[1];
        assertTrue(TestSupport.waitFor(() -> (chooser[0] = shadowOf(a).getNextStartedActivity()) != null, 8000));
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertEquals("晒船位", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The stream extra must be a file Uri for the same path on external storage.
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(file.length() > 0);
    }

    /** From the info window to the 24-hour track: polyline, arrow markers, end marker, camera on the track. */
    @Test
    public void trackIsShownFromTheInfoWindow() {
        OneShipMapActivity a = openFromAllList("海运一号");
        AMap map = map(a, R.id.fragment_one_ship);
        List<Marker> shown = field(map, "markers");
        assertTrue(TestSupport.waitFor(() -> shown.size() == 1, 8000));
        ((AMap.OnInfoWindowClickListener) field(map, "infoWindowClickListener")).onInfoWindowClick(shown.get(0));
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(OneShipTrackActivity.class.getName(), intent.getComponent().getClassName());
        OneShipTrackActivity track = Robolectric.buildActivity(OneShipTrackActivity.class, intent).setup().get();
        AMap trackMap = map(track, R.id.fragment_one_ship_track);
        // drawn once the track is loaded, again when the camera has been fitted to it
        List<Polyline> lines = field(trackMap, "polylines");
        // Zoom above 4 shows that the camera has been fitted to the track, and a non-empty list
        // shows that the first drawing has happened.
        assertTrue(TestSupport.waitFor(() -> trackMap.getCameraPosition().zoom > 4 && !lines.isEmpty(), 8000));
        // Idling lets the second drawing finish before the counts are compared.
        TestSupport.idle();
        List<Marker> markers = field(trackMap, "markers");
        // Each pair of neighbouring markers is joined by one polyline, so n markers give n−1
        // lines.
        assertEquals(markers.size() - 1, lines.size());
        Marker first = markers.get(0);
        LatLng start = field(first, "options", "position");
        LatLng end = field(markers.get(markers.size() - 1), "options", "position");
        assertEquals(31.0, start.latitude, 1e-6);
        assertEquals(121.0, start.longitude, 1e-6);
        assertEquals(31.19, end.latitude, 1e-6);
        assertEquals(121.475, end.longitude, 1e-6);
        List<LatLng> line = field(lines.get(0), "options", "points");
        assertEquals(start, line.get(0));
        // The camera centres between the two ends: (31.0 + 31.19) / 2 = 31.095 and (121.0 +
        // 121.475) / 2 = 121.2375.
        assertEquals(31.095, trackMap.getCameraPosition().target.latitude, 1e-6);
        assertEquals(121.2375, trackMap.getCameraPosition().target.longitude, 1e-6);
        View window = trackMap.getInfoWindowAdapter().getInfoWindow(first);
        assertEquals("船名：海运一号", text(window, R.id.textView_shipName_track_window_view));
        assertEquals("船速：10节", text(window, R.id.textView_speed_track_window_view));
        assertEquals("航向：90度", text(window, R.id.textView_course_track_window_view));

        // This ship exists, but the store holds no track points for it, so the track screen must
        // show the no-track toast.
        Intent none = new Intent(app, OneShipTrackActivity.class).putExtra("mmsinum", "412000002").putExtra("shipName", "海运二号");
        Robolectric.buildActivity(OneShipTrackActivity.class, none).setup();
        awaitToast("此船没有轨迹点");
    }
}
