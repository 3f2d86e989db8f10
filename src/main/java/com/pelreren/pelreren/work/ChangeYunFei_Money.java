/*
 * Callback for a freight-amount change: success passes the amount as a string, and failure takes
 * no arguments.
 */
package com.pelreren.pelreren.work;

public interface ChangeYunFei_Money {

	// 成功
	public void success(String money);

	// 失败
	public void failure();
}
