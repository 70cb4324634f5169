/*
 * Label from CircleApi.getLabels. The one-argument constructor sets only its text and leaves value
 * at 0.
 */
package com.welrolor.modulecircle.bean;

/**
 * 圈子标签
 */
public class LabelEntity {
    public String label;
    public int value;

    public LabelEntity() {
    }

    public LabelEntity(String label) {
        this.label = label;
    }
}
