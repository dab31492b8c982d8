package com.melnelor.dasc.api.open.authentication;

import com.melnelor.dcc.security.api.account.BaseUserDTO;
import com.melnelor.dcc.security.auth.api.BasePermissionDTO;
import com.melnelor.dcc.security.auth.api.CurrentAction;
import com.melnelor.dcc.security.auth.api.MicroServiceBaseDTO;
import com.melnelor.dcc.security.auth.api.UrlResourceDTO;

import java.util.Date;
import java.util.List;
import java.util.Set;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 
 * <pre>
 * Description 为了其他微服务调用本服务提供的对外接口api
 * </pre>
 */
@ConditionalOnProperty(name = "dasc.feign.enabled", havingValue = "true")
@FeignClient(value = "${dasc.feign.providers.dasc-service.serviceName:dasc-service}", path = "${dasc.feign.providers.dasc-service.contextPath:${dasc.feign.providers.dasc-service.serviceName:dasc-service}}", contextId = "AuthenticationOpenApi")
public interface AuthenticationOpenApi {

	// -------------- agent相关 ---------------------------------------------

	/**
	 * 获取代理人集合
	 * 
	 * @param username 用户名
	 * @return List代理人
	 */
	@GetMapping("/agents/getAgents")
	List<BaseUserDTO> getAgents(@RequestParam(value = "username") String username);

	/**
	 * 获取被授权人集合
	 * 
	 * @param username 用户名
	 * @return List被授权人
	 */
	@GetMapping("/grantors/getGrantors")
	List<BaseUserDTO> getGrantors(@RequestParam(value = "username") String username);

	/**
	 * 验证A用户是否被B用户代理授权
	 * 
	 * @param grantorLoginname 被授权人登录名称
	 * @param agentLoginname   代理人登录名称
	 * @return 是否存在二者间有效的代理关系
	 */
	@GetMapping("/agents/existsAgent")
	boolean existsAgent(@RequestParam(value = "grantorLoginname") String grantorLoginname,
			@RequestParam(value = "agentLoginname") String agentLoginname);

	// -------------- user相关 ---------------------------------------------
	/**
	 * 验证用户登录名和密码
	 * 
	 * @param loginName 登录名
	 * @param loginpwd  登录密码
	 * @return boolean 是否验证通过
	 */
	@GetMapping("/authenticate")
	boolean authenticate(@RequestParam(value = "loginName") String loginName,
			@RequestParam(value = "loginpwd") String loginpwd);
	
	/**
	 * 获取所有用户
	 * 
	 * @return Set用户dto
	 */
	@GetMapping("/users/getAll")
	Set<BaseUserDTO> getUsers();

	/**
	 * 根据身份表识获取用户的BaseUserDTO
	 * 
	 * @param identity 身份识别串
	 * @return BaseUserDTO用户dto
	 */
	@GetMapping("/users/getUserByIdentity")
	BaseUserDTO getUserByIdentity(@RequestParam(value = "identity") String identity);
	
	/**
	 * 根据外系统用户身份识别获取用户
	 * 
	 * @param externalSystemName   外部系统名称
	 * @param externalUserIdentity 外系统用户身份识别
	 * @return BaseUserDTO用户dto
	 */
	@GetMapping("/users/getUserByExternalIdentity")
	BaseUserDTO getUserByExternalIdentity(@RequestParam(value = "externalSystemName") String externalSystemName,@RequestParam(value = "externalUserIdentity") String externalUserIdentity);

	/**
	 * 增加用户之外的扩展信息
	 * 
	 * @param externalSystemName 外部系统名称
	 * @param externalIdentity 外系统用户身份识别
	 * @param strValue 用户之外的其它信息
	 */
	@PostMapping("/users/addExtendedInfoByExternalIdentity")
	void addExtendedInfoByExternalIdentity(@RequestParam(value = "externalSystemName") String externalSystemName,@RequestParam(value = "externalIdentity") String externalIdentity,@RequestParam(value = "strValue") String strValue);
	
	
	/**
	 * 根据身份识别串验证用户是否存在
	 * 
	 * @param identity 身份识别串
	 * @return boolean 是否存在用户
	 */
	@GetMapping("/users/existsUserByIdentity")
	boolean existsUserByIdentity(@RequestParam(value = "identity") String identity);

	/**
	 * 根据登录名验证用户是否存在
	 * 
	 * @param loginName 登录名
	 * @return 是否存在用户
	 */
	@GetMapping("/users/existsUserByLoginName")
	boolean existsUserByLoginName(@RequestParam(value = "loginName") String loginName);

