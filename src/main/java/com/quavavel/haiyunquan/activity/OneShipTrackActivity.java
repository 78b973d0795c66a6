/*
 * Shows one ship's track on an AMap map. getTrack starts OneShipTrackLoadTask on a background
 * thread, and showTrack draws whatever is in TrackinfoList: blue segments, rotated arrow markers,
 * and a red ship icon at the last point. Before drawing, vacuateData thins the points using a
 * fixed on-screen spacing at the current zoom, which is why onCameraChange redraws whenever the
 * zoom differs from lastZoom. onCreate must call findViews, initVars and setListeners in that
 * order, since each later step uses the map and views the earlier one looked up. The static
 * little-endian readers decode integers from byte arrays at a given offset.
 */
package com.quavavel.haiyunquan.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.quavavel.haiyunquan.R;
import com.quavavel.haiyunquan.entity.OneShipTrackEntity;
import com.quavavel.haiyunquan.map.TrackBounds;
import com.quavavel.haiyunquan.util.AppHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OneShipTrackActivity extends FragmentActivity implements
		View.OnClickListener, AMap.OnCameraChangeListener, AMap.OnMapClickListener,
		AMap.OnMarkerClickListener {
	// 组件变量
	private AMap TrackaMap;
	private Button btn_change_map, btn_base_back, btn_base_refresh;
	public int width, height;
	ArrayList TrackinfoList;
	private Drawable drawable_point;
	View view_window;
	ProgressBar pgb;
	private TextView tv_status;
	private Marker marker;
	// 变量
	Context mContext;
	OneShipTrackViewHolder viewHolder;
	int zoom;
	LatLng LatLngcenter;
	Handler handler_trackList = new OneShipTrackHandler(this);
	/**
	 * Spacing in screen pixels, applied to both x and y, that vacuateData converts into a minimum
	 * distance between kept points.
	 */
	private int distance = 800;
	/**
	 * Set after the first draw, so only that draw fits the camera to the track and later redraws
	 * keep the user's view.
	 */
	private boolean isMove = false;
	private boolean isStartTrack = false;
	String MMSINum, shipId, shipName;
	/**
	 * Zoom at the last showTrack. onCameraChange compares against it, so panning or rotating alone
	 * does not redraw.
	 */
	private float lastZoom;
	List<OneShipTrackEntity> newTrackData;

	/**
	 * Returns 1 when bit offset (0 = lowest) of data is set, else 0; e.g. data 0b0100 with offset
	 * 2 gives 1.
	 */
	public static int getBit(byte data, int offset) {

		int res = data & (1 << offset);

		return res > 0 ? 1 : 0;

	}

	/**
	 * Estimates a zoom that fits trackBounds on screen. It measures the bounds' current pixel
	 * span, takes log2 of span over screen size on each axis, and subtracts the larger result from
	 * the current zoom, since each zoom level halves pixel distances. Example: at zoom 8 a span
	 * twice the screen width gives log2(2) = 1, so the result is 7. The result is clamped between
	 * the map's minimum zoom and 9, and it needs width and height set by initVars.
	 */
	final double getBoundsZoomLevel(TrackBounds trackBounds) {
		double nowZoom = TrackaMap.getCameraPosition().zoom;
		Point PA = TrackaMap.getProjection().toScreenLocation(trackBounds.getNorthEast());
		Point PB = TrackaMap.getProjection().toScreenLocation(trackBounds.getSouthWest());
		double px = Math.abs(PA.x - PB.x);
		double py = Math.abs(PA.y - PB.y);
		double z1 = (Math.log(px / width)) / Math.log(2);
		double z2 = (Math.log(py / height)) / Math.log(2);
		double sZoom;
		if ((nowZoom - Math.max(z1, z2)) >= 9) {
			sZoom = 9;
		} else if ((nowZoom - Math.max(z1, z2)) <= TrackaMap.getMinZoomLevel()) {
			sZoom = TrackaMap.getMinZoomLevel();
		} else {
			sZoom = nowZoom - Math.max(z1, z2);
		}

		return sZoom;
	}

	/**
	 * Builds the box around all points in TrackinfoList by sorting latitudes and longitudes
	 * separately: the northeast corner takes the largest of each and the southwest the smallest.
	 * The list must hold at least one point, or the get calls on the empty lists throw.
	 */
	final TrackBounds getTrackBounds() {
		List<Double> B = new ArrayList<Double>();
		List<Double> A = new ArrayList<Double>();
		for (int i = 0; i < TrackinfoList.size(); i++) {
			OneShipTrackEntity osinfo = (OneShipTrackEntity) TrackinfoList
					.get(i);
			B.add(osinfo.getGaoDeLatLng().latitude);
			A.add(osinfo.getGaoDeLatLng().longitude);
		}
		Collections.sort(A);
		Collections.sort(B);
		LatLng B1 = new LatLng(B.get(B.size() - 1), A.get(A.size() - 1));
		LatLng B2 = new LatLng(B.get(0), A.get(0));
		TrackBounds bot = new TrackBounds(B1, B2);
		return bot;
	}

	public static int readBoolean(byte[] data, int start) {
		return readByte(data, start);
	}

	public static int readByte(byte[] data, int start) {
		int res = data[start] & 0xFF;
		return res;
	}

	/**
	 * Assembles two bytes low byte first, then maps values from 32768 upward to negatives as two's
	 * complement; e.g. bytes FF FF give 65535, which becomes -1.
	 */
	public static int readInt16LE(byte[] data, int start) {
		// Read into an int and shift the negative bit up:
		int res = (((data[1 + start] & 0xFF) << 8) | (data[0 + start] & 0xFF));
		if (res >= (1 << (16 - 1))) {
			res -= (1 << 16);
		}
		return res;
	}

	/**
	 * Four bytes are joined least significant first; e.g. bytes 01 00 00 00 give 1.
	 */
	public static int readInt32LE(byte[] data, int start) {
		long res = (((data[3 + start] & 0xFF) << 24)
				| ((data[2 + start] & 0xFF) << 16)
				| ((data[1 + start] & 0xFF) << 8) | (data[0 + start] & 0xFF));

		// Large values >= 0x80000000 will become negative:
		if (res >= (1L << (32 - 1))) {
			res -= (1L << 32);
		}

		return (int) res;
	}

	/**
	 * The low four bytes are masked to an unsigned 32-bit value, and the high four bytes are
	 * scaled by 2^32 (65536 twice) and added; e.g. bytes 00 00 00 00 01 00 00 00 give 4294967296.
	 */
	public static long readInt64LE(byte[] data, int start) {

		long l1 = (((data[3 + start] & 0xFF) << 24)
				| ((data[2 + start] & 0xFF) << 16)
				| ((data[1 + start] & 0xFF) << 8) | (data[0 + start] & 0xFF)) & 0xFFFFFFFFL;
		long l2 = (((data[7 + start] & 0xFF) << 24)
				| ((data[6 + start] & 0xFF) << 16)
				| ((data[5 + start] & 0xFF) << 8) | (data[4 + start] & 0xFF));
		long res = l1 + l2 * 65536L * 65536L;

		if (res > Long.MAX_VALUE) {
			res -= 0L;
		}

		return res;
	}

	/**
	 * Like readInt16LE without the sign step, so the result stays within 0 to 65535; e.g. bytes 34
	 * 12 give 4660.
	 */
	public static int readUInt16LE(byte[] data, int start) {
		int res = (((data[1 + start] & 0xFF) << 8) | (data[0 + start] & 0xFF));
		return res;
	}

	public static int readUInt32LE(byte[] data, int start) {
		long res = (((data[3 + start] & 0xFF) << 24)
				| ((data[2 + start] & 0xFF) << 16)
				| ((data[1 + start] & 0xFF) << 8) | (data[0 + start] & 0xFF));
		return (int) res;
	}

	public static long readUInt64LE(byte[] data, int start) {

		long l1 = (((data[3 + start] & 0xFF) << 24)
				| ((data[2 + start] & 0xFF) << 16)
				| ((data[1 + start] & 0xFF) << 8) | (data[0 + start] & 0xFF)) & 0xFFFFFFFFL;
		long l2 = (((data[7 + start] & 0xFF) << 24)
				| ((data[6 + start] & 0xFF) << 16)
				| ((data[5 + start] & 0xFF) << 8) | (data[4 + start] & 0xFF));
		long res = l1 + l2 * 65536L * 65536L;
		return res;
	}

	/**
	 * Synchronized on the activity, so only one call draws at a time. It returns early with fewer
	 * than two points, because every segment and heading needs a following point.
	 */
	final synchronized void showTrack() {
		if (TrackinfoList == null || TrackinfoList.size() < 2) {
			return;
		}
		// Looks the map up again if it is not set yet.
		if (TrackaMap == null) {
			TrackaMap = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.fragment_one_ship_track)).getMap();
		}
		lastZoom = TrackaMap.getCameraPosition().zoom;
		// Thinning depends on the current zoom, so it is redone on every draw rather than once per
		// load.
		newTrackData = vacuateData(TrackinfoList);
		// 删除覆盖物和轨迹
		TrackaMap.clear();
		// 绘制轨迹和方向标注
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		// 边界放入首末点
		builder.include(newTrackData.get(0).getGaoDeLatLng());
		builder.include(newTrackData.get(newTrackData.size() - 1)
				.getGaoDeLatLng());
		// The bounds start from the first and last points and are widened below by every other
		// point before the camera fit.
		LatLngBounds bounds = builder.build();
		int degree = 0;
		String course = null;
		String times = null;
		int nums = newTrackData.size();
		for (int i = 0; i < nums - 1; i++) {
			TrackaMap.addPolyline(new PolylineOptions().width(5)
					.color(Color.BLUE)
					.add(newTrackData.get(i).getGaoDeLatLng(),
							newTrackData.get(i + 1).getGaoDeLatLng()));
			OneShipTrackEntity info = newTrackData.get(i);
			LatLng A = info.getGaoDeLatLng();
			// 轨迹点加入边框
			bounds = bounds.including(A);
			LatLng B = newTrackData.get(i + 1).getGaoDeLatLng();
			// Heading in degrees clockwise from north, used to rotate the arrow. atan2 gives the
			// angle counterclockwise from east, so 90 minus it converts. Example: B due north of A
			// gives atan2 = 90°, so degree 0; due east gives 0°, so degree 90.
			degree = 90 + (int) (-Math.atan2(B.latitude - A.latitude,
					B.longitude - A.longitude) * 180 / Math.PI);
			course = info.coursegroup + "";
			times = info.time + "";
			Bitmap d_rp = AppHelper.rotateDrawable(this.drawable_point,
					degree);
			// Each marker's title is its index in the thinned list, and its snippet joins course
			// and time with "#".
			TrackaMap.addMarker(new MarkerOptions().position(info.getGaoDeLatLng())
					.title(i + "").snippet(course + "#" + times)
					.icon(BitmapDescriptorFactory.fromBitmap(d_rp))
					.anchor(0.5f, 0.5f));

		}
		// The last point gets the red ship icon, rotated by the heading of the final segment since
		// it has no next point.
		Drawable d_rp = getResources().getDrawable(R.drawable.ship_red);
		OneShipTrackEntity info = newTrackData.get(nums - 1);
		// 轨迹点加入边框
		bounds = bounds.including(info.getGaoDeLatLng());
		Bitmap bitmap = AppHelper.rotateDrawable(d_rp, degree);
		TrackaMap.addMarker(new MarkerOptions().position(info.getGaoDeLatLng())
				.title(nums - 1 + "").snippet(info.coursegroup + "#" + info.time)
				.icon(BitmapDescriptorFactory.fromBitmap(bitmap))
				.anchor(0.5f, 0.5f));
		// 更新视图
		if (!isMove) {
			TrackaMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0));
			isMove = true;
		}
		isStartTrack = true;
	}

	public void findViews() {

		TrackaMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_one_ship_track)).getMap();
		btn_change_map = (Button) findViewById(R.id.button_one_ship_track);
		btn_base_back = (Button) findViewById(R.id.button_back);
		btn_base_refresh = (Button) findViewById(R.id.button_refresh);
		pgb = (ProgressBar) findViewById(R.id.progressBar_base);
		tv_status = (TextView) findViewById(R.id.textView_title);
	}

	/**
	 * Shows the progress bar and starts OneShipTrackLoadTask on a new thread, keeping the load off
	 * the UI thread.
	 */
	public void getTrack() {
		pgb.setVisibility(View.VISIBLE);
		new Thread(new OneShipTrackLoadTask(this)).start();
	}

	/**
	 * Needs findViews first, as it configures TrackaMap and the title views. It records the screen
	 * size in pixels for getBoundsZoomLevel, reads the ship extras, and loads the arrow drawable
	 * used by showTrack. It then centres the map on a fixed point at zoom 4 before starting the
	 * first load.
	 */
	public void initVars() {
		mContext = this;
		btn_base_back.setText("返回");
		btn_base_refresh.setText("刷新");
		tv_status.setText("24小时轨迹");
		DisplayMetrics display = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(display);
		this.width = display.widthPixels;
		this.height = display.heightPixels;
		shipId = getIntent().getStringExtra("shipId");
		shipName = getIntent().getStringExtra("shipName");
		drawable_point = getResources().getDrawable(
				R.drawable.one_ship_track_arrow);
		view_window = LayoutInflater.from(this).inflate(
				R.layout.activity_track_window_view, null);
		UiSettings settings = TrackaMap.getUiSettings();
		// 显示内置的缩放控件
		settings.setZoomControlsEnabled(true);
		// 设置所有手势均可用
		settings.setZoomGesturesEnabled(true);
		settings.setTiltGesturesEnabled(true);
		// 设置旋转手势可用
		settings.setRotateGesturesEnabled(true);
		// 设置移动手势可用
		settings.setScrollGesturesEnabled(true);
		double lat = 31.35501;
		double lon = 121.50852;
		LatLng GaoDelatLng = new LatLng(lat, lon);
		// This local shadows the zoom field, which stays 0.
		int zoom = 4;
		setCenter(GaoDelatLng, zoom);
		getTrack();

	}

	@Override
	public void onCameraChange(CameraPosition position) {
		// showTrack returns early while fewer than two points are loaded, so camera changes before
		// the load draw nothing.
		if (position.zoom != lastZoom) {
			showTrack();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			this.finish();
			break;
		case R.id.button_refresh:
			getTrack();
			break;
		case R.id.button_one_ship_track:
			// Any type other than normal, not only satellite, switches back to normal.
			if (TrackaMap.getMapType() == AMap.MAP_TYPE_NORMAL) {
				TrackaMap.setMapType(AMap.MAP_TYPE_SATELLITE);
			} else {
				TrackaMap.setMapType(AMap.MAP_TYPE_NORMAL);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_one_ship_track);
		this.MMSINum = getIntent().getStringExtra("mmsinum");
		this.shipName = getIntent().getStringExtra("shipName");
		findViews();
		initVars();
		setListeners();
	}

	@Override
	public void onMapClick(LatLng latLng) {
		// marker is the last one clicked; hiding its window on a map tap closes it.
		if (marker != null)
			marker.hideInfoWindow();
	}

	@Override
	public boolean onMarkerClick(Marker clickedMarker) {
		this.marker = clickedMarker;
		// Returning false keeps the map's default handling, which shows the marker's info window.
		return false;
	}

	public void setCenter(LatLng latlng, int zoom) {
		TrackaMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, zoom));
	}

	/**
	 * Runs after initVars, so the camera move made there happens before onCameraChange is
	 * attached.
	 */
	public void setListeners() {
		TrackaMap.setOnMarkerClickListener(this);
		TrackaMap.setOnMapClickListener(this);
		TrackaMap.setOnCameraChangeListener(this);
		TrackaMap.setInfoWindowAdapter(new OneShipTrackInfoWindowAdapter(this));
		btn_base_back.setOnClickListener(this);
		btn_base_refresh.setOnClickListener(this);
		tv_status.setOnClickListener(this);
		btn_change_map.setOnClickListener(this);
	}

	/**
	 * Keeps the first and last points, plus any middle point whose squared lat/lng distance from
	 * the last kept point is at least the squared distance that 800 pixels right and down spans at
	 * the current zoom. Zooming in shrinks that threshold in degrees, so more points survive.
	 * Lists under three points come back unchanged; otherwise the result is also stored in
	 * newTrackData.
	 */
	public List vacuateData(List list_data) {
		if (list_data.size() < 3)
			return list_data;
		newTrackData = new ArrayList<OneShipTrackEntity>();
		OneShipTrackEntity prevEntity;
		LatLng pLatlng;
		LatLng marLatlng;
		OneShipTrackEntity marEntity;
		// 初始数据作为第一个基准点
		prevEntity = (OneShipTrackEntity) list_data.get(0);
		pLatlng = ((OneShipTrackEntity) list_data.get(0)).getGaoDeLatLng();
		Point prevPoint = TrackaMap.getProjection().toScreenLocation(pLatlng);
		// 间隔像素点 固定
		Point nowPoint = new Point(prevPoint.x + this.distance, prevPoint.y
				+ this.distance);
		// 转换为经纬度
		LatLng marPoint = TrackaMap.getProjection().fromScreenLocation(
				nowPoint);
		// Threshold in squared degrees; comparing squares avoids the square root.
		double prevDis2 = Math.pow((pLatlng.latitude - marPoint.latitude), 2)
				+ Math.pow((pLatlng.longitude - marPoint.longitude), 2);
		newTrackData.add(prevEntity);
		for (int i = 1; i < list_data.size() - 1; i++) {
			marEntity = (OneShipTrackEntity) list_data.get(i);
			marLatlng = marEntity.getGaoDeLatLng();
			double newDis2 = Math.pow((pLatlng.latitude - marLatlng.latitude),
					2)
					+ Math.pow((pLatlng.longitude - marLatlng.longitude), 2);
			// Measuring from pLatlng, the last kept point rather than the previous raw point, lets
			// slow drift build up until it crosses the threshold.
			if (newDis2 >= prevDis2) {
				newTrackData.add(marEntity);
				pLatlng = marEntity.getGaoDeLatLng();
			}
		}

		// 末点加入
		newTrackData.add((OneShipTrackEntity) list_data
				.get(list_data.size() - 1));

		return newTrackData;
	}
}
