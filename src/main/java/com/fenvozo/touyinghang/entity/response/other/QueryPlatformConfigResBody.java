/*
 * A response body listing channels. Each channel is a Channel holding a code string and a name
 * string, and the list is declared as List rather than ArrayList.
 */
package com.fenvozo.touyinghang.entity.response.other;

import java.util.List;

/**
 * 渠道列表
 */
public class QueryPlatformConfigResBody {
    private List<Channel> platformConfigs;

    public List<Channel> getPlatformConfigs() {
        return platformConfigs;
    }

    public void setPlatformConfigs(List<Channel> platformConfigs) {
        this.platformConfigs = platformConfigs;
    }

    /**
     * 渠道
     */
    public static class Channel {
        /**
         * The code is kept apart from name, so entries can be matched by code while name is shown.
         */
        private String code;
        private String name;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
