/*
 * Holds one integer Code value, read and written through a plain getter and setter.
 */
package com.chinamobile.qt.entity;

public class YsxErrorEntityWithoutMessage {
	private int Code;

	public int getCode() {
		return Code;
	}

	public void setCode(int code) {
		Code = code;
	}
}
