package com.sysatia.gamemarket.bean;

import java.io.Serializable;

/**
 * Game category entry. Count, id and sort values are kept as strings.
 */
public class GameTypeBean implements Serializable {

    private static final long serialVersionUID = 1746213263598182339L;
    private String typeName;
    private String typeIcon;
    private String typeCount;
    private String typeId;
    private String typeSort;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeIcon() {
        return typeIcon;
    }

    public void setTypeIcon(String typeIcon) {
        this.typeIcon = typeIcon;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeCount() {
        return typeCount;
    }

    /**
     * typeSort has no getter and can only be seen through toString.
     */
    public void setTypeSort(String typeSort) {
        this.typeSort = typeSort;
    }

    public void setTypeCount(String typeCount) {
        this.typeCount = typeCount;
    }

    @Override
    public String toString() {
        return "GameTypeBean [typeId=" + typeId + ", typeName=" + typeName
                + ", typeIcon=" + typeIcon + ", typeSort=" + typeSort
                + ",typeCount = " + typeCount
                + "]";

    }


}
