/*
 * Reports a login: token, user id and child state, or a failure code.
 */
package com.common.lib.wouldnepithetistener;

public interface AppLoginListener {
   void onLoginSuccess(String token, String userId, int childState);

    void onLoginFailed(int code, String msg);
}
