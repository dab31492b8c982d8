package com.melnelor.dcc.security.auth.api;

import lombok.Data;

/**
 * 微服务登记的基本信息
 */
@Data
public class MicroServiceBaseDTO {
	private String serviceName;
	private String contextPath;
}
