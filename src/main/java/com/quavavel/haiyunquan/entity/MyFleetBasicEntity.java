/*
 * Stores one ship's basic particulars as a row of the ORMLite table myfleetbasic, with one column
 * for each annotated field. Apart from the generated key, every column is a String, so tonnages,
 * dimensions and power are stored and returned exactly as text, with no parsing or validation. The
 * fields are public and also have plain getters and setters that neither convert nor check values.
 * By default ORMLite reads and writes the fields directly, not through these accessors. ShipId and
 * SysId are ordinary text columns that also appear in the operations and special tables, and no
 * constraint here links the tables.
 */
package com.quavavel.haiyunquan.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 *船舶基本信息
 */
@DatabaseTable(tableName = "myfleetbasic")
public class MyFleetBasicEntity {
    /**
     * The database assigns this key on insert, and ORMLite writes the generated value back into
     * the object after a create. Until then it holds the int default of 0.
     */
    @DatabaseField(generatedId = true)
    private int auto_id;

    /**
     * No field sets a columnName attribute, so ORMLite names each column after its Java field,
     * case included. Renaming any of these fields changes the schema, and existing tables would no
     * longer match without a migration.
     */
    @DatabaseField
    public String ImagePath; //图片地址
    /**
     * Numeric quantities like this one are kept as text. Code that computes with them must parse
     * the string itself and handle null, empty or non-numeric values, because nothing here
     * enforces a format.
     */
    @DatabaseField
    public String NRT; //净吨
    @DatabaseField
    public String Depth; //型深
    @DatabaseField
    public String SysId; //系统编号
    @DatabaseField
    public String MainPower; //主机功率
    @DatabaseField
    public String GRT; //毛吨
    @DatabaseField
    public String CertificateDWT; //证书载重吨
    @DatabaseField
    public String Operator; //经营人
    @DatabaseField
    public String CsSocieties; //船级社
    @DatabaseField
    public String BuildYear; //建成日期
    @DatabaseField
    public String ShipTypes; //船舶分类
    @DatabaseField
    public String Draft; //满载吃水
    @DatabaseField
    public String Length; //长度
    @DatabaseField
    public String ShipType; //船舶种类
    @DatabaseField
    public String BuildFactory; //建造船厂
    @DatabaseField
    public String HatchCapacity; //舱容
    @DatabaseField
    public String NameCN; //船舶名称
    @DatabaseField
    public String NameEN; //船舶英文名称
    @DatabaseField
    public String Width; //船舶宽度
    @DatabaseField
    public String IMO; //IMO号
    @DatabaseField
    public String ShipId; //船舶编号
    @DatabaseField
    public String RegistryPort; //登记港口
    @DatabaseField
    public String HatchDesc; //舱容备注
    @DatabaseField
    public String Owner; //所属者
    @DatabaseField
    public String CraneDevice; //起吊设备
    @DatabaseField
    public String CallSign; //呼号

    public int getAuto_id() {
        return auto_id;
    }

    /**
     * Every getter in this class returns the stored reference unchanged, so an unset column comes
     * back as null. PictureEntity and SendMessageEntity in this package behave differently: they
     * map null to an empty string.
     */
    public String getBuildFactory() {
        return BuildFactory;
    }

    public String getBuildYear() {
        return BuildYear;
    }

    public String getCallSign() {
        return CallSign;
    }

    public String getCertificateDWT() {
        return CertificateDWT;
    }

    public String getCraneDevice() {
        return CraneDevice;
    }

    public String getCsSocieties() {
        return CsSocieties;
    }

    public String getDepth() {
        return Depth;
    }

    public String getDraft() {
        return Draft;
    }

    public String getGRT() {
        return GRT;
    }

    public String getHatchCapacity() {
        return HatchCapacity;
    }

    public String getHatchDesc() {
        return HatchDesc;
    }

    public String getIMO() {
        return IMO;
    }

    public String getImagePath() {
        return ImagePath;
    }

    public String getLength() {
        return Length;
    }

    public String getMainPower() {
        return MainPower;
    }

    public String getNRT() {
        return NRT;
    }

    public String getNameCN() {
        return NameCN;
    }

    public String getNameEN() {
        return NameEN;
    }

    public String getOperator() {
        return Operator;
    }

    public String getOwner() {
        return Owner;
    }

    public String getRegistryPort() {
        return RegistryPort;
    }

    public String getShipId() {
        return ShipId;
    }

    public String getShipType() {
        return ShipType;
    }

    public String getShipTypes() {
        return ShipTypes;
    }

    public String getSysId() {
        return SysId;
    }

    public String getWidth() {
        return Width;
    }

    /**
     * ORMLite updates and deletes find the row by this id, so a hand-set value must match an
     * existing row for those calls to reach it.
     */
    public void setAuto_id(int auto_id) {
        this.auto_id = auto_id;
    }

    public void setBuildFactory(String buildFactory) {
        BuildFactory = buildFactory;
    }

    public void setBuildYear(String buildYear) {
        BuildYear = buildYear;
    }

    public void setCallSign(String callSign) {
        CallSign = callSign;
    }

    public void setCertificateDWT(String certificateDWT) {
        CertificateDWT = certificateDWT;
    }

    public void setCraneDevice(String craneDevice) {
        CraneDevice = craneDevice;
    }

    public void setCsSocieties(String csSocieties) {
        CsSocieties = csSocieties;
    }

    public void setDepth(String depth) {
        Depth = depth;
    }

    public void setDraft(String draft) {
        Draft = draft;
    }

    /**
     * The parameter has the same name as the field, so the explicit this is needed; setIMO and
     * setNRT do the same. The other setters take lower-camel parameters and assign the field
     * directly.
     */
    public void setGRT(String GRT) {
        this.GRT = GRT;
    }

    public void setHatchCapacity(String hatchCapacity) {
        HatchCapacity = hatchCapacity;
    }

    public void setHatchDesc(String hatchDesc) {
        HatchDesc = hatchDesc;
    }

    public void setIMO(String IMO) {
        this.IMO = IMO;
    }

    public void setImagePath(String imagePath) {
        ImagePath = imagePath;
    }

    public void setLength(String length) {
        Length = length;
    }

    public void setMainPower(String mainPower) {
        MainPower = mainPower;
    }

    public void setNRT(String NRT) {
        this.NRT = NRT;
    }

    public void setNameCN(String nameCN) {
        NameCN = nameCN;
    }

    public void setNameEN(String nameEN) {
        NameEN = nameEN;
    }

    public void setOperator(String operator) {
        Operator = operator;
    }

    public void setOwner(String owner) {
        Owner = owner;
    }

    public void setRegistryPort(String registryPort) {
        RegistryPort = registryPort;
    }

    public void setShipId(String shipId) {
        ShipId = shipId;
    }

    public void setShipType(String shipType) {
        ShipType = shipType;
    }

    public void setShipTypes(String shipTypes) {
        ShipTypes = shipTypes;
    }

    public void setSysId(String sysId) {
        SysId = sysId;
    }

    public void setWidth(String width) {
        Width = width;
    }
}
