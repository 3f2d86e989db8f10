package com.pelreren.pelreren.entity;

import com.pelreren.pelreren.entity.geendaobean.GeenDao_CityInfo;

/** A row of DB_City's UserCity table: a region (id, name) with its parent, the fields of the synced city rows. */
public class UserCity extends GeenDao_CityInfo {
}
