/*
 * Holds one row of a people list in plain mutable fields, set one at a time through setters and
 * read back through getters. Nothing is computed, checked or copied, so a row carries exactly what
 * the code filling it put in.
 */
package com.jalralor.showcase.individual.list;

/**
 * One row of the speaker or attendee list: a letter header (type 0) or a person (type 1).
 */
public class IndividualListItem {

    /**
     * An int field starts at 0, so a row whose type is never set reads as a letter header rather
     * than a person.
     */
    private int individualType;
    /**
     * Like every String field here, this stays null until its setter runs, and the getter then
     * returns null rather than an empty string.
     */
    private String individualKey;
    private String individualName;
    /**
     * Holds whatever image string it is given, as is; no URL is built in this class.
     */
    private String individualImage;
    private String individualFirstName;
    private String individualLastName;
    private String individualJob;
    private String individualCompany;
    private int individualSubtype;
    private String individualParenKey;

    public int getIndividualType() {
        return individualType;
    }

    public void setIndividualType(int individualType) {
        this.individualType = individualType;
    }

    public String getIndividualKey() {
        return individualKey;
    }

    public void setIndividualKey(String individualKey) {
        this.individualKey = individualKey;
    }

    public String getIndividualName() {
        return individualName;
    }

    public void setIndividualName(String individualName) {
        this.individualName = individualName;
    }

    public String getIndividualImage() {
        return individualImage;
    }

    public void setIndividualImage(String individualImage) {
        this.individualImage = individualImage;
    }

    public void setIndividualFirstName(String individualFirstName) {
        this.individualFirstName = individualFirstName;
    }

    public void setIndividualLastName(String individualLastName) {
        this.individualLastName = individualLastName;
    }

    public String getIndividualJob() {
        return individualJob;
    }

    public void setIndividualJob(String individualJob) {
        this.individualJob = individualJob;
    }

    public String getIndividualCompany() {
        return individualCompany;
    }

    public void setIndividualCompany(String individualCompany) {
        this.individualCompany = individualCompany;
    }

    public void setIndividualSubtype(int individualSubtype) {
        this.individualSubtype = individualSubtype;
    }

    public void setIndividualParenKey(String individualParenKey) {
        this.individualParenKey = individualParenKey;
    }
}
