/*
 * Pairs a list of Achievements records with a Balance. A shared static table maps achievement
 * state codes to Chinese display labels.
 */
package cn.fenlavex.fenlavex.worker.model;

import java.util.HashMap;
import java.util.List;

public class CashDetail {
    private List<Achievements> achievements;
    private Balance balance;

    public CashDetail() {
    }

    /**
     * Double-brace initialisation creates an anonymous HashMap subclass with two entries, shared
     * by every caller.
     */
    public static final HashMap<String,String> achievementsState = new HashMap<String, String>(){
        {
            put("earned", "收到维修费");
            put("withdraw","支出工资");
        }
    };

    /**
     * Any other state, including null, falls back to the referral-reward label. Only earned and
     * withdraw get their own text.
     */
    public static String getAchievementsState(String state){
        String value = achievementsState.get(state);
        if (null == value){
            return "收到推荐奖励";
        }else {
            return value;
        }
    }

    public Balance getBalance() {
        return balance;
    }

    public void setBalance(Balance balance) {
        this.balance = balance;
    }

    public List<Achievements> getAchievements() {
        return achievements;
    }

    public void setAchievements(List<Achievements> achievements) {
        this.achievements = achievements;
    }

}
