package com.pelreren.pelreren.entity.geendaobean;

/**
 * 库存说明 (stock note of one product column); fields as GeenDao_KuCunShuoMingDao maps them.
 */
public class GeenDao_KuCunShuoMing {

    private Long id;
    private int comid;
    private int productid;
    private int columnnameid;
    private String n1;
    private String n2;
    private int ishide;
    private int libraryid;
    private String createdate;
    private String updatetime;

    public GeenDao_KuCunShuoMing(Long id, int comid, int productid, int columnnameid, String n1, String n2, int ishide, int libraryid, String createdate, String updatetime) {
        this.id = id;
        this.comid = comid;
        this.productid = productid;
        this.columnnameid = columnnameid;
        this.n1 = n1;
        this.n2 = n2;
        this.ishide = ishide;
        this.libraryid = libraryid;
        this.createdate = createdate;
        this.updatetime = updatetime;
    }

    public GeenDao_KuCunShuoMing() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getComid() {
        return comid;
    }

    public void setComid(int comid) {
        this.comid = comid;
    }

    public int getProductid() {
        return productid;
    }

    public void setProductid(int productid) {
        this.productid = productid;
    }

    public int getColumnnameid() {
        return columnnameid;
    }

    public void setColumnnameid(int columnnameid) {
        this.columnnameid = columnnameid;
    }

    public String getN1() {
        return n1;
    }

    public void setN1(String n1) {
        this.n1 = n1;
    }

    public String getN2() {
        return n2;
    }

    public void setN2(String n2) {
        this.n2 = n2;
    }

    public int getIshide() {
        return ishide;
    }

    public void setIshide(int ishide) {
        this.ishide = ishide;
    }

    public int getLibraryid() {
        return libraryid;
    }

    public void setLibraryid(int libraryid) {
        this.libraryid = libraryid;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }
}
