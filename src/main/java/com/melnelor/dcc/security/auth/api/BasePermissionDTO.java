package com.melnelor.dcc.security.auth.api;

import lombok.Data;

/**
 * 授权基本信息
 */
@Data
public class BasePermissionDTO {
	private String code;
}
