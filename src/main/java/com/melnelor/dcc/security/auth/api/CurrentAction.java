package com.melnelor.dcc.security.auth.api;

import lombok.Data;

/**
 * 当前操作的上下文：操作人及其登录票据
 */
@Data
public class CurrentAction {
	private String loginName;
	private String ticket;
}
