/*
 * Local copy of one rule from WeChatEnterpriseConfigResp.ConfigsBean, with registerMinutes added
 * as a field of each rule. Field names differ in spelling from the response (newlyRegistedDisplay
 * for newlyRegisteredDisplayed, and registerDayBegin and registerDayEnd for registeredDayBegin and
 * registeredDayEnd), so any copy must pair them by hand. The earlier setters return this for
 * chaining, while the last four return void, so a chain has to end before those calls.
 */
package com.torritor.sy.sdk.core.http.entity;

/**
 * One WeCom rule as it is kept on the device.
 */
public class SySDKConfigRule {

    /**
     * conditionType has a setter but no getter, so once stored it cannot be read back through this
     * class.
     */
    private Integer conditionType;
    private Integer status;
    private Integer threshold;
    private Integer showFrequency;
    /**
     * ConfigsBean has no registerMinutes; the response carries a single value for all its rules.
     */
    private Integer registerMinutes;
    /**
     * The time window and lastRuleUpdateTime are kept as the text given, unparsed. Compare them
     * only after converting, for example with Utils.SyDate.time2Stamp when they use its
     * "yyyy-MM-dd HH:mm:ss" pattern.
     */
    private String effectiveTimeBegin;
    private String effectiveTimeEnd;
    private String lastRuleUpdateTime;
    private Integer targetUser;
    private Integer newlyRegistedDisplay;
    private Integer registerDayBegin;
    private Integer registerDayEnd;

    public SySDKConfigRule setConditionType(Integer conditionType) {
        this.conditionType = conditionType;
        return this;
    }

    public Integer getStatus() {
        return status;
    }

    public SySDKConfigRule setStatus(Integer status) {
        this.status = status;
        return this;
    }

    public Integer getThreshold() {
        return threshold;
    }

    public SySDKConfigRule setThreshold(Integer threshold) {
        this.threshold = threshold;
        return this;
    }

    public Integer getShowFrequency() {
        return showFrequency;
    }

    public SySDKConfigRule setShowFrequency(Integer showFrequency) {
        this.showFrequency = showFrequency;
        return this;
    }

    public Integer getRegisterMinutes() {
        return registerMinutes;
    }

    public SySDKConfigRule setRegisterMinutes(Integer registerMinutes) {
        this.registerMinutes = registerMinutes;
        return this;
    }

    public String getEffectiveTimeBegin() {
        return effectiveTimeBegin;
    }

    public SySDKConfigRule setEffectiveTimeBegin(String effectiveTimeBegin) {
        this.effectiveTimeBegin = effectiveTimeBegin;
        return this;
    }

    public String getEffectiveTimeEnd() {
        return effectiveTimeEnd;
    }

    public SySDKConfigRule setEffectiveTimeEnd(String effectiveTimeEnd) {
        this.effectiveTimeEnd = effectiveTimeEnd;
        return this;
    }

    public String getLastRuleUpdateTime() {
        return lastRuleUpdateTime;
    }

    public SySDKConfigRule setLastRuleUpdateTime(String lastRuleUpdateTime) {
        this.lastRuleUpdateTime = lastRuleUpdateTime;
        return this;
    }

    public Integer getTargetUser() {
        return targetUser;
    }

    public void setTargetUser(Integer targetUser) {
        this.targetUser = targetUser;
    }

    public Integer getNewlyRegistedDisplay() {
        return newlyRegistedDisplay;
    }

    public void setNewlyRegistedDisplay(Integer newlyRegistedDisplay) {
        this.newlyRegistedDisplay = newlyRegistedDisplay;
    }

    public Integer getRegisterDayBegin() {
        return registerDayBegin;
    }

    public void setRegisterDayBegin(Integer registerDayBegin) {
        this.registerDayBegin = registerDayBegin;
    }

    public Integer getRegisterDayEnd() {
        return registerDayEnd;
    }

    public void setRegisterDayEnd(Integer registerDayEnd) {
        this.registerDayEnd = registerDayEnd;
    }
}
