/*
 * Stores one ship's operating figures (speeds, fuel and lube consumption, fuel grades, usual ports
 * and routes, deadweight, association) as a row of the ORMLite table myfleetoperations. It also
 * holds private columns such as UserId, Name and HeadPath. The first block of fields is public,
 * while IsFriend and the five fields after it are private and reachable only through the
 * accessors. ORMLite maps both kinds because it reaches fields by reflection. Every value except
 * the generated key is a String passed through unchanged.
 */
package com.quavavel.haiyunquan.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 船舶运营信息
 */
@DatabaseTable(tableName = "myfleetoperations")
public class MyFleetOperationsEntity {
    /**
     * The database generates this key on insert, so each saved row gets its own value. Nothing
     * here makes ShipId unique, so the same ship can be stored more than once.
     */
    @DatabaseField(generatedId = true)
    private int auto_id;

    @DatabaseField
    public String MaxHatchSize; //最大舱长
    @DatabaseField
    public String CustomCargo; //风险考虑货物
    /**
     * Loaded and ballast figures, such as EmptyHeavyOilConsume versus FullHeavyOilConsume and
     * EmptySpeed versus FullSpeed, are separate text columns. Any comparison or rate calculation
     * has to parse them and handle null or non-numeric text itself.
     */
    @DatabaseField
    public String EmptyHeavyOilConsume; //空载重油耗
    @DatabaseField
    public String EmptySpeed; //空载航速
    @DatabaseField
    public String Remark; //常跑航线
    @DatabaseField
    public String ShipId; //船舶ID
    @DatabaseField
    public String FullHeavyOilConsume; //满载重油耗
    @DatabaseField
    public String AEOilConsume; //AE油耗
    @DatabaseField
    public String LubeConsume; //滑油消耗
    @DatabaseField
    public String LightOilCategory; //轻油种类
    @DatabaseField
    public String HeavyOilCategory; //重油种类
    @DatabaseField
    public String MEOilConsume; //ME油耗
    @DatabaseField
    public String SysId; //系统ID
    @DatabaseField
    public String FullSpeed; //满载航速
    @DatabaseField
    public String DomesticPort; //国内常去港口
    @DatabaseField
    public String ImagePath; //操作人头像路径
    @DatabaseField
    public String ForeignLine; //常跑外国航线
    @DatabaseField
    public String ActualDWT; //实际载重吨
    @DatabaseField
    public String Association; //所属协会
    /**
     * Flag-like columns such as this one, Authed and FreeEnable are stored as free text rather
     * than booleans. Callers must agree on the exact strings that mean yes or no, and null means
     * the column was never set.
     */
    @DatabaseField
    private String IsFriend; //是否共享

    @DatabaseField
    private String HeadPath; //头像路径
    @DatabaseField
    private String Name; //用户姓名
    @DatabaseField
    private String Authed; //是否实名认证
    @DatabaseField
    private String FreeEnable; //航运圈中是否显示
    @DatabaseField
    private String FreePort; //航运圈中最近访问港口
    /**
     * UserId has no index, uniqueness or foreign-key attribute. Nothing here stops several rows
     * from sharing a user or pointing at a user that does not exist.
     */
    @DatabaseField
    private String UserId; //所属用户

    /**
     * Getters return the stored reference as it is, null included. Setters store whatever they
     * receive, with no trimming or validation.
     */
    public String getAEOilConsume() {
        return AEOilConsume;
    }

    public String getActualDWT() {
        return ActualDWT;
    }

    public String getAssociation() {
        return Association;
    }

    public String getAuthed() {
        return Authed;
    }

    public int getAuto_id() {
        return auto_id;
    }

    public String getCustomCargo() {
        return CustomCargo;
    }

    public String getDomesticPort() {
        return DomesticPort;
    }

    public String getEmptyHeavyOilConsume() {
        return EmptyHeavyOilConsume;
    }

    public String getEmptySpeed() {
        return EmptySpeed;
    }

    public String getForeignLine() {
        return ForeignLine;
    }

    public String getFreeEnable() {
        return FreeEnable;
    }

    public String getFreePort() {
        return FreePort;
    }

    public String getFullHeavyOilConsume() {
        return FullHeavyOilConsume;
    }

    public String getFullSpeed() {
        return FullSpeed;
    }

    public String getHeadPath() {
        return HeadPath;
    }

    public String getHeavyOilCategory() {
        return HeavyOilCategory;
    }

    public String getImagePath() {
        return ImagePath;
    }

    public String getIsFriend() {
        return IsFriend;
    }

    public String getLightOilCategory() {
        return LightOilCategory;
    }

    public String getLubeConsume() {
        return LubeConsume;
    }

    public String getMEOilConsume() {
        return MEOilConsume;
    }

    public String getMaxHatchSize() {
        return MaxHatchSize;
    }

    public String getName() {
        return Name;
    }

    public String getRemark() {
        return Remark;
    }

    public String getShipId() {
        return ShipId;
    }

    public String getSysId() {
        return SysId;
    }

    public String getUserId() {
        return UserId;
    }

    /**
     * The parameter has the field's exact name, so this is needed, as in setMEOilConsume. The
     * other setters' parameters differ from their fields only in the case of the first letter.
     */
    public void setAEOilConsume(String AEOilConsume) {
        this.AEOilConsume = AEOilConsume;
    }

    public void setActualDWT(String actualDWT) {
        ActualDWT = actualDWT;
    }

    public void setAssociation(String association) {
        Association = association;
    }

    public void setAuthed(String authed) {
        Authed = authed;
    }

    /**
     * The id set here must belong to an existing row for an ORMLite update or delete to reach it.
     */
    public void setAuto_id(int auto_id) {
        this.auto_id = auto_id;
    }

    public void setCustomCargo(String customCargo) {
        CustomCargo = customCargo;
    }

    public void setDomesticPort(String domesticPort) {
        DomesticPort = domesticPort;
    }

    public void setEmptyHeavyOilConsume(String emptyHeavyOilConsume) {
        EmptyHeavyOilConsume = emptyHeavyOilConsume;
    }

    public void setEmptySpeed(String emptySpeed) {
        EmptySpeed = emptySpeed;
    }

    public void setForeignLine(String foreignLine) {
        ForeignLine = foreignLine;
    }

    public void setFreeEnable(String freeEnable) {
        FreeEnable = freeEnable;
    }

    public void setFreePort(String freePort) {
        FreePort = freePort;
    }

    public void setFullHeavyOilConsume(String fullHeavyOilConsume) {
        FullHeavyOilConsume = fullHeavyOilConsume;
    }

    public void setFullSpeed(String fullSpeed) {
        FullSpeed = fullSpeed;
    }

    public void setHeadPath(String headPath) {
        HeadPath = headPath;
    }

    public void setHeavyOilCategory(String heavyOilCategory) {
        HeavyOilCategory = heavyOilCategory;
    }

    public void setImagePath(String imagePath) {
        ImagePath = imagePath;
    }

    public void setIsFriend(String isFriend) {
        IsFriend = isFriend;
    }

    public void setLightOilCategory(String lightOilCategory) {
        LightOilCategory = lightOilCategory;
    }

    public void setLubeConsume(String lubeConsume) {
        LubeConsume = lubeConsume;
    }

    public void setMEOilConsume(String MEOilConsume) {
        this.MEOilConsume = MEOilConsume;
    }

    public void setMaxHatchSize(String maxHatchSize) {
        MaxHatchSize = maxHatchSize;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public void setShipId(String shipId) {
        ShipId = shipId;
    }

    public void setSysId(String sysId) {
        SysId = sysId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }
}
