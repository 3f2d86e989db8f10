package com.pelreren.pelreren.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * One row of an aggregate query ("count(*) as count1, sum(allmoney) as allmoney1, ... as str1"),
 * read from Room or, through Gson, from the server. Sums are null when no row matched; the
 * allmoneyNstr getters give them as plain text with at most two decimals, "0" for null.
 */
public class E_Modle implements Serializable {
    private static final long serialVersionUID = 1L;
    private String count1;
    private String count2;
    private Double allmoney1;
    private Double allmoney2;
    private Double allmoney3;
    private Double allmoney4;
    private String str1;
    private String str2;
    private String str3;
    private String str4;
    private String str5;
    private String str6;

    private static String plain(Double money) {
        if (money == null) {
            return "0";
        }
        return BigDecimal.valueOf(money).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    public String getCount1() {
        return count1;
    }

    public void setCount1(String count1) {
        this.count1 = count1;
    }

    public String getCount2() {
        return count2;
    }

    public void setCount2(String count2) {
        this.count2 = count2;
    }

    public Double getAllmoney1() {
        return allmoney1;
    }

    public void setAllmoney1(Double allmoney1) {
        this.allmoney1 = allmoney1;
    }

    public Double getAllmoney2() {
        return allmoney2;
    }

    public void setAllmoney2(Double allmoney2) {
        this.allmoney2 = allmoney2;
    }

    public Double getAllmoney3() {
        return allmoney3;
    }

    public void setAllmoney3(Double allmoney3) {
        this.allmoney3 = allmoney3;
    }

    public Double getAllmoney4() {
        return allmoney4;
    }

    public void setAllmoney4(Double allmoney4) {
        this.allmoney4 = allmoney4;
    }

    public String getAllmoney1str() {
        return plain(allmoney1);
    }

    public String getAllmoney2str() {
        return plain(allmoney2);
    }

    public String getAllmoney3str() {
        return plain(allmoney3);
    }

    public String getAllmoney4str() {
        return plain(allmoney4);
    }

    public String getStr1() {
        return str1;
    }

    public void setStr1(String str1) {
        this.str1 = str1;
    }

    public String getStr2() {
        return str2;
    }

    public void setStr2(String str2) {
        this.str2 = str2;
    }

    public String getStr3() {
        return str3;
    }

    public void setStr3(String str3) {
        this.str3 = str3;
    }

    public String getStr4() {
        return str4;
    }

    public void setStr4(String str4) {
        this.str4 = str4;
    }

    public String getStr5() {
        return str5;
    }

    public void setStr5(String str5) {
        this.str5 = str5;
    }

    public String getStr6() {
        return str6;
    }

    public void setStr6(String str6) {
        this.str6 = str6;
    }
}
