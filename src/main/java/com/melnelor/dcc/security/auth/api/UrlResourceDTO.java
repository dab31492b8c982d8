package com.melnelor.dcc.security.auth.api;

/**
 * API接口的Url资源
 */
public record UrlResourceDTO(String url, String appIdentity, boolean managed) {
}
