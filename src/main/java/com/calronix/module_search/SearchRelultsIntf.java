/*
 * Callback that the search controls call once for each result they find.
 */
package com.calronix.module_search;

import bean.SearchBean;

public interface SearchRelultsIntf {
    void success(SearchBean searchMovieBean);
}
