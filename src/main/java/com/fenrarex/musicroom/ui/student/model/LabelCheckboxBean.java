/*
 * Holds a label's name and a mutable selected flag, with plain getters and setters, for a list of
 * checkable labels where each toggle updates the bean in place.
 */
package com.fenrarex.musicroom.ui.student.model;

public class LabelCheckboxBean {

    /**
     * Label name
     */
    private String labelName;

    /**
     * Whether selected
     */
    private boolean selected;

    public LabelCheckboxBean(String labelName, boolean selected) {
        this.labelName = labelName;
        this.selected = selected;
    }

    public String getLabelName() {
        return labelName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
