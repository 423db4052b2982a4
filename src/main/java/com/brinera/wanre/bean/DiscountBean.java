package com.brinera.wanre.bean;

/**
 * A discount choice in tenths (10 = full price, 8 = 8折) and whether it is picked.
 */
public class DiscountBean {

    /**
     * Tenths of the price. For example, 8 on a price of 50 gives 40.
     */
    private int discount;
    private boolean selected;

    public DiscountBean(int discount) {
        this.discount = discount;
    }

    public int getDiscount() {
        return discount;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
