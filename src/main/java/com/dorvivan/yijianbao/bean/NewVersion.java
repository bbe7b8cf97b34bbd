package com.dorvivan.yijianbao.bean;

public class NewVersion extends CommonBean {
	/**
	 * Has no default: callers treat null as "no version data".
	 */
	private VersionInfo data;

	public VersionInfo getData() {
		return data;
	}

	public static class VersionInfo {
		private String name;
		private String url;

		public String getName() {
			return name;
		}

		public String getUrl() {
			return url;
		}
	}
}
