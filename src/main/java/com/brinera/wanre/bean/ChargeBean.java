/*
 * Pairs an integer charge amount with an isSelected flag. The only constructor takes both values,
 * and setSelected writes the flag that isSelected returns.
 */
package com.brinera.wanre.bean;

public class ChargeBean {

    private int charge;
    private boolean isSelected;


    public ChargeBean(int charge, boolean isSelected) {
        this.charge = charge;
        this.isSelected = isSelected;
    }

    public int getCharge() {
        return charge;
    }

    public void setCharge(int charge) {
        this.charge = charge;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
