/*
 * Binds a list of ShipEntity items to recycled rows showing each ship's image, names, trade line,
 * idle-port status, follower count and a set/cancel button. getView inflates a row only when none
 * is recycled, caches a ShipMyViewHolder in the row's tag and fills it from the item. It then
 * attaches four fresh listeners that write selectedPosition and broadcast the row's action. Ship
 * images are decoded from files on first use and kept in a map keyed by ship id for later binds.
 */
package com.quavavel.haiyunquan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavavel.haiyunquan.R;
import com.quavavel.haiyunquan.entity.ShipEntity;
import com.quavavel.haiyunquan.util.AppHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 适配器：我的船舶
 */
public class ShipMyAdapter extends BaseAdapter{

	//上下文
	Context context;
	//数据源
	private ArrayList items;
	//位图缓存
	private HashMap bitmapCache;
	//布局填充器
	private LayoutInflater inflater;
	//view cache
	private ShipMyViewHolder holder;
	//按钮操作需要
	int selectedPosition;
	  
	
	/**
	 * The bitmap map starts empty and is filled lazily in getView; infos is kept by reference, not
	 * copied.
	 */
	public ShipMyAdapter(Context context, ArrayList infos){
		this.context = context;
		this.items = infos;
		this.bitmapCache = new HashMap();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}
	
	
	@Override
	public int getCount() {
		// A null list gives 0 rows; getItem likewise returns null only when the list itself is
		// null.
		return (items==null)?0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return (items==null)? null : (ShipEntity)items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ShipEntity currItem = (ShipEntity) items.get(position);
		
		// A row is inflated only when the list has no recycled view; otherwise the holder in the
		// tag supplies the child views.
		if(convertView==null){
			holder = new ShipMyViewHolder(this);
			
    		convertView = inflater.inflate(R.layout.item_list_ship_my, null);
    		holder.headImage = (ImageView) convertView.findViewById(R.id.imageView_item_ship_my_image);
    		holder.nameCnText = (TextView) convertView.findViewById(R.id.textView_ship_my_namecn);
    		holder.authedIcon = (ImageView) convertView.findViewById(R.id.imageView_ship_my_authed);
    		holder.shipTypesText = (TextView) convertView.findViewById(R.id.textView_ship_my_ship_types);
    		holder.actualDwtText = (TextView) convertView.findViewById(R.id.textView_ship_my_actual_dwt);
    		holder.nameEnText = (TextView) convertView.findViewById(R.id.textView_ship_my_nameen);
    		holder.lineText = (TextView) convertView.findViewById(R.id.textView_ship_my_line);
    		holder.freePortText = (TextView) convertView.findViewById(R.id.textView_ship_my_free_port);
    		
    		holder.groupLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout_ship_my_group);
    		holder.updateLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout_ship_my_update);
    		holder.fansLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout_ship_my_fans);
    		holder.setLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout_ship_my_set);
    		
    		holder.fansNumText = (TextView) convertView.findViewById(R.id.textView_item_ship_my_fans_num);
    		holder.setIcon = (ImageView) convertView.findViewById(R.id.imageView_item_ship_my_set);
    		holder.setText = (TextView) convertView.findViewById(R.id.textView_item_ship_my_set);
    		
    		convertView.setTag(holder);
    	}else{
    		holder = (ShipMyViewHolder) convertView.getTag();
    	}

		// On a cache miss, the file at shipPath plus the ship id is decoded and rounded, and only
		// a non-null result is cached. A failure has no fallback image, so setImageBitmap(null)
		// leaves the view empty, and the file is tried again on the next bind.
		Bitmap headBitmap = (Bitmap) bitmapCache.get(((ShipEntity)items.get(position)).getShip_id());
		if (headBitmap == null) {
			headBitmap = AppHelper.toRoundedBitmap(AppHelper.decodeBitmapFile(AppHelper.shipPath + ((ShipEntity)items.get(position)).getShip_id()));
			if (headBitmap != null) {
				bitmapCache.put(((ShipEntity)items.get(position)).getShip_id(), headBitmap);
			} 
		}
		holder.headImage.setImageBitmap(headBitmap);
		
		// A Chinese name longer than 5 characters is cut to its first 5 plus "...", so a
		// 7-character name shows 5 characters and "..."; names of 5 or fewer characters show
		// whole.
		holder.nameCnText.setText((currItem.getNamecn().length()>5)? currItem.getNamecn().substring(0,5)+"..." : currItem.getNamecn() );
		
		// Only the exact value "1" gets the authed icon; any other value gets the not-authed icon.
		if(currItem.getAuthed().equals("1")){
			holder.authedIcon.setImageResource(R.drawable.ship_authed);
		}else{
			holder.authedIcon.setImageResource(R.drawable.ship_authed_no);
		}
		holder.shipTypesText.setText(currItem.getShip_types());
		
		holder.actualDwtText.setText(currItem.getActual_dwt()+"吨");
		
		// The same cut as for the Chinese name, at 10 characters.
		holder.nameEnText.setText((currItem.getNameen().length()>10)? currItem.getNameen().substring(0,10)+"..." : currItem.getNameen());
		
		// Both domestic port and foreign line set gives 内外贸, only foreign line gives 外贸, only
		// domestic port gives 内贸; with neither set the text is emptied, which also clears text
		// left over from a recycled row.
		if(!TextUtils.isEmpty(currItem.getDomestic_port()) && !TextUtils.isEmpty(currItem.getForeign_line())){
			holder.lineText.setText("内外贸");
		}else if(TextUtils.isEmpty(currItem.getDomestic_port()) && !TextUtils.isEmpty(currItem.getForeign_line())){
			holder.lineText.setText("外贸");
		}else if(!TextUtils.isEmpty(currItem.getDomestic_port()) && TextUtils.isEmpty(currItem.getForeign_line())){
			holder.lineText.setText("内贸");
		}else{
			holder.lineText.setText("");
		}
		// Free enable "1" with a free port shows "空船港-" plus the port, and "1" without a port
		// shows 待揽货; any other value shows 未设置待揽货.
		if(currItem.getFree_enable().equals("1")){
			if(!TextUtils.isEmpty(currItem.getFree_port())){
				holder.freePortText.setText("空船港-"+currItem.getFree_port());
			}else{
				holder.freePortText.setText("待揽货");
			}
		}else{
			holder.freePortText.setText("未设置待揽货");
		}
		
		// Attcount must parse as an int, or NumberFormatException is thrown; 0 shows the bare
		// label, and 4 shows "关注人(4)".
		if(Integer.parseInt(currItem.getAttcount())==0){
			holder.fansNumText.setText("关注人");
		}else{
			holder.fansNumText.setText("关注人" + "(" +currItem.getAttcount()+")");
		}
		
		// The set button's icon and label depend only on free enable: "0" offers the set action,
		// and every other value offers the cancel action.
		if(currItem.getFree_enable().equals("0")){
			holder.setIcon.setImageResource(R.drawable.ship_set);
			holder.setText.setText("设置待揽货");
		}else{
			holder.setIcon.setImageResource(R.drawable.ship_set_cacel);
			holder.setText.setText("取消揽货");
		}
		
		// New listeners are made on every bind, so a recycled row broadcasts its current position.
		holder.groupLayout.setOnClickListener(new ShipMyGroupListener(this, position));
		holder.updateLayout.setOnClickListener(new ShipMyUpdateListener(this, position));
		holder.fansLayout.setOnClickListener(new ShipMyFansListener(this, position));
		holder.setLayout.setOnClickListener(new ShipMySetListener(this, position));
		
		return convertView;
	}

}
