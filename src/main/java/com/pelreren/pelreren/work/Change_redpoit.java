/*
 * Single-method callback; whoever implements it refreshes the client red-dot hint when called.
 */
package com.pelreren.pelreren.work;

public interface Change_redpoit {
	/**
	 * 刷新客户红点提示
	 */
	public void change_kehu_redpoint();
}
