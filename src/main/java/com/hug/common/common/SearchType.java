package com.hug.common.common;

/** What a search looks for; it travels as the "searchType" extra. */
public enum SearchType {
    Movie, Novel, Comic
}
