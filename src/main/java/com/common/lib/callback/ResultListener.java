package com.common.lib.callback;

import java.util.List;

import com.common.lib.model.ResultItem;

/**
 * Delivers a status code together with the loaded list of ResultItem objects.
 */
public interface ResultListener {
    void onListLoaded(int code, List<ResultItem> resultItems);
}
