/*
 * Binds ShipEntity rows into the all-ships list. Names are shortened, tonnage and draft get units,
 * the free-port label is chosen from free_enable and free_port, and the collect and owner labels
 * reflect is_attention and fans_num. Each bind attaches fresh click listeners that carry the
 * current position or entity, so a recycled view reports the row it now shows. The position-based
 * listeners write the clicked row into selectedPosition just before they broadcast.
 */
package com.quavavel.haiyunquan.adapter;

import android.content.Context;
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

import java.util.ArrayList;

/**
 * Lists ships. Row buttons report clicks by broadcasting "com.quavavel.haiyunquan.shipallcast" with
 * an action_type and the row index.
 */
public class ShipAllAdapter extends BaseAdapter {
    /**
     * Package-visible so the listeners can write it; it stays 0 until the first click.
     */
    int selectedPosition;//点击位置
    private LayoutInflater inflater;
    private ShipAllHolder holder;
    private ArrayList ships;
    /**
     * Package-visible because the listeners send broadcasts and start activities through it.
     */
    Context context;

    public ShipAllAdapter(Context context, ArrayList ships) {
        this.context = context;
        this.ships = ships;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list gives an empty list instead of an exception.
        return ships == null ? 0 : ships.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the ShipEntity itself, so callers can read the clicked ship back by position.
        return ships.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Fetched before the view branch because every field and listener bound below needs it.
        final ShipEntity ship = (ShipEntity) ships.get(position);
        if (convertView == null) {
            holder = new ShipAllHolder(this);
            convertView = inflater.inflate(R.layout.item_list_ship_all, null);
            holder.nameCnView = (TextView) convertView.findViewById(R.id.textView_ship_all_namecn);
            holder.authedIcon = (ImageView) convertView.findViewById(R.id.imageView_ship_all_authed);
            holder.shipTypesView = (TextView) convertView.findViewById(R.id.textView_ship_all_ship_types);
            holder.dwtView = (TextView) convertView.findViewById(R.id.textView_ship_all_actual_dwt);
            holder.nameEnView = (TextView) convertView.findViewById(R.id.textView_ship_all_nameen);
            holder.draftView = (TextView) convertView.findViewById(R.id.textView_ship_all_draft);
            holder.freePortView = (TextView) convertView.findViewById(R.id.textView_ship_all_free_port);
            holder.ownerLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout_ship_all_owner);
            holder.collectLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout_ship_all_collect);
            holder.infoLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout_ship_all_info);
            holder.locationLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout_ship_all_loaction);
            holder.freeLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout_ship_all_free);
            holder.ownerCountView = (TextView) convertView.findViewById(R.id.textView_item_ship_all_owner);
            holder.collectIcon = (ImageView) convertView.findViewById(R.id.imageView_item_ship_all_collect);
            convertView.setTag(holder);
        } else {
            holder = (ShipAllHolder) convertView.getTag();
        }
        // Names longer than 10 characters keep their first 10 plus "..."; a 12-character name
        // shows 10 characters and the ellipsis, and a 10-character name shows whole.
        holder.nameCnView.setText(ship.getNamecn().length() > 10 ? ship.getNamecn().substring(0, 10) + "..." : ship.getNamecn());
        // Only the exact string "1" counts as authenticated; any other value gets the
        // unauthenticated icon.
        if (ship.getAuthed().equals("1")) {
            holder.authedIcon.setImageResource(R.drawable.ship_authed);
        } else {
            holder.authedIcon.setImageResource(R.drawable.ship_authed_no);
        }
        holder.shipTypesView.setText(ship.getShip_types());
        // Tonnage is shown as stored, with 吨 appended.
        holder.dwtView.setText(ship.getCertificate_dwt() + "吨");
        // A non-empty eta replaces the English name and is cut to its first 10 characters; an eta
        // shorter than 10 shows whole.
        if(TextUtils.isEmpty(ship.getEta())){
            // With no eta, English names longer than 15 characters keep their first 15 plus "...".
            holder.nameEnView.setText(ship.getNameen().length() > 15 ? ship.getNameen().substring(0, 15) + "..." : ship.getNameen());
        } else{
            holder.nameEnView.setText(ship.getEta().substring(0, Math.min(10, ship.getEta().length())));
        }
        // Draft gains two decimals only when it has no point: empty gives "0.00米" and "5" gives
        // "5.00米", while "5.5" stays "5.5米" because any value containing a point is shown as
        // stored.
        if (TextUtils.isEmpty(ship.getDraft())) {
            holder.draftView.setText("0.00米");
        } else if (ship.getDraft().contains(".")) {
            holder.draftView.setText(ship.getDraft() + "米");
        } else {
            holder.draftView.setText(ship.getDraft() + ".00米");
        }
        holder.freePortView.setText(ship.getFree_port());
        // fans_num must be a decimal integer string, since parseInt throws NumberFormatException
        // otherwise; "0" shows the plain owner label, and "3" shows "所有人(3)".
        if (Integer.parseInt(ship.getFans_num()) == 0) {
            holder.ownerCountView.setText("所有人");
        } else {
            holder.ownerCountView.setText("所有人(" + ship.getFans_num() + ")");
        }
        // This block decides the label finally shown and replaces the plain port text set above.
        // With free_enable "1", a port gives "空船港-" plus the port and no port gives "待揽货"; any
        // other free_enable gives "未设置待揽货".
        if (ship.getFree_enable().equals("1")) {
            if (!TextUtils.isEmpty(ship.getFree_port())) {
                holder.freePortView.setText("空船港-" + ship.getFree_port());
            } else {
                holder.freePortView.setText("待揽货");
            }
        } else {
            holder.freePortView.setText("未设置待揽货");
        }
        // The icon is set on every bind, in both branches, because the view may be recycled from a
        // row with the other state.
        if (ship.getIs_attention().equals("1")) {
            holder.collectIcon.setImageResource(R.drawable.cargo_collected_btn);
        } else {
            holder.collectIcon.setImageResource(R.drawable.cargo_collect_btn);
        }
        // Listeners are replaced on every bind: the owner and map listeners capture the entity,
        // and the collect, info and free listeners capture only the position.
        holder.ownerLayout.setOnClickListener(new ShipAllOwnerClickListener(this, ship, position));

        holder.collectLayout.setOnClickListener(new ShipAllCollectClickListener(this, position));

        holder.infoLayout.setOnClickListener(new ShipAllInfoClickListener(this, position));

        holder.locationLayout.setOnClickListener(new ShipAllMapClickListener(this, ship));

        holder.freeLayout.setOnClickListener(new ShipAllFreeClickListener(this, position));

        return convertView;
    }
}
