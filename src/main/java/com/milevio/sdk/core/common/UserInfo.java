/*
 * Immutable value that UserInfoManager builds from the stored id, the Wi-Fi MAC address and the
 * new or returning flag. The MAC address may be null when it could not be read.
 */
package com.milevio.sdk.core.common;

/**
 * A user's id, MAC address and type (0 new, 1 returning).
 */
public final class UserInfo {
	private final String userId;
	private final String macAddress;
	private final int userType;

	public UserInfo(String userId, String macAddress, int userType) {
		this.userId = userId;
		this.macAddress = macAddress;
		this.userType = userType;
	}

	public String getUserId() {
		return userId;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public int getUserType() {
		return userType;
	}
}
