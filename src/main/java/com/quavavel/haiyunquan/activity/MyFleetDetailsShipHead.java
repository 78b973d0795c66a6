/*
 * Lets the user set a ship's picture by choosing one from the gallery or taking a photo, then
 * sending it through the system crop screen. The request codes chain the steps: a gallery pick
 * (PHOTOZOOM) or a camera shot (PHOTOHRAPH) starts a crop (PHOTORESOULT). The cropped bitmap is
 * rescaled, Base64-encoded into the static StringBase64 and shown in the ImageView. onCreate must
 * call findViews before setListeners, since the listeners go on the buttons it looks up. initVars
 * reads ShipId and ImagePath before starting the image-loading thread, and Save starts an upload
 * thread only when an encoded image exists.
 */
package com.quavavel.haiyunquan.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.quavavel.haiyunquan.R;
import com.quavavel.haiyunquan.util.AppHelper;

import java.io.File;

public class MyFleetDetailsShipHead extends Activity implements View.OnClickListener{
	
    private Button btn_photo;
    private Button btn_photogrash;
    private Button btn_save;
    
    private Button btn_cancel;
    
    public String ImagePath;
    
    public String ShipId;
    
    /**
     * Request codes given to startActivityForResult and matched in onActivityResult.
     */
    public static final int NONE = 0; 
    public static final int PHOTOHRAPH = 1;// 拍照 
    public static final int PHOTOZOOM = 2; // 缩放 
    public static final int PHOTORESOULT = 3;// 结果 
    public static final String IMAGE_UNSPECIFIED = "image/*";
    
    /**
     * Static, so every instance shares it and it keeps its value after finish() until Cancel or
     * a newly opened screen clears it or a new crop replaces it.
     */
    public static String StringBase64 = null;
    
    ImageView iv;
    
    /**
     * Built with a reference to this activity, which the background tasks also receive.
     */
    Handler handler = new MyFleetDetailsShipHeadHandler(this);
    
    /**
     * 初始化控件
     */
	public void findViews() {
		iv = (ImageView)findViewById(R.id.imageView_my_fleet_details_ship_head);
		btn_photo = (Button) findViewById(R.id.button_photo_my_fleet_details_ship_head);
		btn_photogrash = (Button) findViewById(R.id.button_photogrash_my_fleet_details_ship_head);
		btn_save = (Button) findViewById(R.id.button_save_my_fleet_details_ship_head);
		btn_cancel = (Button) findViewById(R.id.button_cancel_my_fleet_details_ship_head);
	}

	/**
     * 修改图片大小
     * @param bitmap
     * @return
     */
	public Bitmap getBitmap(Bitmap bitmap) {
		// 得到图片的宽，高
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		//设置图片的大小
		int newWidth = 300;
		int newHeigth = 225;
		//计算宽，高缩放率
		float scaleWidth = (float) (newWidth / (width * 1.0));
		float scaleHeigth = (float) (newHeigth / (height * 1.0));
		//缩放图片
		Matrix matrix = new Matrix();
		
		matrix.postScale(scaleWidth, scaleHeigth);
		// Returns a new scaled bitmap covering the whole source; passing true filters while
		// scaling.
		Bitmap bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, width, height,matrix, true);
		
