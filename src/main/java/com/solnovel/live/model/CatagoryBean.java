/*
 * Serializable holder that pairs a list of CatagoryItem entries with a sort string. It has no
 * logic beyond its accessors, and toString prints both fields, relying on the list's own toString
 * for the items.
 */
package com.solnovel.live.model;

import java.io.Serializable;
import java.util.List;

public class CatagoryBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<CatagoryItem> item;

    private String sort;

    public List<CatagoryItem> getItem() {
        return item;
    }

    public String getSort() {
        return sort;
    }

    public void setItem(List<CatagoryItem> item) {
        this.item = item;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    @Override
    public String toString() {
        return "CatagoryBean [item=" + item + ", sort=" + sort + "]";
    }
}
