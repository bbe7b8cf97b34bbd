/*
 * A reply whose data is one Yzhd: image, title, content, site, hot line, show time, master and a
 * list of YzhdDoc entries, each a doctor's names, image, hospital and id.
 */
package com.dorvivan.yijianbao.bean;

import java.util.List;

public class YzhdBean extends CommonBean {
	/**
	 * Null until set; every nested field below is text.
	 */
	private Yzhd data;

	public Yzhd getData() {
		return data;
	}

	public static class Yzhd {
		private String img;
		private String title;
		private String content;
		private String site;
		private String hot_line;
		private String show_time;
		private String master;
		/**
		 * Null unless set, so iterating it without a check throws NullPointerException.
		 */
		private List<YzhdDoc> doc;

		public String getImg() {
			return img;
		}

		public String getTitle() {
			return title;
		}

		public String getContent() {
			return content;
		}

		public String getSite() {
			return site;
		}

		public String getHot_line() {
			return hot_line;
		}

		public String getShow_time() {
			return show_time;
		}

		public String getMaster() {
			return master;
		}

		public List<YzhdDoc> getDoc() {
			return doc;
		}
	}

	public static class YzhdDoc {
		private String doctor_name;
		private String img;
		private String hos_name;
		private String id;
		private String name;

		public String getDoctor_name() {
			return doctor_name;
		}

		public String getImg() {
			return img;
		}

		public String getHos_name() {
			return hos_name;
		}

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}
	}
}
