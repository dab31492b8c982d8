package com.melnelor.dcc.security.auth.api;

/**
 * 授权基本信息
 */
public record BasePermissionDTO(String code) {
}
