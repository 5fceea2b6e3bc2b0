/*
 * Stores the account list under the key "selectphone", with the latest login first.
 */
package com.common.lib.util;

import android.content.Context;

import com.common.lib.model.ResultItem;
import com.common.lib.model.UserLoginResult;

import java.util.Iterator;
import java.util.List;

/**
 * Keeps the saved accounts ("selectphone"), the latest first.
 */
public class RegisterUtil {

    public static void saveAccount(Context context, UserLoginResult result, String password) {
        // A missing result or missing data saves nothing.
        if (result == null || result.getData() == null) {
            return;
        }
        String name = result.getData().getAccount();
        List<ResultItem> list = SpUtil.getList(context, "selectphone");
        Iterator<ResultItem> it = list.iterator();
        // Drops earlier entries with the same name, so each name is stored only once.
        while (it.hasNext()) {
            ResultItem saved = it.next();
            if (saved.getName() != null && saved.getName().equals(name)) {
                it.remove();
            }
        }
        ResultItem item = new ResultItem();
        item.setName(name);
        item.setPassword(password);
        item.setUserId(result.getData().getUserId());
        // At index 0 the new login comes first, e.g. saved [b, a] and a new login as a gives [a,
        // b].
        list.add(0, item);
        SpUtil.putList(context, list, "selectphone");
    }
}
