/*
 * Holds one line of a service quote: the item and its parent item by id and name, a float
 * quantity, unit, currency, a long unit price, an int amount, and a ServiceItemPrice reference. No
 * field is derived from another, so amount is not recomputed from number and unitPrice.
 */
package cn.fenlavex.fenlavex.worker.model;

public class ServiceItem {

    private long itemId;
    private long parentItemId;
    /**
     * A float, so fractional quantities such as 2.5 units can be stored.
     */
    private float number;
    private String parentItemName;
    private String itemName;
    private String itemUnit;
    private String currency;
    private long unitPrice;
    private int amount;

    /**
     * Typed ServiceItemPrice, not ServiceItem. The getter returns the same reference, so edits
     * made through it change the shared object.
     */
    private ServiceItemPrice serviceItem;

    public ServiceItemPrice getServiceItem() {
        return serviceItem;
    }

    public void setServiceItem(ServiceItemPrice serviceItem) {
        this.serviceItem = serviceItem;
    }

    public long getParentItemId() {
        return parentItemId;
    }

    public void setParentItemId(long parentItemId) {
        this.parentItemId = parentItemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public void setNumber(float number) {
        this.number = number;
    }

    public void setParentItemName(String parentItemName) {
        this.parentItemName = parentItemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setItemUnit(String itemUnit) {
        this.itemUnit = itemUnit;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setUnitPrice(long unitPrice) {
        this.unitPrice = unitPrice;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public long getItemId() {
        return itemId;
    }

    public float getNumber() {
        return number;
    }

    public String getParentItemName() {
        return parentItemName;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemUnit() {
        return itemUnit;
    }

    public String getCurrency() {
        return currency;
    }

    public long getUnitPrice() {
        return unitPrice;
    }

    public int getAmount() {
        return amount;
    }
}
