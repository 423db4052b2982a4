package com.brinera.wanre.party.rtc.gift

import com.brinera.wanre.party.model.Gift

object GiftUtils {

    /**
     * Declared as a read-only List, so callers cannot add to it through this type. It starts
     * empty.
     */
    val giftList: List<Gift> = mutableListOf()

}
