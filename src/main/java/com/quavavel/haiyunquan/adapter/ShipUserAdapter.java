/*
 * Binds a list of ShipUserEntity items to recycled rows showing each user's head image, name,
 * authed icon and idle-port status. Images come only from a map the caller supplies, and this
 * adapter never decodes or adds entries. Names are shown in full only for user ids listed in
 * AppHelper.headUserIds; all other names are partly masked.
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
import android.widget.TextView;

import com.quavavel.haiyunquan.R;
import com.quavavel.haiyunquan.entity.ShipUserEntity;
import com.quavavel.haiyunquan.util.AppHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 适配器：空船用户列表
 */
public class ShipUserAdapter extends BaseAdapter{
	
	//上下文
	private Context context;
	//数据源
	private ArrayList items;
	//位图缓存
	private HashMap bitmapCache;
	//布局填充器
	private LayoutInflater inflater;

	//view cache
	private ShipUserViewHolder holder;
	
	/**
	 * The bitmap map is shared with the caller, so a row shows an image only for a user id the
	 * caller has already stored.
	 */
	public ShipUserAdapter(Context context, ArrayList items, HashMap bitmapCache){
		
		this.context = context;
		this.items = items;
		this.bitmapCache = bitmapCache;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}
	
	@Override
	public int getCount() {
		return (items==null)?0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return (items==null)? null : (ShipUserEntity)items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ShipUserEntity currItem = (ShipUserEntity) items.get(position);
		
		// A row is inflated only when the list has no recycled view; otherwise the holder in the
		// tag supplies the child views.
		if(convertView==null){
			holder = new ShipUserViewHolder(this);
			
    		convertView = inflater.inflate(R.layout.item_list_ship_free, null);
    		holder.headImage = (ImageView)convertView.findViewById(R.id.imageView_item_ship_free_head);
    		holder.nameText = (TextView) convertView.findViewById(R.id.textView_item_ship_free_name);
    		holder.authedIcon = (ImageView) convertView.findViewById(R.id.imageView_item_ship_free_authed);
    		holder.portText = (TextView) convertView.findViewById(R.id.textView_item_ship_free_port);
    		
    		convertView.setTag(holder);
    	}else{
    		holder = (ShipUserViewHolder) convertView.getTag();
    	}
		
		// A user id with no entry yields null, which clears the image view, including any image
		// left from a recycled row.
		Bitmap headBitmap = (Bitmap) bitmapCache.get(((ShipUserEntity)items.get(position)).getUser_id());
		holder.headImage.setImageBitmap(headBitmap);

		// 名字不在可见列表中时，隐藏最后一个字
		if(AppHelper.headUserIds != null && AppHelper.headUserIds.contains(((ShipUserEntity)items.get(position)).getUser_id())){
			holder.nameText.setText(((ShipUserEntity)items.get(position)).getName());
		}else {
			// The last character is replaced, so "ABC" becomes "AB**"; a null headUserIds masks
			// every name, and an empty name makes substring(0, -1) throw.
			holder.nameText.setText(((ShipUserEntity)items.get(position)).getName().substring(0, ((ShipUserEntity)items.get(position)).getName().length() - 1) + "**");
		}
		
		// Only the exact value "1" gets the authed icon.
		if(((ShipUserEntity)items.get(position)).getAuthed().equals("1")){
			holder.authedIcon.setImageResource(R.drawable.ship_authed);
		}else{
			holder.authedIcon.setImageResource(R.drawable.ship_authed_no);
		}
		
		// Free enable "1" with a port shows "空船港-" plus the port, and "1" without a port shows
		// 待揽货; any other value shows 未设置待揽货.
		if(((ShipUserEntity)items.get(position)).getFreeEnable().equals("1")){
			if(!TextUtils.isEmpty(((ShipUserEntity)items.get(position)).getFreePort())){
				holder.portText.setText("空船港-"+((ShipUserEntity)items.get(position)).getFreePort());
			}else{
				holder.portText.setText("待揽货");
			}
		}else{
			holder.portText.setText("未设置待揽货");
		}
		
		return convertView;
	}
	
}
