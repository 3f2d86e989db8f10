/*
 * Represents a named group with a checked flag that owns an ordered list of Entity_Child items.
 * The flag can be set directly or flipped, and children are reached by index. The two-argument
 * constructor creates an empty list and an unchecked state, while the no-argument constructor
 * leaves the list null.
 */
package com.pelreren.pelreren.entity;

import java.util.ArrayList;

public class Entity_Group {

    private String name;
    private ArrayList<Entity_Child> children;
    private boolean isChecked;
    private String id;
    /**
     * Leaves children null, so addChildrenItem, getChildrenCount, getChildItem and getChildId
     * throw NullPointerException until setChildren supplies a list.
     */
    public Entity_Group() {}

    public Entity_Group(String id,String name) {
        this.name = name;
        this.children = new ArrayList<Entity_Child>();
        this.isChecked = false;
        this.id=id;
    }


    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    /**
     * Flips the flag, so two calls restore the original state: false becomes true, then false
     * again.
     */
    public void toggle() {
        this.isChecked = !isChecked;
    }

    public boolean getChecked() {
        return isChecked;
    }
    
    public String getId() {
  		return id;
  	}
    
    public void addChildrenItem(Entity_Child children)
    {
        this.children.add(children);
    }

    public int getChildrenCount()
    {
        return this.children.size();
    }
    
    /**
     * The index must be between 0 and getChildrenCount() - 1; any other value makes ArrayList.get
     * throw IndexOutOfBoundsException. The same range applies to getChildId.
     */
    public Entity_Child getChildItem(int i)
    {
        return this.children.get(i);
    }
    
    public String getChildId(int i)
    {
        return this.children.get(i).getId();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the internal list itself, so adding or removing items through it changes this
     * group's children and its count.
     */
    public ArrayList<Entity_Child> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<Entity_Child> children) {
        this.children = children;
    }

    /**
     * Returns the same flag as getChecked, so both names always agree.
     */
    public boolean isChecked() {
        return isChecked;
    }

	public void setId(String id) {
		
		this.id=id;
		
	}

}
