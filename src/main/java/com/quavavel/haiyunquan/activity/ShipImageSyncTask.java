/*
 * Caches ship images for the entries of mEntities on a worker thread. An image is downloaded again
 * in two cases: when no decodable file exists at AppHelper.shipPath followed by the ship id, or
 * when its path differs from the one recorded in mMapPaths before the refresh. mMapPaths is
 * cleared at the end, so a later run without a refresh only fills in missing files.
 */
package com.quavavel.haiyunquan.activity;

import android.graphics.Bitmap;

import com.quavavel.haiyunquan.entity.ShipEntity;
import com.quavavel.haiyunquan.util.AppHelper;

/**
 * 头像同步
 */
class ShipImageSyncTask implements Runnable {
    final ShipCollectActivity This;

    ShipImageSyncTask(ShipCollectActivity collectActivity) {
        This = collectActivity;
    }

    @Override
    public void run() {
        if (This.mEntities != null) {
            for (ShipEntity collectEntity : This.mEntities) {
                Bitmap bmp = AppHelper.decodeBitmapFile(AppHelper.shipPath + collectEntity.getShip_id());
                if (bmp == null) {
                    AppHelper.cacheShipImage(collectEntity.getImage_path(), collectEntity.getShip_id());
                }
                if (This.mMapPaths != null) {
                    // mMapPaths 以船舶ID为键，保存刷新前的图片地址
                    if (!(collectEntity.getImage_path().equals(This.mMapPaths.get(collectEntity.getShip_id())))) {
                        AppHelper.cacheShipImage(collectEntity.getImage_path(), collectEntity.getShip_id());
                    }
                }
            }
        }
        This.mMapPaths = null;
    }
}
