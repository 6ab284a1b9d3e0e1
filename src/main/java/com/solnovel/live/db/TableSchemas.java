/*
 * SQL text for seven SQLite tables, each keyed by an auto-incremented _id; the other columns are
 * plain TEXT or INTEGER.
 */
package com.solnovel.live.db;

/**
 * The tables DatabaseHelper creates.
 */
public class TableSchemas {

    /**
     * Plain CREATE TABLE without IF NOT EXISTS, so running one of these on a database that already
     * has the table fails.
     */
    public static final String CREATE_TABLE_USER_INFO = "CREATE TABLE user_info (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + " userid TEXT, phone TEXT, auth TEXT, nickname TEXT, lastlogintm TEXT)";

    public static final String CREATE_TABLE_CITY = "CREATE TABLE city (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + " city_id TEXT, city_name TEXT, short_name TEXT, city_pinyin TEXT, short_pinyin TEXT)";

    public static final String CREATE_TABLE_SEARCH_HISTORY = "CREATE TABLE search_history (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + " keyword TEXT, tm INTEGER)";

    public static final String CREATE_TABLE_CATEGORY = "CREATE TABLE category (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + " sort TEXT, title TEXT, url TEXT, ico TEXT)";

    public static final String CREATE_TABLE_SELECTION = "CREATE TABLE selection (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + " selectionid TEXT, name TEXT, descr TEXT, price TEXT, icon TEXT, entry_url TEXT)";

    public static final String CREATE_TABLE_ORDER_LIST = "CREATE TABLE order_list (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + " orderid INTEGER, title TEXT, status TEXT, address TEXT, tm INTEGER)";

    /**
     * cache_key is UNIQUE, so one key holds one row and a second plain insert of the same key
     * fails.
     */
    public static final String CREATE_TABLE_PAGE_CACHE = "CREATE TABLE page_cache (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + " cache_key TEXT UNIQUE, cache_value TEXT, tm INTEGER)";
}
