package com.pelreren.pelreren.entity.eone;

import java.io.Serializable;

/**
 * A storage location (库位) from getLibrary. Serializable because it is passed back in an Intent.
 */
public class ELib implements Serializable {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
