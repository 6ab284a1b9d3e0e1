/*
 * Callback interface that reports the chosen section as a string.
 */
package com.solnovel.live.ui.view;

/**
 * Hears the letter touched on the SideBar.
 */
public interface SectionSelectListener {

    void onSectionSelected(String section);
}
