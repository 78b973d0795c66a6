/*
 * Holds one ship's map record in memory: identifiers, position as two doubles, a set of int
 * fields, destination, ETA in both Byte[] and String form, and a last-time int. It has no
 * persistence annotations and no logic, and every getter and setter reads or writes its public
 * field directly.
 */
package com.quavavel.haiyunquan.entity;

public class OneShipMapEntity {

    public int m_ID;

  public int m_i32MMSI;

  /**
   * Coordinates are stored as given. Nothing here checks their range or converts them to a map
   * type such as the LatLng used in OneShipTrackEntity.
   */
  public double m_nLon;
    public double m_nLat;

   public int m_usSog;
   public int m_usCog;
   public int m_usHdg;

   public int m_usRot;

    public int m_u16Length;
   public int m_u16Width;

   public int m_u16Draught;

   public int m_usNavStat;

   /**
    * This is a boxed array, so its elements can themselves be null. The setter keeps the caller's
    * array and the getter returns that same array, so changes made through either reference show
    * up in this object.
    */
   public Byte[] m_byETA;

    public String m_dest;

    /**
     * This is kept separately from m_byETA, and nothing here derives one from the other, so the
     * two can disagree.
     */
    public String m_strETA;
    public int m_lastTime;

    public int getM_ID() {
        return m_ID;
    }

    public Byte[] getM_byETA() {
        return m_byETA;
    }

    public String getM_dest() {
        return m_dest;
    }

    public int getM_i32MMSI() {
        return m_i32MMSI;
    }

    public int getM_lastTime() {
        return m_lastTime;
    }

    public double getM_nLat() {
        return m_nLat;
    }

    public double getM_nLon() {
        return m_nLon;
    }

    public String getM_strETA() {
        return m_strETA;
    }

    public int getM_u16Draught() {
        return m_u16Draught;
    }

    public int getM_u16Length() {
        return m_u16Length;
    }

    public int getM_u16Width() {
        return m_u16Width;
    }

    public int getM_usCog() {
        return m_usCog;
    }

    public int getM_usHdg() {
        return m_usHdg;
    }

    public int getM_usNavStat() {
        return m_usNavStat;
    }

    public int getM_usRot() {
        return m_usRot;
    }

    public int getM_usSog() {
        return m_usSog;
    }

    public void setM_ID(int m_ID) {
        this.m_ID = m_ID;
    }

    public void setM_byETA(Byte[] m_byETA) {
        this.m_byETA = m_byETA;
    }

    public void setM_dest(String m_dest) {
        this.m_dest = m_dest;
    }

    public void setM_i32MMSI(int m_i32MMSI) {
        this.m_i32MMSI = m_i32MMSI;
    }

    public void setM_lastTime(int m_lastTime) {
        this.m_lastTime = m_lastTime;
    }

    public void setM_nLat(double m_nLat) {
        this.m_nLat = m_nLat;
    }

    public void setM_nLon(double m_nLon) {
        this.m_nLon = m_nLon;
    }

    public void setM_strETA(String m_strETA) {
        this.m_strETA = m_strETA;
    }

    public void setM_u16Draught(int m_u16Draught) {
        this.m_u16Draught = m_u16Draught;
    }

    public void setM_u16Length(int m_u16Length) {
        this.m_u16Length = m_u16Length;
    }

    public void setM_u16Width(int m_u16Width) {
        this.m_u16Width = m_u16Width;
    }

    public void setM_usCog(int m_usCog) {
        this.m_usCog = m_usCog;
    }

    public void setM_usHdg(int m_usHdg) {
        this.m_usHdg = m_usHdg;
    }

    public void setM_usNavStat(int m_usNavStat) {
        this.m_usNavStat = m_usNavStat;
    }

    public void setM_usRot(int m_usRot) {
        this.m_usRot = m_usRot;
    }

    public void setM_usSog(int m_usSog) {
        this.m_usSog = m_usSog;
    }
}
