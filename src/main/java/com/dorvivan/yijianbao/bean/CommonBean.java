/*
 * Status code and message shared by every reply class that extends it; subclasses may add a data
 * field.
 */
package com.dorvivan.yijianbao.bean;

/**
 * Base of the server replies {"status":1,"msg":"..","data":...}.
 */
public class CommonBean {
	/**
	 * An int, so it reads 0 until set.
	 */
	private int status;
	private String msg;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
