package com.pelreren.pelreren.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One filter category of the colleague picker (act=GetUserTag): its name and its tags. A tag may
 * hold child tags (the department tree). Gson fills it; "check" is the picker's own state.
 */
public class Entity_ColleagueTags {
    private String name;
    private List<ChildTags> tags = new ArrayList<>();

    public String getName() { return name; }
    public List<ChildTags> getTags() { return tags; }

    public static class ChildTags {
        private String id;
        private String sname;
        private boolean check;
        private List<ChildTags> childs = new ArrayList<>();

        public String getId() { return id; }
        public String getSname() { return sname; }
        public boolean isCheck() { return check; }
        public void setCheck(boolean check) { this.check = check; }
        public List<ChildTags> getChilds() { return childs; }
    }
}
