/*
 * Holds one outgoing message in memory: from and to values with their names, the text, an arrive
 * value and a remark. All are Strings, and the class has no persistence annotations.
 */
package com.quavavel.haiyunquan.entity;

public class SendMessageEntity {
    private String from;
    private String fromname;
    private String to;
    private String toname;
    /**
     * This field is capitalised, unlike the others, so setText assigns it without this because its
     * parameter is the lowercase text.
     */
    private String Text;
    private String arrive;
    private String remark;

    public String getArrive() {
        // Every getter here maps null to an empty string, so an unset field reads the same as one
        // set to empty. The setters keep null exactly as passed.
        if (arrive == null) {
            return "";
        } else {
            return arrive;
        }
    }

    public String getFrom() {
        if (from == null) {
            return "";
        } else {
            return from;
        }
    }

    public String getFromname() {
        if (fromname == null) {
            return "";
        } else {
            return fromname;
        }
    }

    public String getRemark() {
        if (remark == null) {
            return "";
        } else {
            return remark;
        }
    }

    public String getText() {
        if (Text == null) {
            return "";
        } else {
            return Text;
        }
    }

    public String getTo() {
        if (to == null) {
            return "";
        } else {
            return to;
        }
    }

    public String getToname() {
        if (toname == null) {
            return "";
        } else {
            return toname;
        }
    }

    public void setArrive(String arrive) {
        this.arrive = arrive;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setFromname(String fromname) {
        this.fromname = fromname;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setText(String text) {
        Text = text;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setToname(String toname) {
        this.toname = toname;
    }
}
