/*
 * Row type for BaseQuickAdapter's section lists: the (isHeader, header) constructor makes a titled
 * header, and the Entity_Work constructor makes a content row.
 */
package com.pelreren.pelreren.work.fahuoyuan;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.pelreren.pelreren.entity.Entity_Work;

public class Entity_Section_Work extends SectionEntity<Entity_Work> {
    public Entity_Section_Work(boolean isHeader, String header) {
        super(isHeader, header);
    }
    public Entity_Section_Work(Entity_Work entity_work) {
        super(entity_work);
    }
}
