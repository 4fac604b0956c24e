/*
 * Represents a child service option under a parent item id. It has a long unit price, a float
 * quantity that starts at 0, a required flag and a selection flag that callers can set or flip.
 * getUnitPriceValue builds a price-per-unit label by dividing unitPrice by 100.
 */
package cn.fenlavex.fenlavex.worker.model;

import cn.fenlavex.fenlavex.worker.util.NumberUtil;

import java.io.Serializable;

public class ServiceItemChild implements Serializable{
    private long id;
    private long parentItem;
    private String name;
    private String unit;
    private float num = 0;
    private String currency;
    private long unitPrice;
    private boolean required;
    /**
     * Starts false, so a new child is unselected. It is read through getIsChildSelect.
     */
    private boolean isChildSelect=false;
    public boolean getIsChildSelect() {
        return isChildSelect;
    }

    public void setIsChildSelect(boolean isChildSelect) {
        this.isChildSelect = isChildSelect;
    }
    /**
     * Flips the selection in place, so two calls bring it back to where it started.
     */
    public void changeSelect() {
        isChildSelect = !isChildSelect;
    }
    public void setId(long id) {
        this.id = id;
    }

    public void setParentItem(long parentItem) {
        this.parentItem = parentItem;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setUnitPrice(long unitPrice) {
        this.unitPrice = unitPrice;
    }

    public long getId() {
        return id;
    }

    public long getParentItem() {
        return parentItem;
    }

    public String getName() {

        return name;
    }

    public String getUnit() {
        return unit;
    }

    public float getNum() {
        return num;
    }

    public void setNum(float num) {
        this.num = num;
    }

    public String getCurrency() {
        return currency;
    }

    public long getUnitPrice() {
        return unitPrice;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }
    /**
     * Dividing by 100.0 keeps the result fractional. For example, unitPrice 1250 with unit 米 gives
     * NumberUtil's rendering of 12.5 followed by 元/米. A null unit appears as the text null.
     */
    public String getUnitPriceValue(){
        String price =NumberUtil.doubleToString(unitPrice/100.0,null);

        return new StringBuffer().append(price).append("元/").append(unit).toString();
    }
}
