/*
 * Groups a wide set of text properties in one mutable bean, with each field read and written only
 * through its own getter and setter. The fields are declared in three clusters interleaved with
 * their accessors, but this layout has no effect on behaviour. Nothing is computed, validated or
 * converted, and every value, including prices, counts and totals, is a String that starts as
 * null. A fixed serialVersionUID lets instances be written and read back by Java serialization
 * across edits that only add fields.
 */
package com.pelreren.pelreren.entity;

import java.io.Serializable;

/**
 * 产品成本实体
 * 
 */

public class Entity_ChengBen implements Serializable{

	public String getProductid() {
		return productid;
	}
	public void setProductid(String productid) {
		this.productid = productid;
	}
	public String getProductname() {
		return productname;
	}
	public void setProductname(String productname) {
		this.productname = productname;
	}
	public String getPandianid() {
		return pandianid;
	}
	public void setPandianid(String pandianid) {
		this.pandianid = pandianid;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getNumid() {
		return numid;
	}
	public void setNumid(String numid) {
		this.numid = numid;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	/**
	 * The fields allcount, allcount1 and allcount2 are stored separately, and allcount is not
	 * derived from the other two. A reader that wants a total must parse and add them itself.
	 */
	public String getAllcount1() {
		return allcount1;
	}
	public void setAllcount1(String allcount1) {
		this.allcount1 = allcount1;
	}
	public String getAllcount2() {
		return allcount2;
	}
	public void setAllcount2(String allcount2) {
		this.allcount2 = allcount2;
	}
	/**
	 * The fields allmoney1 and allmoney2 are likewise stored rather than computed from count and
	 * price. If a caller needs them to agree, for example 3 units at 2.50 giving 7.50, it must set
	 * them that way.
	 */
	public String getAllmoney1() {
		return allmoney1;
	}
	public void setAllmoney1(String allmoney1) {
		this.allmoney1 = allmoney1;
	}
	public String getAllmoney2() {
		return allmoney2;
	}
	public void setAllmoney2(String allmoney2) {
		this.allmoney2 = allmoney2;
	}
	public String getCreatedate() {
		return createdate;
	}
	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}
	public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
    private String productid;
    private String flag;
    private String productname;
    private String pandianid;
    private String date;
    private String username;
    private String numid;
    private String num;
    private String createdate;
	/**
	 * This accessor block sits between field declarations, and moving it would change nothing,
	 * because methods can use fields declared anywhere in the class.
	 */
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	/**
	 * The fields costprice1 and costprice2, cgprice1 and cgprice2, and danjia, jianjia and junjia
	 * are all independent text. None of them is averaged or copied from another here.
	 */
	public String getCostprice1() {
		return costprice1;
	}
	public void setCostprice1(String costprice1) {
		this.costprice1 = costprice1;
	}
	public String getCostprice2() {
		return costprice2;
	}
	public void setCostprice2(String costprice2) {
		this.costprice2 = costprice2;
	}
	public String getAllcount() {
		return allcount;
	}
	public void setAllcount(String allcount) {
		this.allcount = allcount;
	}
	private String price;
    private String costprice1;
    private String costprice2;
    private String allcount;
    private String allcount1;
    private String allcount2;
    private String allmoney1;
    private String allmoney2;
    
    /**
     * This later cluster of fields is followed by its own accessors, and new fields can go in
     * either cluster without any effect.
     */
    private String unit1;
    private String id;
    private String name;
    private String danjia;
    private String guige;
    private String cgprice1;
    private String cgprice2;
    private String jianjia;
    private String junjia;
    private String categoryname;
    private String seriesname;
    private String attrname;
    private String chcost;
    private String jchcost;
    private String count;
    private String allmoney;
    
  
    
    public String getUnit1() {
		return unit1;
	}
	public void setUnit1(String unit1) {
		this.unit1 = unit1;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDanjia() {
		return danjia;
	}
	public void setDanjia(String danjia) {
		this.danjia = danjia;
	}
	public String getGuige() {
		return guige;
	}
	public void setGuige(String guige) {
		this.guige = guige;
	}
	public String getCgprice1() {
		return cgprice1;
	}
	public void setCgprice1(String cgprice1) {
		this.cgprice1 = cgprice1;
	}
	public String getCgprice2() {
		return cgprice2;
	}
	public void setCgprice2(String cgprice2) {
		this.cgprice2 = cgprice2;
	}
	public String getJianjia() {
		return jianjia;
	}
	public void setJianjia(String jianjia) {
		this.jianjia = jianjia;
	}
	public String getJunjia() {
		return junjia;
	}
	public void setJunjia(String junjia) {
		this.junjia = junjia;
	}
	public String getCategoryname() {
		return categoryname;
	}
	public void setCategoryname(String categoryname) {
		this.categoryname = categoryname;
	}
	public String getSeriesname() {
		return seriesname;
	}
	public void setSeriesname(String seriesname) {
		this.seriesname = seriesname;
	}
	public String getAttrname() {
		return attrname;
	}
	public void setAttrname(String attrname) {
		this.attrname = attrname;
	}
	public String getChcost() {
		return chcost;
	}
	public void setChcost(String chcost) {
		this.chcost = chcost;
	}
	public String getJchcost() {
		return jchcost;
	}
	public void setJchcost(String jchcost) {
		this.jchcost = jchcost;
	}
	/**
	 * Because count is a String, comparing counts as text puts "10" before "9", so parse the
	 * values before comparing them.
	 */
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public String getAllmoney() {
		return allmoney;
	}
	public void setAllmoney(String allmoney) {
		this.allmoney = allmoney;
	}
	/**
	 * Changing this value makes previously serialized instances fail to deserialize, even when the
	 * fields still match.
	 */
	private static final long serialVersionUID = 1L;
}
