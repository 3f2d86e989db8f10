/*
 * Serializable bean for one product line. It holds a product id, name and guige/unit strings, a
 * wrapped Db_Product, several count strings (keyong, kaidan, quehuo, yixuan, kucun), day strings,
 * a check flag and an int shstate. It also holds a list of nested E_KaiDanXq rows, each wrapping a
 * Db_KcShuoMing with its own count strings. No method computes anything; values are only stored
 * and returned. Any agreement between the line's counts and its rows' counts therefore rests
 * entirely on the code that sets them.
 */
package com.pelreren.pelreren.entity.eadapter;

import com.pelreren.pelreren.entity.DbFlow.Db_KcShuoMing;
import com.pelreren.pelreren.entity.DbFlow.Db_Product;

import java.io.Serializable;
import java.util.ArrayList;

public class E_KaiDanKuCun implements Serializable {

    /**
     * check starts false, so a new line reads as unchecked until setCheck(true) runs.
     */
    private boolean check = false;
    private String pid;
    private String pname;
    private String keyong;
    private String kaidan;
    private String quehuo;
    private String yixuan;
    /**
     * Held by reference: setList keeps the caller's ArrayList and getList returns that same
     * instance, so rows added through the getter change this object. The field is null until set.
     */
    private ArrayList<E_KaiDanXq> list;
    private String guige;
    private String unit;
    /**
     * Serializing this object also serializes db_product, so Db_Product must be Serializable or
     * writeObject throws NotSerializableException; the same holds for each row's db_kcShuoMing.
     */
    private Db_Product db_product;
    private String kucun;
    private String keyongday;
    private String jiyaday;
    /**
     * shstate is an int defaulting to 0, unlike the String fields around it, which default to
     * null.
     */
    private int shstate = 0;

    public int getShstate() {
        return shstate;
    }

    public void setShstate(int shstate) {
        this.shstate = shstate;
    }

    public String getJiyaday() {
        return jiyaday;
    }

    public void setJiyaday(String jiyaday) {
        this.jiyaday = jiyaday;
    }

    public String getKeyongday() {
        return keyongday;
    }

    public void setKeyongday(String keyongday) {
        this.keyongday = keyongday;
    }

    public String getKucun() {
        return kucun;
    }

    public void setKucun(String kucun) {
        this.kucun = kucun;
    }

    public Db_Product getDb_product() {
        return db_product;
    }

    public void setDb_product(Db_Product db_product) {
        this.db_product = db_product;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getGuige() {
        return guige;
    }

    public void setGuige(String guige) {
        this.guige = guige;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getKeyong() {
        return keyong;
    }

    public void setKeyong(String keyong) {
        this.keyong = keyong;
    }

    public String getKaidan() {
        return kaidan;
    }

    public void setKaidan(String kaidan) {
        this.kaidan = kaidan;
    }

    public String getQuehuo() {
        return quehuo;
    }

    public void setQuehuo(String quehuo) {
        this.quehuo = quehuo;
    }

    public String getYixuan() {
        return yixuan;
    }

    public void setYixuan(String yixuan) {
        this.yixuan = yixuan;
    }

    public ArrayList<E_KaiDanXq> getList() {
        return list;
    }

    public void setList(ArrayList<E_KaiDanXq> list) {
        this.list = list;
    }

    /**
     * Static nested, so a row can be built and serialized without an enclosing E_KaiDanKuCun
     * instance.
     */
    public static class E_KaiDanXq implements Serializable{

        private Db_KcShuoMing db_kcShuoMing;
        /**
         * flag defaults to 0; every other field in a row starts null.
         */
        private int flag = 0;
        private String selectCount;
        private String keyong;
        private String shengyu;
        private String unit;
        /**
         * countStr and queCount are separate strings with no tie to selectCount, keyong or
         * shengyu; nothing here keeps them in step.
         */
        private String countStr;
        private String queCount;
        private String columnid;
        private String bzq;

        public String getBzq() {
            return bzq;
        }

        public void setBzq(String bzq) {
            this.bzq = bzq;
        }

        public Db_KcShuoMing getDb_kcShuoMing() {
            return db_kcShuoMing;
        }

        public void setDb_kcShuoMing(Db_KcShuoMing db_kcShuoMing) {
            this.db_kcShuoMing = db_kcShuoMing;
        }

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public String getSelectCount() {
            return selectCount;
        }

        public void setSelectCount(String selectCount) {
            this.selectCount = selectCount;
        }

        public String getKeyong() {
            return keyong;
        }

        public void setKeyong(String keyong) {
            this.keyong = keyong;
        }

        public String getShengyu() {
            return shengyu;
        }

        public void setShengyu(String shengyu) {
            this.shengyu = shengyu;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getCountStr() {
            return countStr;
        }

        public void setCountStr(String countStr) {
            this.countStr = countStr;
        }

        public String getQueCount() {
            return queCount;
        }

        public void setQueCount(String queCount) {
            this.queCount = queCount;
        }

        public String getColumnid() {
            return columnid;
        }

        public void setColumnid(String columnid) {
            this.columnid = columnid;
        }
    }
}
