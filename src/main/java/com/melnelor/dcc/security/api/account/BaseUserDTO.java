package com.melnelor.dcc.security.api.account;

import lombok.Data;

/**
 * 用户基本信息
 */
@Data
public class BaseUserDTO {
	private String loginName;
	private String identity;
}
