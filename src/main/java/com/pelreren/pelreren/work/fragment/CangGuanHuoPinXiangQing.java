/*
 * Declares three callbacks, each passing one string and one int.
 */
package com.pelreren.pelreren.work.fragment;

public interface CangGuanHuoPinXiangQing {
    void getKuCunBianDong(String spmc,int commodityid);
    void jianchakucun(String num,int px);
    void gengxinOrder(String s,int num);
}
