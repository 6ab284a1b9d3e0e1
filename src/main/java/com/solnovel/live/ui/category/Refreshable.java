/*
 * Lets a host ask a page to reload; CategoryFragment reloads its categories, while MineFragment
 * does nothing.
 */
package com.solnovel.live.ui.category;

public interface Refreshable {
    public void refresh();
}
