/*
 * Callback interface with three methods: two take a single string, one takes a refresh flag and a
 * raw List.
 */
package com.pelreren.pelreren.serviceinfo;

import java.util.List;

public interface HttpBackLinisting {
    public void StateFalseResult(String error);
    public void ErroResult(String result);
    public void resultToList(boolean isRefresh, List data);
}
