/*
 * Callback interface reporting a tapped group/child position and a long-pressed group.
 */
package com.pelreren.pelreren.work;

/**
 * 
 * 树
 * 回调
 *
 */
public interface OnPostionItemClickListener {
	void setItemPostionClick(int groupPosition, int childPosition);

	void setOnLongChildClick(int groupPosition);
}
