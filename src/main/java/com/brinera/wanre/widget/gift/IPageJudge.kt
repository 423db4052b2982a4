package com.brinera.wanre.widget.gift

/**
 * Answers paging and grid-position questions for an item position.
 */
interface IPageJudge {
    /**
     * @param position the item position
     * @return page index
     */
    fun getPageIndex(position: Int): Int
    fun isLastColumn(position: Int): Boolean
    fun isLastRow(position: Int): Boolean
    fun isLastPage(position: Int): Boolean
}
