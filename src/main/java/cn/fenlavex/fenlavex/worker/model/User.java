/*
 * Models a worker account: identity, contact and chat fields, a list of Ability entries, rating
 * and job count as strings, a state code and a worker type. Static constants name the state, type
 * and sex codes, and a shared table maps five state codes to Chinese labels for getStateValue.
 * Setters store any string without checking it against these codes.
 */
package cn.fenlavex.fenlavex.worker.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class User implements Serializable {
    public static final String WORKER_INVALIDATED = "invalidated";
    public static final String WORKER_STANDBY = "standby";
    public static final String WORKER_AUDITING = "auditing";
    public static final String WORKER_BAN = "ban";
    public static final String WORKER_RESTING = "resting";
    /**
     * alreadyOffline has no entry in workerState, so getStateValue shows it as 未知.
     */
    public static final String WORKER_ALREADYOFFLINE = "alreadyOffline";

    public static final String WORKER_COMMONWORKER = "commonWorker";
    /**
     * isAutotrophyWorker tests only autotrophyWorker. commonWorker, any other code and null all
     * return false.
     */
    public static final String WORKER_AUTOTROPHYWORKER = "autotrophyWorker";

    /**
     * Sex codes. setSex does not limit sex to these two values.
     */
    public static final String WORKER_SEX_MALE = "male";
    public static final String WORKER_SEX_FEMALE = "female";


    /**
     * A double-brace initialised anonymous HashMap shared by all instances. Any change made to it
     * at run time affects every user's label.
     */
    public static final HashMap<String,String> workerState = new HashMap<String, String>(){
        {
        put(WORKER_AUDITING, "待审核");
        put(WORKER_RESTING, "休息状态");
        put(WORKER_STANDBY, "接单状态");
        put(WORKER_BAN, "禁用状态");
        put(WORKER_INVALIDATED, "用户失效");
        }
    };

    private String chatToken;
    private List<Ability> abilities;
    /**
     * star and doneJobs are strings, so any numeric use needs the caller to parse them first.
     */
    private String star;
    private String doneJobs;
    private String id;
    private String name;
    private String portrait;
    private String phone;
    private String chatId;
    private String sex;
    private String peopleCode;
    private String lastLogin;
    private String state;
    private String workerType;
    private String city;


    /**
     * Returns the label for the current state, or 未知 for a code missing from the table or a null
     * state. For example, ban gives 禁用状态 and alreadyOffline gives 未知.
     */
    public String getStateValue(){
        String value = workerState.get(state);
        if(null == value){
            return "未知";
        }
        else {
            return value;
        }
    }

    public List<Ability> getAbilities() {
        return abilities;
    }

    public void setAbilities(List<Ability> abilities) {
        this.abilities = abilities;
    }

    public String getChatToken() {
        return chatToken;
    }

    public void setChatToken(String chatToken) {
        this.chatToken = chatToken;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getDoneJobs() {
        return doneJobs;
    }

    public String getLastLogin() {
        return lastLogin;
    }

    public void setLastLogin(String lastLogin) {
        this.lastLogin = lastLogin;
    }

    public String getPeopleCode() {
        return peopleCode;
    }

    public void setPeopleCode(String peopleCode) {
        this.peopleCode = peopleCode;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setDoneJobs(String doneJobs) {
        this.doneJobs = doneJobs;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getPhone() {
        return phone;
    }

    public String getChatId() {
        return chatId;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getWorkerType() {
        return workerType;
    }

    public void setWorkerType(String workerType) {
        this.workerType = workerType;
    }

    /**
     * equals is called on the constant, so a null workerType returns false instead of throwing.
     */
    public boolean isAutotrophyWorker(){
        return  WORKER_AUTOTROPHYWORKER.equals(workerType);
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