	// -------------- user identity切换相关 ---------------------------------------------
	/**
	 * 在已登录的情况下视图切换身份
	 * 
	 * @param currentAction        切换的上下文信息
	 * @param switchToUserIdentity 目标用户身份识别
	 */
	@PostMapping("/Identity/runas")
	void runas(@RequestBody CurrentAction currentAction, @RequestParam(value = "switchToUserIdentity") String switchToUserIdentity);
	
	/**
	 * 获取可切换的身份集合
	 * @param currentAction 上下文信息
	 * @return list
	 */
	@GetMapping("/Identity/getIdentities")
	List<BaseUserDTO> getIdentities(@RequestBody CurrentAction currentAction);

	// -------------- onlineUser相关 ----------------------------------------
	@PostMapping("/onlineUser/login")
	void login(@RequestParam(value = "loginname") String loginname,
			@RequestParam(value = "agentUserLoginname") String agentUserLoginname,
			@RequestParam(value = "remoteHost") String remoteHost, @RequestParam(value = "remoteIp") String remoteIp,
			@RequestParam(value = "ticket") String ticket);

	/**
	 * 用户注销登录
	 * @param loginname 用户登录名
	 * @param ticket 票据
	 */
	@PostMapping("/onlineUser/logout")
	void logout(@RequestParam(value = "loginname") String loginname, @RequestParam(value = "ticket") String ticket);
	
	/**
	 * 使票据对应的登录失效
	 * @param ticket 票据
	 * @param startTime 开始时间
	 */
	@PostMapping("/onlineUser/invalid")
	void invalid(@RequestParam(value = "ticket") String ticket, @RequestParam(value = "startTime") Date startTime);
	
	/**
	 * 
	 * @param loginName       loginName of current user
	 * @param remoteSessionId 被顶替下线的对方票据
	 */
	@PostMapping("/onlineUser/displace")
	void displace(@RequestParam(value = "loginName") String loginName,
			@RequestParam(value = "ticket") String remoteSessionId);

	// -------------- permission相关 ----------
	/**
	 * 根据用户登录名获取授权
	 * 
	 * @param loginName 用户登录名
	 * @return Set授权dto
	 */
	@GetMapping("/permissions/getPermissions")
	Set<BasePermissionDTO> getPermissions(@RequestParam(value = "loginName") String loginName);

	// -------------- 微服务相关 -------------------------------
	/**
	 * 根据服务名称，获取微服务登记中的基本信息
	 * 
	 * @param serviceName 微服务名称
	 * @return MicroServiceBaseDTO
	 */
	@GetMapping("/mservices/bases/get")
	MicroServiceBaseDTO getServiceBase(@RequestParam(value = "serviceName") String serviceName);

	// -------------- url资源相关 -------------------
	/**
	 * 获取应用下所有需要被状态化管理的api接口资源
	 * 
	 * @param appName 应用标识
	 * @return API资源的地址Url资源
	 */
	@GetMapping("/urlResource/getManagedResources")
	Set<UrlResourceDTO> getManagedResources(@RequestParam(value = "appIdentity") String appName);

	/**
	 * 获取所有未被状态化管理的api接口资源
	 * 
	 * @return API资源的地址Url资源
	 */
	@GetMapping("/urlResource/getPassedResources")
	Set<UrlResourceDTO> getPassedResources();

	// ----------------- other 配置相关----------------------------
	/**
	 * 根据完整标识获取配置值
	 * 
	 * @param fullMark 配置的完整标识
	 * @return Boolean类型的配置值
	 */
	@GetMapping("/system/getBooleanConfigBooleanValueByFullMark")
	Boolean getConfigBooleanValueByFullMark(@RequestParam(value = "fullMark") String fullMark);

	/**
	 * 根据完整标识获取配置值
	 * 
	 * @param fullMark 配置的完整标识
	 * @return Integer类型的配置值
	 */
	@GetMapping("/system/getIntegerConfigIntegerValueByFullMark")
	Integer getConfigIntegerValueByFullMark(@RequestParam(value = "fullMark") String fullMark);

	/**
	 * 根据完整标识获取配置值
	 * 
	 * @param fullMark 配置的完整标识
	 * @return String类型的配置值
	 */
	@GetMapping("/system/getStringConfigStringValueByFullMark")
	String getConfigStringValueByFullMark(@RequestParam(value = "fullMark") String fullMark);

	// --------------- license相关 --------------------------------
	@GetMapping("/system/isLicenseExpired")
	Boolean isLicenseExpired();
}
