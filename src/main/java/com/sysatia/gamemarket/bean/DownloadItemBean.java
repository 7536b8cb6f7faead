/*
 * A mutable holder for one row of a download list: an id, an icon, name, subtitle, size and
 * version text, and the download's progress as a count against a total. Text fields and the icon
 * start null, numbers start at 0, and every getter returns what was last set, with no checks.
 */
package com.sysatia.gamemarket.bean;

import android.graphics.drawable.Drawable;

public class DownloadItemBean {
    private long id;
    private Drawable icon = null;
    private String name = null;
    private String subtitle = null;
    private String size = null;
    private String version = null;

    /**
     * progress and total are plain ints with no enforced relation. Code that derives a fraction
     * from them must handle a total of 0, which is the default.
     */
    private int progress = 0;
    private int total = 0;

    public Drawable getIcon() {
        return icon;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public long getId() {
        return id;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getSize() {
        return size;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }

    public int getProgress() {
        return progress;
    }

    public int getTotal() {
        return total;
    }

}
