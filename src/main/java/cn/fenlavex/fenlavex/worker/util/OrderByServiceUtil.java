/*
 * Converts between two forms of service data: the grouped price list used for editing and the flat
 * item list of an order. changeServiceList flattens selected children into items, copying the
 * parent's id and name onto each one. changeOrderDetailList regroups items by parent id and
 * rebuilds parents and children marked as selected, so an order can go back into the editor. Both
 * methods return an empty list for null input and keep the input order.
 */
package cn.fenlavex.fenlavex.worker.util;

import cn.fenlavex.fenlavex.worker.model.ServiceItem;
import cn.fenlavex.fenlavex.worker.model.ServiceItemChild;
import cn.fenlavex.fenlavex.worker.model.ServiceItemPrice;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务项目两种形式的互相转换：编辑页用的分组价目（ServiceItemPrice 及其子项）与订单的项目列表（ServiceItem）
 */
public class OrderByServiceUtil {

    /**
     * 价目中选中的子项转为订单项目，数量取子项的 num
     */
    public static List<ServiceItem> changeServiceList(List<ServiceItemPrice> prices) {
        List<ServiceItem> items = new ArrayList<ServiceItem>();
        if (prices == null) {
            return items;
        }
        for (ServiceItemPrice parent : prices) {
            // A parent without a children list adds nothing; the parent's own select flag is never
            // checked here.
            if (parent.getChildren() == null) {
                continue;
            }
            for (ServiceItemChild child : parent.getChildren()) {
                // Only children flagged as selected become order items.
                if (!child.getIsChildSelect()) {
                    continue;
                }
                ServiceItem item = new ServiceItem();
                item.setItemId(child.getId());
                item.setParentItemId(parent.getId());
                item.setParentItemName(parent.getName());
                item.setItemName(child.getName());
                item.setItemUnit(child.getUnit());
                item.setCurrency(child.getCurrency());
                item.setUnitPrice(child.getUnitPrice());
                item.setNumber(child.getNum());
                // The product is cast to int, so any fractional part is dropped rather than
                // rounded.
                item.setAmount((int) (child.getUnitPrice() * child.getNum()));
                items.add(item);
            }
        }
        return items;
    }

    /**
     * 订单项目按大项分组，转为已选中的价目，供编辑页继续修改
     */
    public static List<ServiceItemPrice> changeOrderDetailList(List<ServiceItem> items) {
        List<ServiceItemPrice> prices = new ArrayList<ServiceItemPrice>();
        if (items == null) {
            return prices;
        }
        // Each item looks up its group among the groups built so far, so items of one parent need
        // not be adjacent in the input.
        for (ServiceItem item : items) {
            ServiceItemPrice parent = null;
            for (ServiceItemPrice price : prices) {
                if (price.getId() == item.getParentItemId()) {
                    parent = price;
                    break;
                }
            }
            if (parent == null) {
                parent = new ServiceItemPrice();
                parent.setId(item.getParentItemId());
                parent.setName(item.getParentItemName());
                // A group takes its currency from the first item seen for that parent.
                parent.setCurrency(item.getCurrency());
                // Everything rebuilt is marked selected, because every order item was chosen. The
                // item's amount is not carried over; the child keeps only unit price and quantity.
                parent.setIsParentSelect(true);
                parent.setChildren(new ArrayList<ServiceItemChild>());
                prices.add(parent);
            }
            ServiceItemChild child = new ServiceItemChild();
            child.setId(item.getItemId());
            child.setParentItem(item.getParentItemId());
            child.setName(item.getItemName());
            child.setUnit(item.getItemUnit());
            child.setCurrency(item.getCurrency());
            child.setUnitPrice(item.getUnitPrice());
            child.setNum(item.getNumber());
            child.setIsChildSelect(true);
            parent.getChildren().add(child);
        }
        return prices;
    }
}
