package com.brinera.wanre.party.rtc.gift

import com.brinera.wanre.party.model.Gift

object GiftUtils {

    /**
     * The shared gift list; it starts empty.
     */
    val giftList: MutableList<Gift> = mutableListOf()

}
