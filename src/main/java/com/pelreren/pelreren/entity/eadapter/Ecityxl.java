/*
 * Serializable bean pairing a Db_City with an E_Modle through plain getters and setters; both are
 * held by reference and start null.
 */
package com.pelreren.pelreren.entity.eadapter;

import com.pelreren.pelreren.entity.DbFlow.Db_City;
import com.pelreren.pelreren.entity.E_Modle;

import java.io.Serializable;

public class Ecityxl implements Serializable{

    private Db_City db_city;
    private E_Modle e_modle;

    public E_Modle getE_modle() {
        return e_modle;
    }

    public void setE_modle(E_Modle e_modle) {
        this.e_modle = e_modle;
    }

    public Db_City getDb_city() {
        return db_city;
    }

    public void setDb_city(Db_City db_city) {
        this.db_city = db_city;
    }

}
