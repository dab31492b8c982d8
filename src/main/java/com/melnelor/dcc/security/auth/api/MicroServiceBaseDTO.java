package com.melnelor.dcc.security.auth.api;

/**
 * 微服务登记的基本信息
 */
public record MicroServiceBaseDTO(String serviceName, String contextPath) {
}
