/*
 * Serializable pair of a bank record and a card record held in one object; both start null and are
 * stored as given by their setters.
 */
package com.pelreren.pelreren.entity;

import com.pelreren.pelreren.entity.DbFlow.Db_Bank;
import com.pelreren.pelreren.entity.DbFlow.Db_Card;

import java.io.Serializable;

public class Entity_YhkCard implements Serializable {
    private Db_Bank db_bank;
    private Db_Card db_card;

    public Db_Bank getDb_bank() {
        return db_bank;
    }

    public void setDb_bank(Db_Bank db_bank) {
        this.db_bank = db_bank;
    }

    public Db_Card getDb_card() {
        return db_card;
    }

    public void setDb_card(Db_Card db_card) {
        this.db_card = db_card;
    }
}
