package com.melnelor.dasc.api.open.authentication;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.cloud.openfeign.EnableFeignClients;

/**
 * AuthenticationOpenApi客户端测试
 */
class AuthenticationOpenApiTest {

	@EnableAutoConfiguration
	@EnableFeignClients(basePackages = "com.melnelor.dasc.api.open")
	static class Caller {
	}

	@Test
	void clientOnlyWhenEnabled() {
		try (var on = new SpringApplicationBuilder(Caller.class).web(WebApplicationType.NONE).run("--dasc.feign.enabled=true");
				var off = new SpringApplicationBuilder(Caller.class).web(WebApplicationType.NONE).run()) {
			assertEquals(1, on.getBeanNamesForType(AuthenticationOpenApi.class).length);
			assertEquals(0, off.getBeanNamesForType(AuthenticationOpenApi.class).length);
		}
	}
}
