/*
 * Login check answer; its resultData is the signed-in user's AuthLoginInfo.
 */
package com.obvovo.datalib;

public class LoginRspBean extends BaseRspBean<AuthLoginInfo> {
}
