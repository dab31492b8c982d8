/*
 * Answers AuthenticationOpenApi calls from a JSON file that is read once into Data when the object
 * is built. Users, passwords, agents, permissions, services, URL resources and config values come
 * only from that file. Sessions, run-as switches and extended info live in in-memory maps that
 * start empty. login stores a ticket in sessions, and logout, invalid and displace remove it.
 * runas succeeds only while the ticket is in sessions, so login has to come first.
 */
package com.melnelor.dasc.stub;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.melnelor.dasc.api.open.authentication.AuthenticationOpenApi;
import com.melnelor.dcc.security.api.account.BaseUserDTO;
import com.melnelor.dcc.security.auth.api.BasePermissionDTO;
import com.melnelor.dcc.security.auth.api.CurrentAction;
import com.melnelor.dcc.security.auth.api.MicroServiceBaseDTO;
import com.melnelor.dcc.security.auth.api.UrlResourceDTO;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

/**
 * dasc-service的替身（stand-in）：按数据文件应答AuthenticationOpenApi
 */
@SpringBootApplication
@RestController
public class DascServiceStub implements AuthenticationOpenApi {

	record Data(List<BaseUserDTO> users, Map<String, String> passwords, Map<String, List<String>> agents,
			Map<String, String> externalIdentities, Map<String, Set<BasePermissionDTO>> permissions,
			List<MicroServiceBaseDTO> services, List<UrlResourceDTO> resources, Map<String, Object> configs) {
	}

	private final Data data;
	private final Map<String, String> extendedInfo = new ConcurrentHashMap<>();
	private final Map<String, List<String>> sessions = new ConcurrentHashMap<>();
	private final Map<String, String> switches = new ConcurrentHashMap<>();

	public DascServiceStub(ObjectMapper mapper, @Value("${dasc.stub.data:stubs/dasc-data.json}") File file) throws IOException {
		data = mapper.readValue(file, Data.class);
	}

	public static void main(String[] args) {
		new SpringApplicationBuilder(DascServiceStub.class).properties("server.servlet.context-path=/dasc-service").run(args);
	}

	private List<BaseUserDTO> users(Predicate<BaseUserDTO> filter) {
		return data.users.stream().filter(filter).toList();
	}

	private BaseUserDTO user(Predicate<BaseUserDTO> filter) {
		return users(filter).stream().findFirst().orElse(null);
	}

	private void printSessions() {
		System.out.println("online: " + sessions);
	}

	public List<BaseUserDTO> getAgents(String username) {
		return users(u -> existsAgent(username, u.loginName()));
	}

	public List<BaseUserDTO> getGrantors(String username) {
		return users(u -> existsAgent(u.loginName(), username));
	}

	public boolean existsAgent(String grantorLoginname, String agentLoginname) {
		return data.agents.getOrDefault(grantorLoginname, List.of()).contains(agentLoginname);
	}

	public boolean authenticate(String loginName, String loginpwd) {
		return loginpwd.equals(data.passwords.get(loginName));
	}

	public Set<BaseUserDTO> getUsers() {
		return Set.copyOf(data.users);
	}

	public BaseUserDTO getUserByIdentity(String identity) {
		return user(u -> u.identity().equals(identity));
	}

	public BaseUserDTO getUserByExternalIdentity(String externalSystemName, String externalUserIdentity) {
		String loginName = data.externalIdentities.get(externalSystemName + ":" + externalUserIdentity);
		return user(u -> u.loginName().equals(loginName));
	}

	public void addExtendedInfoByExternalIdentity(String externalSystemName, String externalIdentity, String strValue) {
		BaseUserDTO user = getUserByExternalIdentity(externalSystemName, externalIdentity);
		if (user == null) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND);
		}
		extendedInfo.put(user.loginName(), strValue);
		System.out.println("extended info: " + extendedInfo);
	}

	public boolean existsUserByIdentity(String identity) {
		return getUserByIdentity(identity) != null;
	}

	public boolean existsUserByLoginName(String loginName) {
		return user(u -> u.loginName().equals(loginName)) != null;
	}

	public void runas(CurrentAction currentAction, String switchToUserIdentity) {
		if (!sessions.containsKey(currentAction.ticket())
				|| getIdentities(currentAction).stream().noneMatch(u -> u.identity().equals(switchToUserIdentity))) {
			throw new ResponseStatusException(HttpStatus.FORBIDDEN);
		}
		switches.put(currentAction.ticket(), switchToUserIdentity);
		System.out.println("switched: " + switches);
	}

	public List<BaseUserDTO> getIdentities(CurrentAction currentAction) {
		String loginName = currentAction.loginName();
		return users(u -> u.loginName().equals(loginName) || existsAgent(u.loginName(), loginName));
	}

	public void login(String loginname, String agentUserLoginname, String remoteHost, String remoteIp, String ticket) {
		sessions.put(ticket, List.of(loginname, agentUserLoginname, remoteHost, remoteIp));
		printSessions();
	}

	public void logout(String loginname, String ticket) {
		displace(loginname, ticket);
	}

	public void invalid(String ticket, Date startTime) {
		displace(null, ticket);
	}

	public void displace(String loginName, String remoteSessionId) {
		sessions.remove(remoteSessionId);
		printSessions();
	}

	public Set<BasePermissionDTO> getPermissions(String loginName) {
		return data.permissions.getOrDefault(loginName, Set.of());
	}

	public MicroServiceBaseDTO getServiceBase(String serviceName) {
		return data.services.stream().filter(s -> s.serviceName().equals(serviceName)).findFirst().orElse(null);
	}

	public Set<UrlResourceDTO> getManagedResources(String appName) {
		return data.resources.stream().filter(r -> r.managed() && r.appIdentity().equals(appName)).collect(Collectors.toSet());
	}

	public Set<UrlResourceDTO> getPassedResources() {
		return data.resources.stream().filter(r -> !r.managed()).collect(Collectors.toSet());
	}

	public Boolean getConfigBooleanValueByFullMark(String fullMark) {
		return (Boolean) data.configs.get(fullMark);
	}

	public Integer getConfigIntegerValueByFullMark(String fullMark) {
		return (Integer) data.configs.get(fullMark);
	}

	public String getConfigStringValueByFullMark(String fullMark) {
		return (String) data.configs.get(fullMark);
	}

	public Boolean isLicenseExpired() {
		return true;
	}
}
