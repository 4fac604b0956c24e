/*
 * A plain data holder for one version entry: title, sysVer, version string, updateTime, url,
 * updateType and releaseNode, each read and written through a getter and setter with no
 * validation.
 */
package cn.fenlavex.fenlavex.worker.model;

public class Version {
	/**
	 * String constants to compare updateType against; nothing here checks that updateType equals
	 * either one, so any other string, or null when unset, passes through unchanged.
	 */
	public static final String UPDATE_TYPE_FORCE = "force";
	public static final String UPDATE_TYPE_PICK = "pick";
	private String title;
	private int sysVer;
	private String version;
	private long updateTime;
	private String url;
	private String updateType;
	private String releaseNode;
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSysVer(int sysVer) {
		this.sysVer = sysVer;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setUpdateType(String updateType) {
		this.updateType = updateType;
	}
	
	public int getSysVer() {
		return sysVer;
	}

	public String getVersion() {
		return version;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public String getUrl() {
		return url;
	}

	public String getUpdateType() {
		return updateType;
	}

	public String getReleaseNode() {
		return releaseNode;
	}

	public void setReleaseNode(String releaseNode) {
		this.releaseNode = releaseNode;
	}
	
}
