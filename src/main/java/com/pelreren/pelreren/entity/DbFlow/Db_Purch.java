package com.pelreren.pelreren.entity.DbFlow;

import java.io.Serializable;

/**
 * Named only in DataBaseOpenHelper's @Database entity list; DataBaseOpenHelper_Impl has no table for it.
 */
public class Db_Purch implements Serializable {
}
