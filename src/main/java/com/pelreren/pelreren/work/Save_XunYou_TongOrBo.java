/*
 * Callback for an outcome: success receives a result string, failure receives nothing.
 */
package com.pelreren.pelreren.work;

public interface Save_XunYou_TongOrBo {
	//成功
	public void success(String res);
	//失败
	public void failure();
}
