/*
 * Holds one deletion record: its own id, comid, the id of a data table and the id of the row to
 * delete, plus updatetime, as five Strings with plain accessors. The full constructor takes them
 * in declaration order, and the no-argument one leaves all null.
 */
package com.pelreren.pelreren.entity.geendaobean;

import java.io.Serializable;

/**
 * 删除表的数据试图类
 */
public class GeenDao_DeleteTable implements Serializable {

	/**
	 * Fixed serialization stream version; changing it breaks deserializing instances written under
	 * the old value.
	 */
	private static final long serialVersionUID = 559699918481530113L;
	private String id;//主键ID
	private String comid;
	private String tableid;//数据表的ID
	private String deleteid;//要删除的数据ID
	private String updatetime;

	public GeenDao_DeleteTable(String id, String comid, String tableid,
                               String deleteid, String updatetime) {
		super();
		this.id = id;
		this.comid = comid;
		this.tableid = tableid;
		this.deleteid = deleteid;
		this.updatetime = updatetime;
	}

	public GeenDao_DeleteTable() {
		super();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getComid() {
		return comid;
	}

	public void setComid(String comid) {
		this.comid = comid;
	}

	public String getTableid() {
		return tableid;
	}

	public void setTableid(String tableid) {
		this.tableid = tableid;
	}

	public String getDeleteid() {
		return deleteid;
	}

	public void setDeleteid(String deleteid) {
		this.deleteid = deleteid;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}
	
	
}
