package com.pelreren.pelreren.entity;

/** A child row of an Entity_Group (the group reads its id). */
public class Entity_Child {

    private String id;

    public String getId() {
        return id;
    }
}
