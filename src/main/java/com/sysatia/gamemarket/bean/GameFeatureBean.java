/*
 * A Serializable holder for five string identifiers, each reached through a plain getter and
 * setter with no validation; all of them start null.
 */
package com.sysatia.gamemarket.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class's shape. Adding,
 * removing or retyping a field changes it, and previously serialized instances can then no longer
 * be read back.
 */
public class GameFeatureBean implements Serializable {

    private String recomandId;
    private String hdId;
    private String simulatorId;
    private String relacxId;
    private String actionSpeedId;

    public String getRecomandId() {
        return recomandId;
    }

    public void setRecomandId(String recomandId) {
        this.recomandId = recomandId;
    }

    public String getHdId() {
        return hdId;
    }

    public void setHdId(String hdId) {
        this.hdId = hdId;
    }

    public String getSimulatorId() {
        return simulatorId;
    }

    public void setSimulatorId(String simulatorId) {
        this.simulatorId = simulatorId;
    }

    public String getRelacxId() {
        return relacxId;
    }

    public void setRelacxId(String relacxId) {
        this.relacxId = relacxId;
    }

    public String getActionSpeedId() {
        return actionSpeedId;
    }

    public void setActionSpeedId(String actionSpeedId) {
        this.actionSpeedId = actionSpeedId;
    }

    /**
     * Concatenates all five fields into one line; Java string concatenation prints a null field as
     * "null".
     */
    @Override
    public String toString() {
        return "GameTypeBean [recomandId=" + recomandId
                + ", hdId=" + hdId
                + ", simulatorId=" + simulatorId
                + ", relacxId=" + relacxId
                + ", actionSpeedId=" + actionSpeedId + "" +
                "]";

    }

}
