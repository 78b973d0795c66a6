/*
 * Binds a list of CargoEntity items to recycled rows of a list view. getView inflates a row only
 * when none is recycled, keeps a CargoCollectViewHolder in the row's tag, and fills it from the
 * item. It then attaches four fresh click listeners that carry the row's position; those listeners
 * write selectedPosition and broadcast the action. Head bitmaps come from an in-memory map that
 * starts with two fixed rounded images and gains one entry for each user id whose image file
 * decodes.
 */
package com.quavavel.haiyunquan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavavel.haiyunquan.R;
import com.quavavel.haiyunquan.entity.CargoEntity;
import com.quavavel.haiyunquan.util.AppHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 适配器：收藏的货盘
 *
 */
public class CargoCollectAdapter extends BaseAdapter{
	
	//上下文
	Context context;
	//数据源
	private ArrayList items;
	//位图缓存
	private HashMap bitmapCache;
	//布局填充器
	private LayoutInflater inflater;
	//view cache
	private CargoCollectViewHolder holder;
	//按钮操作需要
	int selectedPosition;
	  
	
	/**
	 * The two fixed images are decoded and rounded once here, so every later row reuses them;
	 * infos is kept by reference, so later changes to that list show up after the next refresh.
	 */
	public CargoCollectAdapter(Context context, ArrayList infos){
		this.context = context;
		this.items = infos;
		bitmapCache = new HashMap();
		
		Bitmap headImage_NIMING = BitmapFactory.decodeResource(context.getResources(), R.drawable.cargo_public_3_head);
	    bitmapCache.put("niming", AppHelper.toRoundedBitmap(headImage_NIMING));
	    
	    Bitmap headImage_DEFAULT = BitmapFactory.decodeResource(context.getResources(), R.drawable.head_default);
	    bitmapCache.put("default", AppHelper.toRoundedBitmap(headImage_DEFAULT));
		
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		
		// A null list and an empty list both give 0 rows.
		return (items==null || items.size()<=0)?0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		
		return (items==null || items.size()<=0)? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		CargoEntity currItem = (CargoEntity) items.get(position);
		
		// A row is inflated only when the list has no recycled view to offer; otherwise the holder
		// saved in the tag supplies the child views without another findViewById pass.
		if(convertView==null){
			holder = new CargoCollectViewHolder(this);
    		convertView = inflater.inflate(R.layout.item_list_cargo_collect, null);
    		holder.headImage = (ImageView) convertView.findViewById(R.id.imageView_item_cargo_collect_head);
    		holder.reportNumText = (TextView)convertView.findViewById(R.id.textView_item_cargo_collect_reportnum);
    		holder.categoryText = (TextView)convertView.findViewById(R.id.textView_item_cargo_collect_category2);
    		holder.quantityText = (TextView)convertView.findViewById(R.id.textView_item_cargo_collect_quantity);
    		holder.dateText = (TextView)convertView.findViewById(R.id.textView_item_cargo_collect_date);
    		holder.portText = (TextView)convertView.findViewById(R.id.textView_item_cargo_collect_port);
    		holder.timeText = (TextView)convertView.findViewById(R.id.textView_item_cargo_collect_time);
    		
    		holder.buttonBox =  (LinearLayout) convertView.findViewById(R.id.linearLayout_cargo_collect_btn_box);
    		holder.askLayout = (LinearLayout)convertView.findViewById(R.id.linearLayout_cargo_collect_ask);
    		holder.collectLayout = (LinearLayout)convertView.findViewById(R.id.linearLayout_cargo_collect_collect);
    		holder.reportLayout = (LinearLayout)convertView.findViewById(R.id.linearLayout_cargo_collect_report);
    		
    		holder.reportCountText = (TextView)convertView.findViewById(R.id.textView_item_cargo_collect_report_num);
    		
    		convertView.setTag(holder);
    	}else{
    		holder = (CargoCollectViewHolder) convertView.getTag();
    	}
		
		Bitmap headBitmap;
		
		// Public type "2" always shows the shared "niming" image and never touches the per-user
		// entries.
		if(currItem.getPublic_type().equals("2")){
			
			headBitmap = (Bitmap) bitmapCache.get("niming");
			
		}else{
			
			// The lookup is by user id first. On a miss, the file at cargoHeadPath plus the user
			// id is decoded and rounded, and a non-null result is cached. A null result falls back
			// to "default" without being cached, so that user's file is tried again on the next
			// bind.
			headBitmap = (Bitmap) bitmapCache.get(currItem.getUser_id());
			if (headBitmap == null) {
				headBitmap = AppHelper.toRoundedBitmap(AppHelper.decodeBitmapFile(AppHelper.cargoHeadPath + currItem.getUser_id()));
				if (headBitmap != null) {
					bitmapCache.put(currItem.getUser_id(), headBitmap);
				} else{
					headBitmap = (Bitmap) bitmapCache.get("default");
				}
			}
			
		}
		
		holder.headImage.setImageBitmap(headBitmap);
		
		// A report num of 2 with a total of 5 shows "2/5".
		holder.reportNumText.setText(currItem.getCargo_report_num()+"/"+currItem.getCargo_total_num());
		holder.categoryText.setText(currItem.getCategory2());
		// Quantity and unit are joined with no separator, so "500" is followed directly by the
		// unit text.
		holder.quantityText.setText(currItem.getQuantity() + currItem.getUnit());
		// Takes characters 5 to 9 of the start date, so a yyyy-MM-dd value shows its MM-dd part,
		// followed by "+" and the day count; a start date shorter than 10 characters throws
		// StringIndexOutOfBoundsException.
		holder.dateText.setText(currItem.getStart_date().substring(5,10)+"+"+currItem.getDays());
		holder.portText.setText(currItem.getStart_port() + "-" +currItem.getEnd_port());
		
		holder.timeText.setText(AppHelper.formatRelativeTime(AppHelper.parseMinuteMillis(currItem.getCreate_time())));
		
		// 根据这个货盘的举报数，修改举报文字
		if(Integer.parseInt(currItem.getReport_num()) > 0){
			
			// Report num must parse as an int, or NumberFormatException is thrown; a count such as
			// 3 shows "举报(3)", while zero or a negative count shows the bare label.
			holder.reportCountText.setText("举报" + "(" +currItem.getReport_num()+")");
			
		}else{
			
			holder.reportCountText.setText("举报");
			
		}
		
		// New listeners are made on every bind, so a recycled row reports its current position and
		// not the one it was first built for.
		holder.headImage.setOnClickListener(new CargoCollectHeadListener(this, position));
		holder.askLayout.setOnClickListener(new CargoCollectAskListener(this, position));
		holder.reportLayout.setOnClickListener(new CargoCollectReportListener(this, position));
		holder.collectLayout.setOnClickListener(new CargoCollectCollectListener(this, position));
		
		
		return convertView;
		
	}
	
}
