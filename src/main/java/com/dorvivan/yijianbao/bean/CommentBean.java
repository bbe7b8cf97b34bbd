/*
 * One user comment: name, text, image and a list of tag strings that stays null when the reply has
 * none.
 */
package com.dorvivan.yijianbao.bean;

import java.util.List;

public class CommentBean {
	private String username;
	private String comment;
	private String img;
	private List<String> tag;

	public String getUsername() {
		return username;
	}

	public String getComment() {
		return comment;
	}

	public String getImg() {
		return img;
	}

	public List<String> getTag() {
		return tag;
	}
}
