/*
 * Reports a Facebook login as success with result, error text, or cancel.
 */
package com.common.lib.callback;

import com.facebook.login.LoginResult;

public interface LoginListener {

    void onLoginSuccess(LoginResult result);

    void onLoginError(String error);

    void onCancel();
}
