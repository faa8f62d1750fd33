/*
 * Holds release information as four strings, including the force flag and version code; because
 * they are text, any comparison or flag test needs parsing by the caller.
 */
package com.solrotec.rzgt.bean;

import java.io.Serializable;

public class VersionBean implements Serializable{

	/**
	 * The flag is stored as a String rather than a boolean, so its meaning depends on the text
	 * placed in it.
	 */
	private String isForce;
	private String loadUrl;
	private String versionCode;
	private String versionName;

	public String getIsForce() {
		return isForce;
	}

	public String getLoadUrl() {
		return loadUrl;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setIsForce(String isForce) {
		this.isForce = isForce;
	}

	public void setLoadUrl(String loadUrl) {
		this.loadUrl = loadUrl;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

}
