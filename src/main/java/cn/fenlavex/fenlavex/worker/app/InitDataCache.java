/*
 * A plain holder for data from the startup and login responses, kept by BaseApplication and read
 * through getters. Most members are paired accessors. The logic lives in getTagsItem, which
 * searches the tag list one item at a time, and in getLocation, which falls back to coordinates
 * saved in preferences when no location has been set. The messages list is created empty and has
 * only a getter.
 */
package cn.fenlavex.fenlavex.worker.app;

import android.text.TextUtils;

import cn.fenlavex.fenlavex.worker.model.Cities;
import cn.fenlavex.fenlavex.worker.model.Location;
import cn.fenlavex.fenlavex.worker.model.Message;
import cn.fenlavex.fenlavex.worker.model.Stat;
import cn.fenlavex.fenlavex.worker.model.User;
import cn.fenlavex.fenlavex.worker.model.Version;
import cn.fenlavex.fenlavex.worker.util.PreferenceWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动初始化（及登录）得到的数据缓存，保存在 BaseApplication 中
 */
public class InitDataCache {
    private String aboutusUrl;
    private String adGiftRulesUrl;
    private String adGiftWebUrl;
    private String callCenter;
    private String licenseUrl;
    private String registerUrl;
    private String servicePriceUrl;
    private String servicePromiseUrl;
    private String workerRulesUrl;
    /** 单位：秒 */
    private String maxOrderBillWaitTime;
    /** 师傅所在服务城市的编码 */
    private String serviceCity;
    /**
     * Arrays and lists are stored and returned as given, so a change made through one reference is
     * seen by every reader.
     */
    private String[] banners;
    private String[] lossReason;
    private List<Cities> cities;
    private List<Long> missing;
    private Stat stat;
    private User user;
    private Version version;
    private List<String> tags;
    private Location location;
    /** 启动时缓存的公告，无人填充，始终为空 */
    private List<Message> messages = new ArrayList<Message>();

    public String getAboutusUrl() {
        return aboutusUrl;
    }

    public void setAboutusUrl(String aboutusUrl) {
        this.aboutusUrl = aboutusUrl;
    }

    public String getAdGiftRulesUrl() {
        return adGiftRulesUrl;
    }

    public void setAdGiftRulesUrl(String adGiftRulesUrl) {
        this.adGiftRulesUrl = adGiftRulesUrl;
    }

    public String getAdGiftWebUrl() {
        return adGiftWebUrl;
    }

    public void setAdGiftWebUrl(String adGiftWebUrl) {
        this.adGiftWebUrl = adGiftWebUrl;
    }

    public String getCallCenter() {
        return callCenter;
    }

    public void setCallCenter(String callCenter) {
        this.callCenter = callCenter;
    }

    public String getLicenseUrl() {
        return licenseUrl;
    }

    public void setLicenseUrl(String licenseUrl) {
        this.licenseUrl = licenseUrl;
    }

    public String getRegisterUrl() {
        return registerUrl;
    }

    public void setRegisterUrl(String registerUrl) {
        this.registerUrl = registerUrl;
    }

    public String getServicePriceUrl() {
        return servicePriceUrl;
    }

    public void setServicePriceUrl(String servicePriceUrl) {
        this.servicePriceUrl = servicePriceUrl;
    }

    public void setServicePromiseUrl(String servicePromiseUrl) {
        this.servicePromiseUrl = servicePromiseUrl;
    }

    public String getWorkerRulesUrl() {
        return workerRulesUrl;
    }

    public void setWorkerRulesUrl(String workerRulesUrl) {
        this.workerRulesUrl = workerRulesUrl;
    }

    public String getMaxOrderBillWaitTime() {
        return maxOrderBillWaitTime;
    }

    public void setMaxOrderBillWaitTime(String maxOrderBillWaitTime) {
        this.maxOrderBillWaitTime = maxOrderBillWaitTime;
    }

    public String getServiceCity() {
        return serviceCity;
    }

    public void setServiceCity(String serviceCity) {
        this.serviceCity = serviceCity;
    }

    public String[] getBanners() {
        return banners;
    }

    public void setBanners(String[] banners) {
        this.banners = banners;
    }

    public String[] getLossReason() {
        return lossReason;
    }

    public void setLossReason(String[] lossReason) {
        this.lossReason = lossReason;
    }

    public List<Cities> getCities() {
        return cities;
    }

    public void setCities(List<Cities> cities) {
        this.cities = cities;
    }

    public List<Long> getMissing() {
        return missing;
    }

    public void setMissing(List<Long> missing) {
        this.missing = missing;
    }

    public Stat getStat() {
        return stat;
    }

    public void setStat(Stat stat) {
        this.stat = stat;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Version getVersion() {
        return version;
    }

    public void setVersion(Version version) {
        this.version = version;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    /**
     * 查找标签，没有该标签时返回 null
     */
    public String getTagsItem(String tag) {
        // When tags were never set, no tag matches and the result is null.
        if (tags == null) {
            return null;
        }
        for (String item : tags) {
            // Null entries are skipped, so a null tag argument never matches. The value returned
            // equals the argument, so in effect this checks whether the tag is present.
            if (item != null && item.equals(tag)) {
                return item;
            }
        }
        return null;
    }

    /**
     * 师傅的位置：未设置时取本地保存的坐标（上岗定位和定位上报时存下的 lat/lng），都没有时为 null
     */
    public Location getLocation() {
        // Preferences are read on every call, even when location is already set.
        String lat = PreferenceWrapper.get("lat", "");
        String lng = PreferenceWrapper.get("lng", "");
        // Falls back only when no location was set and both saved values are non-empty. If either
        // value is missing, the method returns the null field.
        if (location == null && !TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
            Location stored = new Location();
            // lng goes to x and lat goes to y, matching Location's axes. Saved text that is not a
            // number makes Double.parseDouble throw NumberFormatException.
            stored.setX(Double.parseDouble(lng));
            stored.setY(Double.parseDouble(lat));
            // A new object is built on each call and is not stored, so only setLocation ever fills
            // the field.
            return stored;
        }
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public List<Message> getMessages() {
        return messages;
    }
}
