/*
 * Models a repair order as a set of fields plus a String state. Static tables rank each state code
 * and map it to a Chinese display label. isComplete and getStateValue read the current state
 * against these constants, while setState stores any string without checking it. Both tables are
 * public static HashMaps shared by every instance.
 */
package cn.fenlavex.fenlavex.worker.model;

import java.io.Serializable;
import java.util.HashMap;

public class Order implements Serializable {
     /*
     evaluating :  工人已确认，等待上门报价
     evaluated: 上门报价，等待用户确认报价
     confirm: 用户确认报价，等待工人上报进度
     serviced: 服务完毕，等待现金支付
     paying:  工人已收到现金，完结
     payat: 工人代支付，等待现金支付
     paid: 工人获得信任支付，完结
     judged: 客户评价完毕，完结
     applyReturn: 客户申请退款
     returning: 退款未到账
     returned: 退款成功到账
     cancel: 客户取消
     */
     public static final String ORDER_STATE_EVALUATION = "evaluating";
     public static final String ORDER_STATE_EVALUATED = "evaluated";
     public static final String ORDER_STATE_CONFIRM = "confirm";
     public static final String ORDER_STATE_SERVICED = "serviced";
     public static final String ORDER_STATE_PAYING = "paying";
     public static final String ORDER_STATE_JUDGED = "judged";
     /**
      * completion and loss are not described in the state comment above. Their display labels
      * below are 已完成 and 无人响应.
      */
     public static final String ORDER_STATE_COMPLETION = "completion";
     /**
      * payat has a label in orderState but no entry in orderValue, so looking up its rank returns
      * null.
      */
     public static final String ORDER_STATE_PAYAT = "payat";
     public static final String ORDER_STATE_PAID = "paid";
     public static final String ORDER_STATE_APPLYRETURN = "applyReturn";
     public static final String ORDER_STATE_RETURNING = "returning";
     public static final String ORDER_STATE_RETURNED = "returned";
     public static final String ORDER_STATE_CANCEL = "cancel";
     public static final String ORDER_STATE_LOSS = "loss";


     /**
      * Returns true for paid, judged, completion and the three refund states. It returns false for
      * paying, cancel, loss, payat and the earlier states. A null state gives false because each
      * check calls equals on the constant.
      */
     public boolean isComplete(){
     return ORDER_STATE_PAID.equals(state)
             || ORDER_STATE_JUDGED.equals(state)
             || ORDER_STATE_RETURNING.equals(state)
             || ORDER_STATE_RETURNED.equals(state)
             || ORDER_STATE_APPLYRETURN.equals(state)
             || ORDER_STATE_COMPLETION.equals(state)
     ;
     }

     /**
      * Ranks states from 2 for loss up to 14 for cancel, rising through the states in the order
      * the comment above lists them. A state missing here, such as payat or an unknown code, gets
      * null from get, and unboxing that null into an int throws NullPointerException.
      */
     public static final HashMap<String,Integer> orderValue = new HashMap<String, Integer>() {
          {
               put(ORDER_STATE_LOSS,2);
               put(ORDER_STATE_EVALUATION,3);
               put(ORDER_STATE_EVALUATED,4);
               put(ORDER_STATE_CONFIRM,5);
               put(ORDER_STATE_SERVICED,6);
               put(ORDER_STATE_PAYING,7);
               put(ORDER_STATE_PAID,8);
               put(ORDER_STATE_JUDGED,9);
               put(ORDER_STATE_COMPLETION,10);
               put(ORDER_STATE_APPLYRETURN,11);
               put(ORDER_STATE_RETURNING,12);
               put(ORDER_STATE_RETURNED,13);
               put(ORDER_STATE_CANCEL,14);
          }
     };


     /**
      * Several codes share one label: paid, judged and completion all show 已完成, and applyReturn
      * and returning both show 退款中. The label alone cannot tell these codes apart.
      */
     public static final HashMap<String,String> orderState = new HashMap<String, String>(){
          {
               put(ORDER_STATE_EVALUATION, "待上门报价");
               put(ORDER_STATE_EVALUATED, "待确认报价");
               put(ORDER_STATE_PAYAT, "工人代支付");
               put(ORDER_STATE_CONFIRM, "维修中");
               put(ORDER_STATE_SERVICED, "待支付");
               put(ORDER_STATE_PAYING, "已现金支付");
               put(ORDER_STATE_PAID, "已完成");
               put(ORDER_STATE_JUDGED, "已完成");
               put(ORDER_STATE_COMPLETION, "已完成");
               put(ORDER_STATE_APPLYRETURN, "退款中");
               put(ORDER_STATE_RETURNING, "退款中");
               put(ORDER_STATE_RETURNED, "已退款");
               put(ORDER_STATE_CANCEL, "已取消");
               put(ORDER_STATE_LOSS, "无人响应");
          }
     };


     private long id;
     private Location location;
     private String address;

     private long bookTime;
     private String problem;
     private String currency;
     /**
      * judgedTime and paidTime stay 0 until set. This class does not convert or check them.
      */
     private long judgedTime;
     private long paidTime;
     private long bounty;
     /**
      * The cash-pay flag is independent of state. Nothing here ties it to serviced or paying.
      */
     private boolean cashPay;
     private String state;
     private String code;
     private boolean urgent;
     private String city;

     public Location getLocation() {
          return location;
     }

     public void setLocation(Location location) {
          this.location = location;
     }

     public void setAddress(String address) {
          this.address = address;
     }

     public void setBookTime(long bookTime) {
          this.bookTime = bookTime;
     }

     public void setProblem(String problem) {
          this.problem = problem;
     }

     public void setCurrency(String currency) {
          this.currency = currency;
     }

     public void setBounty(long bounty) {
          this.bounty = bounty;
     }

     public void setState(String state) {
          this.state = state;
     }

     public String getAddress() {
          return address;
     }

     public long getBookTime() {
          return bookTime;
     }

     public String getProblem() {
          return problem;
     }

     public String getCurrency() {
          return currency;
     }

     public long getBounty() {
          return bounty;
     }

     public boolean isCashPay() {
          return cashPay;
     }

     public void setCashPay(boolean cashPay) {
          this.cashPay = cashPay;
     }

     public String getState() {
          return state;
     }

     /**
      * Returns the display label. A state missing from orderState gives 未知 followed by the raw
      * code, so "foo" gives "未知foo". A null state gives "未知null", because string concatenation
      * writes null as the text null.
      */
     public String getStateValue(){
          String value = orderState.get(state);
          if(null == value){
               return "未知" + state;
          }
          else {
               return value;
          }
     }

     public long getId() {
          return id;
     }

     public void setId(long id) {
          this.id = id;
     }

     public long getJudgedTime() {
          return judgedTime;
     }

     public void setJudgedTime(long judgedTime) {
          this.judgedTime = judgedTime;
     }

     public String getCode() {
          return code;
     }

     public void setCode(String code) {
          this.code = code;
     }

     public boolean isUrgent() {
          return urgent;
     }

     public void setUrgent(boolean urgent) {
          this.urgent = urgent;
     }

     public String getCity() {
          return city;
     }

     public void setCity(String city) {
          this.city = city;
     }

     public long getPaidTime() {
          return paidTime;
     }

     public void setPaidTime(long paidTime) {
          this.paidTime = paidTime;
     }
}
