/*
 * Response listing, for each icon type, whether that icon shows; it has getters only, so it is
 * only ever read.
 */
package com.torritor.sy.sdk.core.http.entity;

import java.util.List;

/**
 * Which game icons show, by type.
 */
public class SyGameIconShowResp {

    /**
     * Stays null unless a list is filled in, so check it before iterating.
     */
    private List<IconData> iconData;

    public List<IconData> getIconData() {
        return iconData;
    }

    public static class IconData {
        private String type;
        private boolean show;

        public String getType() {
            return type;
        }

        public boolean isShow() {
            return show;
        }
    }
}
