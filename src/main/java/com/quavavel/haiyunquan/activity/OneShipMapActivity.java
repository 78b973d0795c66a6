/*
 * Shows one ship's latest position on an AMap map. onCreate reads the MMSI number and ship name,
 * then calls findViews, setListeners and initVars in that order. findViews obtains the map,
 * setListeners attaches the map listeners, and initVars centres a default view and starts a
 * background load. showShip draws a single marker from oneShipMapEntity, rotated by getAngle, and
 * the entity must be filled before it runs. Tapping the marker opens its info window, and tapping
 * that window opens the track screen. Sharing first asks the map for a screenshot, and shareShip
 * saves that as a PNG and offers it to other apps.
 */
package com.quavavel.haiyunquan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.quavavel.haiyunquan.R;
import com.quavavel.haiyunquan.entity.OneShipMapEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class OneShipMapActivity extends FragmentActivity implements View.OnClickListener,
													AMap.OnInfoWindowClickListener,
													AMap.OnMapClickListener,
													AMap.OnMarkerClickListener{
	private Button btn_back;
	private Button btn_refresh;
	private Button btn_change;
	private Button btn_share;
	
	private TextView tv_title;
	ProgressBar pBar;
	Context mContext;
	
	String MMSINum;
	String shipName;
	View view_window;
	OneShipMapViewHolder viewHolder;
	AMap oneAMap;
	private Intent intent;
	Bitmap bitmap;
	
	/**
	 * 船舶详细船位信息实体类
	 */
	OneShipMapEntity oneShipMapEntity;
	
	/**
	 * 图标
	 */
	private Marker mMarker;
	
	Handler handler = new OneShipMapHandler(this);
	
	/**
	 * 初始化控件
	 */
	public void findViews() {
		
		btn_back = (Button) findViewById(R.id.button_back);
		btn_refresh = (Button) findViewById(R.id.button_refresh);
		btn_change = (Button) findViewById(R.id.button_one_ship);
		
		tv_title = (TextView) findViewById(R.id.textView_title);
		
		pBar = (ProgressBar) findViewById(R.id.progressBar_base);
		btn_share = (Button) findViewById(R.id.button_share);
		
		// Called here so oneAMap is set before setListeners and initVars use it.
		initAMap();
	}
	
	/**
	 * 获取船舶位置信息
	 */
	public synchronized void getOneShipLocation() {
		pBar.setVisibility(View.VISIBLE);
		new Thread(new OneShipMapLoadTask(this)).start();
	}

	/**
	 * 初始化高德地图
	 */
	public void initAMap() {
		SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_one_ship);
		oneAMap = supportMapFragment.getMap();
	}
	
	/**
	 * 初始化变量
	 */
	public void initVars() {
		tv_title.setText(shipName);
		// Fixed default view at zoom 4, shown until the ship's position is drawn.
		LatLng latLng = new LatLng(31.35501, 121.50852);
		oneAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 4));
		
		getOneShipLocation();
	}	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			finish();
			break;
		case R.id.button_refresh:
			getOneShipLocation();
			break;
		case R.id.button_one_ship:
			// Toggles the map type: type 1 switches to satellite, and any other type switches to
			// normal.
			if (oneAMap.getMapType() == 1) {
				oneAMap.setMapType(AMap.MAP_TYPE_SATELLITE);
			} else {
				oneAMap.setMapType(AMap.MAP_TYPE_NORMAL);
			}
			break;
		case R.id.button_share:
			star();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_one_ship_map);
		mContext = this;
		// Read before initVars, which puts shipName into the title.
		MMSINum = getIntent().getStringExtra("mmsinum");
		shipName = getIntent().getStringExtra("shipName");
		findViews();
		setListeners();
		initVars();
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		// Passes the same MMSI number and name on to the track screen.
		intent = new Intent(this, OneShipTrackActivity.class);
		intent.putExtra("mmsinum", MMSINum);
		intent.putExtra("shipName", shipName);
		startActivity(intent);
	}
	
	@Override
	public void onMapClick(LatLng latLng) {
		// mMarker stays null until a marker is clicked or showShip runs, hence the check.
		if (mMarker != null) {
			mMarker.hideInfoWindow();
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		mMarker = marker;
		mMarker.showInfoWindow();
		// Returning true tells the map the click has been handled here.
		return true;
	}
	
	/**
	 * 设置监听器
	 */
	public void setListeners() {
		btn_back.setOnClickListener(this);
		btn_refresh.setOnClickListener(this);
		btn_change.setOnClickListener(this);
		
		oneAMap.setOnMarkerClickListener(this);
		oneAMap.setOnInfoWindowClickListener(this);
		oneAMap.setOnMapClickListener(this);
		
		oneAMap.setInfoWindowAdapter(new OneShipMapInfoWindowAdapter(this));
		
		btn_share.setOnClickListener(this);
	}
	
	/**
	 * 显示船位
	 */
     final void showShip() {
    	 if (oneAMap != null) {
    		 // Removes earlier markers, so a refresh leaves only one ship on the map.
    		 oneAMap.clear();
    		 
    		 // Rotates the red ship icon to the angle chosen from heading, speed and course.
    		 bitmap = rotateDrawable(mContext.getResources().getDrawable(R.drawable.ship_red), 
    				 getAngle(oneShipMapEntity.getM_usHdg(),oneShipMapEntity.getM_usSog(), oneShipMapEntity.getM_usCog()));
    	      
    	      Marker marker = oneAMap.addMarker(new MarkerOptions()
    	              .position(new LatLng(oneShipMapEntity.getM_nLat(), oneShipMapEntity.getM_nLon()))
    	              .title("tile").snippet("snippet")
    	              .icon(BitmapDescriptorFactory
    	                  .fromBitmap(bitmap))
    	              .draggable(false));
    	      
    	      // Recentres on the ship at zoom 4, the same zoom as the default view.
    	      oneAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(oneShipMapEntity.getM_nLat(),
    	  							oneShipMapEntity.getM_nLon()), 4));	
    	      mMarker = marker;
    	      
  			//显示
  			if (mMarker != null) {
  				marker.showInfoWindow();
  			}
		}
		 
	}
	
	/**
	 * 获取图标角度
	 * @param m_usHdg
	 * @param m_usSog
	 * @param m_usCog
	 * @return
	 */
	public static int getAngle(int m_usHdg, int m_usSog, int m_usCog) {
		int angle = 0;
		// A heading of exactly 0 counts as invalid, and course is used instead. Example: heading
		// 90, speed 10, course 120 gives a 30-degree difference, which is 15 or more, so the
		// course of 120 is used. If both heading and course are invalid, the angle is 0.
		if (m_usHdg > 0 && m_usHdg < 360) {
			// Below a speed of 3, course is not consulted and heading is used.
			if (m_usSog < 3) {
				angle =  Math.round((float) m_usHdg);
			} else {
				if (degreeAbs(m_usHdg - m_usCog) < 15) {
					angle =  Math.round((float) m_usHdg);
				} else {
					if (m_usCog >= 0 && m_usCog < 360) {
						angle =  Math.round((float) m_usCog);
					} else {
						angle =  Math.round((float) m_usHdg);
					}
				}
			}
		} else {
			if (m_usCog >= 0 && m_usCog < 360) {
				angle =  Math.round((float) m_usCog);
			} else {
				angle =  0;
			}
		}
		return angle;
	}
	
	/**
	 * 角度绝对值
	 * @param degree
	 * @return
	 */
	private static int degreeAbs(int degree) {

		// Folds the difference into 0..180. For example, 350 - 10 = 340 becomes 360 - 340 = 20.
		int result = Math.abs(degree);
		if (result > 180) {
			return 360 - result;
		}
		return result;
	}
	
	/**
	 * 获取船的航行状态
	 * @param m_sStatus
	 * @return
	 */
	public static String getNaviStatus(int m_sStatus) {
		String[] status = { "在航(主机推动)", "锚泊", "失控", "操作受限", "吃水受限", "靠泊", "搁浅",
				"捕捞作业", "靠船帆提供动力" };
		// Codes 0 to 8 index the array; any other code, including negatives, gives the unknown
		// text.
		if (m_sStatus >= 0 && m_sStatus <= 8) {
			return status[m_sStatus];
		} else {
			return "未知";
		}
	}
	
	public static String UTCTimeToString(long utcTime) {
		String UTCformat;
		// utcTime is in seconds, hence the multiplication by 1000; 0 means unknown. The date is
		// formatted in the device's default time zone.
		if (utcTime != 0) {
			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(utcTime * 1000);
			long time = cal.getTimeInMillis();
			Date date = new Date(time);
			UTCformat = sdf.format(date);
		} else {
			UTCformat = "未知";
		}
		return UTCformat;
	}
	
	/**
     * 讲Drawable 转化为 Bitmap
     * @param drawable
     * @return
     */
	 public static Bitmap drawableToBitmap(Drawable drawable) {
		 int width = drawable.getIntrinsicWidth();
		 int height = drawable.getIntrinsicHeight();
		 // Non-opaque drawables get ARGB_8888 to keep transparency; opaque ones use RGB_565. A
		 // drawable with no intrinsic size reports -1, and createBitmap rejects that.
		 Bitmap bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE
				 ? Bitmap.Config.ARGB_8888: Bitmap.Config.RGB_565);
		 Canvas canvas = new Canvas(bitmap);
		 drawable.setBounds(0, 0, width, height);
		 drawable.draw(canvas);
		 return bitmap;
	 }
	 
	 /**
	     * 让Bitmap对象完成图形变换
	     * @param d
	     * @param angdegree
	     * @return
	     */
	  public static Bitmap rotateDrawable(Drawable d, int angdegree) {
		  int width = d.getIntrinsicWidth();
		  int height = d.getIntrinsicHeight();
		  Bitmap bitmap = drawableToBitmap(d);
		  Matrix m = new Matrix();
		  // Rotates around the icon's centre. At angles that are not multiples of 90, the result
		  // grows to the rotated bounding box, so a 40x40 icon at 45 degrees comes out about
		  // 57x57.
		  m.setRotate(angdegree, width / 2,
		    						   height / 2);
		  bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, m, true);
		  return bitmap;
	}
	  
	public void shareShip(Bitmap bit) {
		try {
			/** 创建路径 */
			File file2 = new File(Environment.getExternalStorageDirectory()+ "/quavavel/");
			if (!file2.exists()) {
				file2.mkdir();
			}
			File file = new File(Environment.getExternalStorageDirectory()+ "/quavavel/shareShip.png");
			// Deletes any previous share image so the new one replaces it.
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();

			/** 创建图片流 */
			FileOutputStream fileOutputStream = new FileOutputStream(file);
			try {
				// PNG is lossless, so the quality value of 100 has no effect.
				bit.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
				fileOutputStream.flush();
			} finally {
				// Closed even if compress or flush throws, before the exception reaches the catch
				// below.
				fileOutputStream.close();
			}

			/** 分享图片 */
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/png");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
			intent.putExtra(Intent.EXTRA_SUBJECT, "晒船位");
			intent.putExtra(Intent.EXTRA_TEXT, "租船宝晒船位：www.vesselmap.example");
			startActivity(Intent.createChooser(intent, "晒船位"));
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(mContext, "晒船位失败,请稍后再试", Toast.LENGTH_LONG).show();
		}
	}
	  
	public void star() {
		// The screenshot arrives asynchronously through the listener, which is given this
		// activity.
		oneAMap.getMapPrintScreen(new OneShipMapPrintListener(this));
	}
}
