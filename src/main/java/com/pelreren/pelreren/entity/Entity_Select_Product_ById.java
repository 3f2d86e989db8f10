package com.pelreren.pelreren.entity;

import java.io.Serializable;

/**
 * A product that conflicts with the order being entered (already ordered for the customer): the
 * product and the orders it stands in, with its category, series, attribute and specification.
 */
public class Entity_Select_Product_ById implements Serializable {
	private String productid;
	private String productname;
	private String orderids;
	private String guige;
	private String category;
	private String series;
	private String attr;

	public String getProductid() {
		return productid;
	}

	public String getProductname() {
		return productname;
	}

	public String getOrderids() {
		return orderids;
	}

	public String getGuige() {
		return guige;
	}

	public String getCategory() {
		return category;
	}

	public String getSeries() {
		return series;
	}

	public String getAttr() {
		return attr;
	}
}
