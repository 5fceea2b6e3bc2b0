package com.common.lib.wouldnepithetistener;

/**
 * 注销接口
 */
public interface HopesPoisons {
    void onLogoutSuccess();

    void onLogoutFailed(String msg);
}
