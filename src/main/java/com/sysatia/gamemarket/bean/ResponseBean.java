package com.sysatia.gamemarket.bean;

/**
 * Generic reply wrapper. object is untyped, so callers must cast it, and status has no getter and
 * shows only in toString.
 */
public class ResponseBean {

    private String status;
    private String info;
    private Object object;

    public String getInfo() {
        return info;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Object getObject() {
        return object;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    @Override
    public String toString() {
        return "ResponseBean [status=" + status
                + ", info=" + info
                + ", object=" + object + "]";

    }

}
