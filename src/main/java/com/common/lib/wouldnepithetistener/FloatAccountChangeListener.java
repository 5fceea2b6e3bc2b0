/*
 * Callback for whether switching account succeeded or failed.
 */
package com.common.lib.wouldnepithetistener;

/**
 * 切换账号监听
 */
public interface FloatAccountChangeListener {

    void onsuccess();
    void onfailed();

}
