/*
 * Runs DascServiceStub on a random port under /dasc-service, points an ExampleCaller client at it,
 * and checks each AuthenticationOpenApi call against the data that stub loads, including failures
 * that surface as FeignException with status 404 or 403.
 */
package com.melnelor.dasc.api.open.authentication;

import static org.junit.jupiter.api.Assertions.*;

import com.melnelor.dasc.example.ExampleCaller;
import com.melnelor.dasc.stub.DascServiceStub;
import com.melnelor.dcc.security.api.account.BaseUserDTO;
import com.melnelor.dcc.security.auth.api.CurrentAction;

import feign.FeignException;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.SpringBootTest.WebEnvironment;
import org.springframework.boot.test.web.server.LocalServerPort;

/**
 * 经替身dasc-service测试AuthenticationOpenApi
 */
@SpringBootTest(classes = DascServiceStub.class, webEnvironment = WebEnvironment.RANDOM_PORT, properties = "server.servlet.context-path=/dasc-service")
class AuthenticationOpenApiTest {

	static AuthenticationOpenApi api;

	@LocalServerPort
	int port;

	@BeforeEach
	void client() {
		// api is static, so one client context built before the first test is reused by all of
		// them; port is an instance field, which is why this is not a static @BeforeAll.
		if (api == null) {
			api = ExampleCaller.client("http://localhost:" + port).run().getBean(AuthenticationOpenApi.class);
		}
	}

	/**
	 * Sorting the login names keeps the checks independent of order, since getUsers returns a set.
	 */
	static List<String> names(Collection<BaseUserDTO> users) {
		return users.stream().map(BaseUserDTO::loginName).sorted().toList();
	}

	@Test
	void clientOnlyWhenEnabled() {
		// Built without client(), so dasc.feign.enabled is unset and no API bean may exist.
		try (var off = new SpringApplicationBuilder(ExampleCaller.class).web(WebApplicationType.NONE).run()) {
			assertEquals(0, off.getBeanNamesForType(AuthenticationOpenApi.class).length);
		}
	}

	@Test
	void agentsAndUsers() {
		assertEquals(List.of("bob"), names(api.getAgents("alice")));
		assertEquals(List.of("alice", "carol"), names(api.getGrantors("bob")));
		// Agency is directional: bob is alice's agent, not the reverse.
		assertFalse(api.existsAgent("bob", "alice"));
		assertTrue(api.authenticate("alice", "alice-pw"));
		assertEquals(List.of("alice", "bob", "carol"), names(api.getUsers()));
		assertEquals("bob", api.getUserByIdentity("id-bob").loginName());
		assertEquals("alice", api.getUserByExternalIdentity("wechat", "wx-001").loginName());
		assertTrue(api.existsUserByIdentity("id-carol"));
		assertFalse(api.existsUserByLoginName("zed"));
		api.addExtendedInfoByExternalIdentity("wechat", "wx-001", "vip");
		// An external identity with no matching user comes back as HTTP 404.
		assertEquals(404, assertThrows(FeignException.class, () -> api.addExtendedInfoByExternalIdentity("wechat", "wx-404", "vip")).status());
	}

	@Test
	void onlineUsersAndIdentitySwitching() {
		CurrentAction action = new CurrentAction("bob", "t1");
		// Bob's identities are himself plus alice and carol, the users who list him as agent.
		assertEquals(List.of("alice", "bob", "carol"), names(api.getIdentities(action)));
		api.login("bob", "bob", "host1", "127.0.0.1", "t1");
		// runas needs ticket t1 to be logged in first; an identity outside the list, such as
		// id-zed, is refused.
		api.runas(action, "id-alice");
		assertThrows(FeignException.class, () -> api.runas(action, "id-zed"));
		api.logout("bob", "t1");
		// Logging out drops ticket t1, so the same switch now gets 403.
		assertEquals(403, assertThrows(FeignException.class, () -> api.runas(action, "id-alice")).status());
		api.login("bob", "bob", "host1", "127.0.0.1", "t1");
		// The session is found by ticket, so displacing with another login name still ends bob's
		// session; each removal step starts with a fresh login.
		api.displace("alice", "t1");
		assertThrows(FeignException.class, () -> api.runas(action, "id-alice"));
		api.login("bob", "bob", "host1", "127.0.0.1", "t1");
		api.invalid("t1", new Date());
		assertThrows(FeignException.class, () -> api.runas(action, "id-alice"));
	}

	@Test
	void permissionsServicesResourcesConfigsAndLicence() {
		assertEquals("user:read", api.getPermissions("alice").iterator().next().code());
		assertEquals("/dasc-service", api.getServiceBase("dasc-service").contextPath());
		// Unknown names give null rather than an error, for services and configs alike.
		assertNull(api.getServiceBase("unknown"));
		assertEquals("/orders", api.getManagedResources("shop").iterator().next().url());
		assertEquals("/health", api.getPassedResources().iterator().next().url());
		assertTrue(api.getConfigBooleanValueByFullMark("login.captcha"));
		assertEquals(30, api.getConfigIntegerValueByFullMark("session.timeout"));
		assertEquals("DASC", api.getConfigStringValueByFullMark("system.title"));
		assertNull(api.getConfigStringValueByFullMark("unknown"));
		assertTrue(api.isLicenseExpired());
	}
}
