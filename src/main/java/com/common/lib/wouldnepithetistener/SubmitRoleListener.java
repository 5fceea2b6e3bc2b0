/*
 * Callback for whether submitting the role's information succeeded.
 */
package com.common.lib.wouldnepithetistener;

/**
 *角色信息上报接口
 */
public interface SubmitRoleListener {

    void submitRoleinfoSuccess();

    void submitRoleinfoerror();

}
