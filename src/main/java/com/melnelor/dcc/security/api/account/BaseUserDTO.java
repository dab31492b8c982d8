package com.melnelor.dcc.security.api.account;

/**
 * 用户基本信息
 */
public record BaseUserDTO(String loginName, String identity) {
}
