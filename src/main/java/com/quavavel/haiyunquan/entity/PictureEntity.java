/*
 * Maps a row of the ORMLite table picture, which links a user_id to two image strings, head_path
 * and head_src, under a database-generated auto_id.
 */
package com.quavavel.haiyunquan.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "picture")
public class PictureEntity {
    @DatabaseField(generatedId = true)
    private int auto_id;

    @DatabaseField
    private String head_path;
    @DatabaseField
    private String head_src;
    @DatabaseField
    private String user_id;

    public int getAuto_id() {
        return auto_id;
    }

    public String getHead_path() {
        // Each string getter turns null into an empty string, so callers never get null. The
        // setters still store null, so a row saved after setHead_path(null) keeps null in the
        // database.
        if (head_path == null) {
            return "";
        } else {
            return head_path;
        }
    }

    public String getHead_src() {
        if (head_src == null) {
            return "";
        } else {
            return head_src;
        }
    }

    public String getUser_id() {
        if (user_id == null) {
            return "";
        } else {
            return user_id;
        }
    }

    public void setAuto_id(int auto_id) {
        this.auto_id = auto_id;
    }

    public void setHead_path(String head_path) {
        this.head_path = head_path;
    }

    public void setHead_src(String head_src) {
        this.head_src = head_src;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
