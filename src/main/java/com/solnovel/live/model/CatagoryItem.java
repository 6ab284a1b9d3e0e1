/*
 * Plain Serializable bean with four text fields, all null until set.
 */
package com.solnovel.live.model;

import java.io.Serializable;

/**
 * One linked entry of a page: its title, link, icon and text.
 */
public class CatagoryItem implements Serializable {

    /**
     * Fixed so that a serialized item still reads back after the class is rebuilt, as long as its
     * fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String title;
    private String url;
    private String ico;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getIco() {
        return ico;
    }

    public String getContent() {
        return content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setIco(String ico) {
        this.ico = ico;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
