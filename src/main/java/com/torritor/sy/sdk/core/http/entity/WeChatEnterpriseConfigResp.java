/*
 * Response read through getters only: a list of rule beans and one registerMinutes value shared by
 * all of them. Each ConfigsBean holds one rule's condition type, status, threshold, show
 * frequency, time window, update time, target user and registration-day range. All bean fields are
 * boxed, so a missing value reads as null.
 */
package com.torritor.sy.sdk.core.http.entity;

import java.util.List;

/**
 * The WeCom (enterprise WeChat) rules of a user: when the page may show.
 */
public class WeChatEnterpriseConfigResp {

    private List<ConfigsBean> configs;
    /**
     * registerMinutes is a primitive int, so an absent value reads as 0, while the beans' boxed
     * fields read as null.
     */
    private int registerMinutes;

    public List<ConfigsBean> getConfigs() {
        return configs;
    }

    public int getRegisterMinutes() {
        return registerMinutes;
    }

    public static class ConfigsBean {
        private Integer conditionType;
        private Integer status;
        private Integer threshold;
        private Integer showFrequency;
        private String effectiveTimeBegin;
        private String effectiveTimeEnd;
        private String lastRuleUpdateTime;
        private Integer targetUser;
        /**
         * These three names differ from SySDKConfigRule's (newlyRegistedDisplay, registerDayBegin,
         * registerDayEnd), so a copy between the two must pair them by hand.
         */
        private Integer newlyRegisteredDisplayed;
        private Integer registeredDayBegin;
        private Integer registeredDayEnd;

        public Integer getConditionType() {
            return conditionType;
        }

        public Integer getStatus() {
            return status;
        }

        public Integer getThreshold() {
            return threshold;
        }

        public Integer getShowFrequency() {
            return showFrequency;
        }

        public String getEffectiveTimeBegin() {
            return effectiveTimeBegin;
        }

        public String getEffectiveTimeEnd() {
            return effectiveTimeEnd;
        }

        public String getLastRuleUpdateTime() {
            return lastRuleUpdateTime;
        }

        public Integer getTargetUser() {
            return targetUser;
        }

        public Integer getNewlyRegisteredDisplayed() {
            return newlyRegisteredDisplayed;
        }

        public Integer getRegisteredDayBegin() {
            return registeredDayBegin;
        }

        public Integer getRegisteredDayEnd() {
            return registeredDayEnd;
        }
    }
}
