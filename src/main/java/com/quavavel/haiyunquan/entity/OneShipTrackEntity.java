/*
 * Holds one track point as strings, plus an AMap LatLng that stays null until setGaoDeLatLng
 * builds it.
 */
package com.quavavel.haiyunquan.entity;

import com.amap.api.maps.model.LatLng;

public class OneShipTrackEntity {

    public String time;
    public String lon;
    public String lat;
    public String status;
    public String headdir;
    public String speedrote;
    public String coursegroup;
    public String speedgroup;
    public LatLng latLng;
    //高德的经纬度
    public LatLng getGaoDeLatLng(){
        return latLng;
    }
    //高德的经纬度
    public void setGaoDeLatLng(double lat,double lon){
        // The argument order is lat then lon, matching the LatLng constructor.
        latLng=new LatLng(lat,lon);
    }
}
