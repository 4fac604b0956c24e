/*
 * Represents a parent service item: its id, parent id, name, unit, currency and long unit price, a
 * list of ServiceItemChild options, a required flag and a selection flag that starts false. Unlike
 * ServiceItemChild it has no toggle and no formatted price method, so callers change selection
 * through setIsParentSelect.
 */
package cn.fenlavex.fenlavex.worker.model;

import java.io.Serializable;
import java.util.List;

public class ServiceItemPrice implements Serializable {
    private long id;
    private long parentItem;
    private String name;
    private String unit;
    private String currency;
    private long unitPrice;
    /**
     * getChildren returns this list itself, so adding to it or changing children through it alters
     * this object. It is null until setChildren is called.
     */
    private List<ServiceItemChild> children;
    private boolean isParentSelect=false;
    /**
     * Defaults to false. Nothing in this class stops a required item from being deselected.
     */
    private boolean required;

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public boolean getIsParentSelect() {
        return isParentSelect;
    }

    public void setIsParentSelect(boolean isParentSelect) {
        this.isParentSelect = isParentSelect;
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

    public void setChildren(List<ServiceItemChild> children) {
        this.children = children;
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

    public String getCurrency() {
        return currency;
    }

    public long getUnitPrice() {
        return unitPrice;
    }

    public List<ServiceItemChild> getChildren() {
        return children;
    }
}
