package com.pelreren.pelreren.work.fahuoyuan;

/**
 * 物流信息: holder for the shipping (logistics) info of Activity_Product_SendProduct.
 * The screen only creates one as a field; nothing is read from or written to it yet.
 */
public class Product_SendProductInfo {
}
