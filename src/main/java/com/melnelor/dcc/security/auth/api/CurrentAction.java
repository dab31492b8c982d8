package com.melnelor.dcc.security.auth.api;

/**
 * 当前操作的上下文：操作人及其登录票据
 */
public record CurrentAction(String loginName, String ticket) {
}
