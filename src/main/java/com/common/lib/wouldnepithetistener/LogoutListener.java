/*
 * Callback for logout: success, or failure with a message.
 */
package com.common.lib.wouldnepithetistener;

/**
 * 注销接口
 */
public interface LogoutListener {
    void onLogoutSuccess();

    void onLogoutFailed(String msg);
}
