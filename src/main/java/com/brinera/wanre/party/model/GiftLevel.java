/*
 * Pairs a price with a text description; both fields are public and mutable.
 */
package com.brinera.wanre.party.model;

public class GiftLevel {

    public int price;
    public String des;

    public GiftLevel(){}

    public GiftLevel(int price, String des) {
        this.price = price;
        this.des = des;
    }
}
