package com.jalralor.showcase.level.category;

/**
 * One entry of a category list (a day, a track or a product category) and the netCode it was
 * loaded for.
 */
public class SecondLevel {

    private String secondLevelKey;
    private String secondLevelTitle;
    private int secondLevelNetCode;

    public String getSecondLevelKey() {
        return secondLevelKey;
    }

    public void setSecondLevelKey(String secondLevelKey) {
        this.secondLevelKey = secondLevelKey;
    }

    public String getSecondLevelTitle() {
        return secondLevelTitle;
    }

    public void setSecondLevelTitle(String secondLevelTitle) {
        this.secondLevelTitle = secondLevelTitle;
    }

    public int getSecondLevelNetCode() {
        return secondLevelNetCode;
    }

    public void setSecondLevelNetCode(int secondLevelNetCode) {
        this.secondLevelNetCode = secondLevelNetCode;
    }
}
