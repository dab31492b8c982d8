/*
 * Command-line client that starts a non-web Spring context holding a Feign-backed
 * AuthenticationOpenApi. It calls the method named by the first argument with the remaining
 * arguments converted to its parameter types, then prints the result as JSON.
 */
package com.melnelor.dasc.example;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.melnelor.dasc.api.open.authentication.AuthenticationOpenApi;
import com.melnelor.dcc.security.auth.api.CurrentAction;

import feign.FeignException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.stream.Stream;

import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.cloud.openfeign.EnableFeignClients;

/**
 * 调用方示例：按命令行的方法名和参数调用AuthenticationOpenApi，以JSON打印结果
 */
@SpringBootApplication
@EnableFeignClients(basePackages = "com.melnelor.dasc.api.open")
public class ExampleCaller {

	public static SpringApplicationBuilder client(String uri) {
		// Sets dasc.feign.enabled, without which the test finds no AuthenticationOpenApi bean, and
		// makes uri the only simple-discovery instance of dasc-service.
		return new SpringApplicationBuilder(ExampleCaller.class).web(WebApplicationType.NONE).properties("dasc.feign.enabled=true",
				"spring.cloud.discovery.client.simple.instances.dasc-service[0].uri=" + uri);
	}

	public static void main(String[] args) throws Exception {
		try (var context = client("http://localhost:8080").run()) {
			ObjectMapper mapper = context.getBean(ObjectMapper.class);
			// The first public method with that name wins, so overloads cannot be chosen; an
			// unknown name or an empty args array throws.
			Method method = Stream.of(AuthenticationOpenApi.class.getMethods()).filter(m -> m.getName().equals(args[0]))
					.findFirst().orElseThrow();
			Object[] values = new Object[args.length - 1];
			for (int i = 0; i < values.length; i++) {
				Class<?> type = method.getParameterTypes()[i];
				// A CurrentAction argument is JSON text such as {"loginName":"bob","ticket":"t1"};
				// any other argument is a plain string that Jackson converts.
				values[i] = type == CurrentAction.class ? mapper.readValue(args[i + 1], type) : mapper.convertValue(args[i + 1], type);
			}
			try {
				System.out.println(mapper.writeValueAsString(method.invoke(context.getBean(AuthenticationOpenApi.class), values)));
			} catch (InvocationTargetException e) {
				// Assumes the call failed inside Feign and prints the HTTP status before the
				// message.
				System.out.println(((FeignException) e.getCause()).status() + " " + e.getCause().getMessage());
			}
		}
	}
}
