/*
 * Serializable holder for an SDK user id and app id, both null until set. SmfSdkFileHelper fills,
 * saves and reloads it.
 */
package com.welreza.util;

public class SmfSdkInfo extends FileObject {
	/**
	 * A fixed version id lets files written earlier still deserialize after compatible field
	 * changes.
	 */
	private static final long serialVersionUID = 1L;
	private String smf_uid = null;
	private String smf_appId = null;

	public String getSmf_uid() {
		return smf_uid;
	}

	public void setSmf_uid(String smf_uid) {
		this.smf_uid = smf_uid;
	}

	public String getSmf_appId() {
		return smf_appId;
	}

	public void setSmf_appId(String smf_appId) {
		this.smf_appId = smf_appId;
	}

}
