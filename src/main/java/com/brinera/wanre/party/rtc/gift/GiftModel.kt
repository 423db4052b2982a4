/*
 * Open, mutable holder of three Int values: id, src and bigPic.
 */
package com.brinera.wanre.party.rtc.gift

open class GiftModel(var id: Int, var src: Int, var bigPic: Int)
