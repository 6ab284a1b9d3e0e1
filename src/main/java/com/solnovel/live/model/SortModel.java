/*
 * Plain bean whose two fields stay null until their setters run.
 */
package com.solnovel.live.model;

/**
 * A city row of the city list, with the letter it is grouped under.
 */
public class SortModel {

    private String name;
    /**
     * Holds the group key as a string; this class never derives it from name.
     */
    private String sortLetters;

    public String getName() {
        return name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
