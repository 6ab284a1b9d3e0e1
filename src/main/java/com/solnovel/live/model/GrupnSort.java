/*
 * Serializable category node whose sub_sort list holds child nodes of the same type, so categories
 * form a tree of any depth.
 */
package com.solnovel.live.model;

import java.io.Serializable;
import java.util.List;

/**
 * 团购分类
 */
public class GrupnSort implements Serializable {

    private static final long serialVersionUID = 1L;

    public String sort_name;
    public String sort_id;

    /** 子分类 */
    public List<GrupnSort> sub_sort;
}
