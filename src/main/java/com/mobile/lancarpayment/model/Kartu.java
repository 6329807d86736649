package com.mobile.lancarpayment.model;

/**
 * A game (voucher "card") from getdevelopergame: its id, name and operator, and whether it needs a
 * player id and a server id ("1" = yes).
 */
public class Kartu {
    /**
     * operator has a setter but no getter, so code outside this class never reads it back.
     */
    private String id, nama, operator, player, server;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNama() {
        return nama;
    }

    public void setNama(String nama) {
        this.nama = nama;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getPlayer() {
        return player;
    }

    public void setPlayer(String player) {
        this.player = player;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }
}
