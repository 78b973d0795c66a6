/*
 * Stores one ship's cargo and special-capability entries as a row of the ORMLite table
 * myfleetspecial. The row has a generated auto_id and is tagged with ShipId, SysId and a private
 * UserId. Every value apart from the key is a String, and the accessors pass it through without
 * converting or checking it.
 */
package com.quavavel.haiyunquan.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 *船舶特殊信息
 */

@DatabaseTable(tableName = "myfleetspecial")
public class MyFleetSpecialEntity {
    /**
     * The database assigns this key on insert. Neither ShipId nor UserId is marked unique, so
     * saving twice for the same ship creates two rows unless the caller updates by this id.
     */
    @DatabaseField(generatedId = true)
    private int auto_id;

    /**
     * Columns like this one that record a condition rather than a quantity are free text, so the
     * values that mean true or false are set by whoever writes them, not by this class.
     */
    @DatabaseField
    public String RefationType; //是否冰级
    @DatabaseField
    public String GaugeValue; //散粮仓容
    @DatabaseField
    public String Car; //汽车（车台数）
    @DatabaseField
    public String Coal; //煤炭
    @DatabaseField
    public String Cement; //水泥
    @DatabaseField
    public String Bulk; //散装固体（㎡）
    @DatabaseField
    public String Ore; //散装矿石（㎡）
    @DatabaseField
    public String Pubch; //PVC容器
    @DatabaseField
    public String Hatch; //甲板宽度
    @DatabaseField
    public String SysId; //系统ID
    @DatabaseField
    public String FlashPoint; //原油闪点
    @DatabaseField
    public String ShipId; //船舶ID
    /**
     * PubchVal is separate from Pubch, and nothing here requires one to be set when the other is,
     * so either can be null on its own.
     */
    @DatabaseField
    public String PubchVal; //PVC容积
    @DatabaseField
    public String OilType; //原油类型
    @DatabaseField
    public String DoubleHull; //双层底
    @DatabaseField
    public String Seal; //原油密封
    @DatabaseField
    public String Heating; //原油加热
    @DatabaseField
    public String Timber; //木材
    @DatabaseField
    public String HeatingValue; //热耗

    /**
     * This column is private, unlike the ones above, so it is reachable only through getUserId and
     * setUserId. ORMLite still maps it because it reads fields by reflection.
     */
    @DatabaseField
    private String UserId; //所属用户

    /**
     * Getters return null for any column that was never set.
     */
    public int getAuto_id() {
        return auto_id;
    }

    public String getBulk() {
        return Bulk;
    }

    public String getCar() {
        return Car;
    }

    public String getCement() {
        return Cement;
    }

    public String getCoal() {
        return Coal;
    }

    public String getDoubleHull() {
        return DoubleHull;
    }

    public String getFlashPoint() {
        return FlashPoint;
    }

    public String getGaugeValue() {
        return GaugeValue;
    }

    public String getHatch() {
        return Hatch;
    }

    public String getHeating() {
        return Heating;
    }

    public String getHeatingValue() {
        return HeatingValue;
    }

    public String getOilType() {
        return OilType;
    }

    public String getOre() {
        return Ore;
    }

    public String getPubch() {
        return Pubch;
    }

    public String getPubchVal() {
        return PubchVal;
    }

    public String getRefationType() {
        return RefationType;
    }

    public String getSeal() {
        return Seal;
    }

    public String getShipId() {
        return ShipId;
    }

    public String getSysId() {
        return SysId;
    }

    public String getTimber() {
        return Timber;
    }

    public String getUserId() {
        return UserId;
    }

    public void setAuto_id(int auto_id) {
        this.auto_id = auto_id;
    }

    public void setBulk(String bulk) {
        Bulk = bulk;
    }

    public void setCar(String car) {
        Car = car;
    }

    public void setCement(String cement) {
        Cement = cement;
    }

    public void setCoal(String coal) {
        Coal = coal;
    }

    public void setDoubleHull(String doubleHull) {
        DoubleHull = doubleHull;
    }

    public void setFlashPoint(String flashPoint) {
        FlashPoint = flashPoint;
    }

    public void setGaugeValue(String gaugeValue) {
        GaugeValue = gaugeValue;
    }

    public void setHatch(String hatch) {
        Hatch = hatch;
    }

    public void setHeating(String heating) {
        Heating = heating;
    }

    public void setHeatingValue(String heatingValue) {
        HeatingValue = heatingValue;
    }

    public void setOilType(String oilType) {
        OilType = oilType;
    }

    public void setOre(String ore) {
        Ore = ore;
    }

    public void setPubch(String pubch) {
        Pubch = pubch;
    }

    public void setPubchVal(String pubchVal) {
        PubchVal = pubchVal;
    }

    public void setRefationType(String refationType) {
        RefationType = refationType;
    }

    public void setSeal(String seal) {
        Seal = seal;
    }

    public void setShipId(String shipId) {
        ShipId = shipId;
    }

    public void setSysId(String sysId) {
        SysId = sysId;
    }

    public void setTimber(String timber) {
        Timber = timber;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }
}
