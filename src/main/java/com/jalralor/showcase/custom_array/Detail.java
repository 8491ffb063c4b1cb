/*
 * Mutable holder with generic slots: two ints, seven strings and two flags. Setters store values
 * unchanged and getters return them as they are, with no checks or conversion. Unset strings
 * therefore stay null and unset ints stay 0.
 */
package com.jalralor.showcase.custom_array;

/**
 * One row of a detail list. Int1 is the row kind; what the other fields hold depends on it (see
 * IndividualDetailDataSet).
 */
public class Detail {

    /**
     * 0 until set, since ints default to zero.
     */
    private int int1;
    private int int2;
    private String string1;
    private String string2;
    private String string3;
    private String string4;
    private String string5;
    private String string6;
    private String string7;
    /**
     * Boxed but starts as false, so getaBoolean1 returns false rather than null unless a caller
     * passes null to the setter.
     */
    private Boolean aBoolean1 = false;
    private boolean answerHandout;

    public int getInt1() {
        return int1;
    }

    public void setInt1(int int1) {
        this.int1 = int1;
    }

    public int getInt2() {
        return int2;
    }

    public void setInt2(int int2) {
        this.int2 = int2;
    }

    public String getString1() {
        return string1;
    }

    public void setString1(String string1) {
        this.string1 = string1;
    }

    public String getString2() {
        return string2;
    }

    public void setString2(String string2) {
        this.string2 = string2;
    }

    public String getString3() {
        return string3;
    }

    public void setString3(String string3) {
        this.string3 = string3;
    }

    public String getString4() {
        return string4;
    }

    public void setString4(String string4) {
        this.string4 = string4;
    }

    public String getString5() {
        return string5;
    }

    public void setString5(String string5) {
        this.string5 = string5;
    }

    public String getString6() {
        return string6;
    }

    public void setString6(String string6) {
        this.string6 = string6;
    }

    public String getString7() {
        return string7;
    }

    public void setString7(String string7) {
        this.string7 = string7;
    }

    public Boolean getaBoolean1() {
        return aBoolean1;
    }

    public void setaBoolean1(Boolean aBoolean1) {
        this.aBoolean1 = aBoolean1;
    }

    public void setAnswerHandout(boolean answerHandout) {
        this.answerHandout = answerHandout;
    }
}
