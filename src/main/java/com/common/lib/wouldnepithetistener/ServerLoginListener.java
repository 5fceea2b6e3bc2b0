/*
 * Callback for whether reporting the game's server login succeeded.
 */
package com.common.lib.wouldnepithetistener;

/**
 *各游戏方区服信息的登录上报接口
 */
public interface ServerLoginListener {

    void serviceloginsucces();

    void serviceloginerror();

}
