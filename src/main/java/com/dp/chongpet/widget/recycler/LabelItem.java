package com.dp.chongpet.widget.recycler;

/**
 * One cell of a PageGridView: its name and its state ("1" selected, "0" not).
 */
public class LabelItem {
    private String name;
    private String state;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
