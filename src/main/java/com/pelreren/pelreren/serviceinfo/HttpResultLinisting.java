/*
 * Callback with one method that receives a refresh flag and an int.
 */
package com.pelreren.pelreren.serviceinfo;

public interface HttpResultLinisting {
    public void resultToList(boolean isRefresh, int data);
}
