/*
 * Holds fhglArray, a shared, reassignable two-entry string array for list dialogs.
 */
package com.pelreren.pelreren.utils;

/**
 * 列表框数据管理
 */
public class Dialog_Strings {

	public static String[] fhglArray = new String[] { "\u5206\u4eab\u7968\u636e\u5230\u5fae\u4fe1\u597d\u53cb", "\u6253\u5370\u7968\u636e" };

}
