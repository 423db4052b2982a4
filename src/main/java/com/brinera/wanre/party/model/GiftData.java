/*
 * Holds a list of gifts in a single object.
 */
package com.brinera.wanre.party.model;

import java.util.List;

public class GiftData {
    public List<Gift> giftList;
}
