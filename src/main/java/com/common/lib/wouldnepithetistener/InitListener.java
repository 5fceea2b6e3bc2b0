/*
 * Callback for initialization: success with a result code, or error.
 */
package com.common.lib.wouldnepithetistener;

/**
 * 初始化监听
 */
public interface InitListener {

    void initSuccess(int result);

    void initError();

}
