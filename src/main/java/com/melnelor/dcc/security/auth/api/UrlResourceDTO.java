package com.melnelor.dcc.security.auth.api;

import lombok.Data;

/**
 * API接口的Url资源
 */
@Data
public class UrlResourceDTO {
	private String url;
	private String appIdentity;
	private boolean managed;
}
