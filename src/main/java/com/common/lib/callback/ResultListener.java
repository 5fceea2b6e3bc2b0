package com.common.lib.callback;

import java.util.List;

import com.common.lib.model.ResultItem;

/**
 * Asks to delete the saved account at a position of the list of ResultItem objects.
 */
public interface ResultListener {
    void onDelete(int position, List<ResultItem> resultItems);
}
