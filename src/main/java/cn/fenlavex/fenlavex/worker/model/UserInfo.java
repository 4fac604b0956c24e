/*
 * Holds a user's User record, Stat, the missing and tags string lists; UserInfoResponse fills it
 * from the "result" JSON with Gson, which matches JSON keys to these field names.
 */
package cn.fenlavex.fenlavex.worker.model;

import java.util.List;

public class UserInfo {
	private User userinfo;
	private Stat stat;
	private List<String> missing;
	public List<String> tags;
	
	public void setUserinfo(User userinfo) {
		this.userinfo = userinfo;
	}
	public void setStat(Stat stat) {
		this.stat = stat;
	}
	public void setMissing(List<String> missing) {
		this.missing = missing;
	}
	public User getUserinfo() {
		return userinfo;
	}
	public Stat getStat() {
		return stat;
	}
	public List<String> getMissing() {
		return missing;
	}
	public List<String> getTags() {
		return tags;
	}
	public void setTags(List<String> tags) {
		this.tags = tags;
	}

	
}