		return bitmap2;
	}

	/**
	 * 初始化变量
	 */
	public void initVars() {
		Intent intent = getIntent();
		ShipId = intent.getStringExtra("ShipId");
		ImagePath = intent.getStringExtra("ImagePath");
		
		// Started after the extras are read, so the task can see ShipId and ImagePath.
		new Thread(new MyFleetDetailsShipHeadImageTask(this)).start();
	}

	/**
	 * 从手机相册选择图片和拍照之后的回调
	 */
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
        ///此处的Bundle包含一张缩略图和uri两个对象 
        if (resultCode != RESULT_CANCELED) {
        	// The camera wrote its image to temp.png through EXTRA_OUTPUT, the same path set in
        	// onClick. That is why this case is handled before the null check on data, which the
        	// camera may not return.
        	if(requestCode == PHOTOHRAPH){
        		startPhotoZoom(Uri.fromFile(new File(Environment.getExternalStorageDirectory() +"/"+"temp.png")));
            }
            // 读取相册缩放图片 
            if (data != null) {
            	// A gallery pick returns the chosen image's Uri in data.
            	if (requestCode == PHOTOZOOM) { 
                    startPhotoZoom(data.getData()); 
                   
            	}
            	// 处理结果 
            	if (requestCode == PHOTORESOULT) { 
            		// Because the crop used return-data, the cropped bitmap comes back under the
            		// "data" extra.
            		Bundle extras = data.getExtras();   
            		
            		if (extras != null) {  
                		Bitmap bitmap = extras.getParcelable("data");   
                		bitmap = getBitmap(bitmap); 
                		
                		
                		// Encodes the rescaled 300x225 bitmap, not the raw crop.
                		StringBase64 = AppHelper.bitmapToBase64(bitmap);
                		
                		Log.e("StringBase64", StringBase64);
                		
                		iv.setImageBitmap(bitmap); 
                	}   
                }
            	super.onActivityResult(requestCode, resultCode, data); 
            }       
        }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_photo_my_fleet_details_ship_head:
			// Opens an image picker over external media; the result returns as PHOTOZOOM and goes
			// on to cropping.
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);   

			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);  

			startActivityForResult(intent, PHOTOZOOM);
			break;
		case R.id.button_photogrash_my_fleet_details_ship_head:
			// Asks the camera to save a full-size image to temp.png rather than return a
			// thumbnail.
			Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	    	intent1.putExtra(MediaStore.EXTRA_OUTPUT,   
	    	        Uri.fromFile(new File(Environment   
	    	                        .getExternalStorageDirectory(), "temp.png")));   
	    	startActivityForResult(intent1, PHOTOHRAPH);
			break;
		case R.id.button_save_my_fleet_details_ship_head:
			// Nothing is uploaded when no image was cropped, but the screen closes either way: the
			// upload runs off the UI thread and its handler closes the screen.
			if (!TextUtils.isEmpty(StringBase64)) {
				new Thread(new MyFleetDetailsShipHeadSaveTask(this)).start();
			} else {
				finish();
			}
			break;
		case R.id.button_cancel_my_fleet_details_ship_head:
			// Clears the shared image, because the field is static and would otherwise be uploaded
			// by a later Save.
			StringBase64 = null;
			finish();
			break;

		default:
			break;
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_fleet_details_ship_head);
		
		// Cleared only on a fresh start, so a cropped image survives the activity being recreated.
		if (savedInstanceState == null) {
			StringBase64 = null;
		}
		
		findViews();
		
		initVars();
		
		setListeners();
	}

	public void setListeners() {
		btn_photo.setOnClickListener(this);
		btn_photogrash.setOnClickListener(this);
		btn_save.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
	}
	
	//调用系统的裁剪图片的功能程序
	public void startPhotoZoom(Uri uri) { 
        // Asks the system crop activity for a square 1:1 crop of 300x300 returned as a bitmap; the
        // result arrives as PHOTORESOULT.
        Intent intent = new Intent("com.android.camera.action.CROP"); 
        intent.setDataAndType(uri, "image/*"); 
        // mark为切图片尺寸
        intent.putExtra("crop", "true"); 
        // aspectX aspectY 是宽高的比例 
        intent.putExtra("aspectX", 1); 
        intent.putExtra("aspectY", 1); 
        // outputX outputY 是裁剪图片宽高 
        intent.putExtra("outputX", 300); 
        intent.putExtra("outputY", 300); 
        intent.putExtra("return-data", true); 
        //通过startActivityForResult方法启动Activity的同时产生回调事件，该事件的事件响应类是本对象
        startActivityForResult(intent, PHOTORESOULT); 
	}
}
