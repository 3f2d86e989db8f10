/*
 * Callback interface that passes a search keyword string to its implementer.
 */
package com.pelreren.pelreren.work;

public interface SearchInfoLinisting {
    void searchEditLinisting(String keyword);
}
