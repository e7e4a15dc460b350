package com.torritor.sy.sdk.core.web.third;

import java.io.Serializable;

/**
 * A web page to open and its size.
 */
public class LoadConfig implements Serializable {

    private final String url;
    private SizeType sizeType = SizeType.NORMAL;

    public LoadConfig(String url) {
        this.url = url;
    }

    public LoadConfig setSizeType(SizeType sizeType) {
        this.sizeType = sizeType;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public SizeType getSizeType() {
        return sizeType;
    }

    /**
     * How much of the screen the page takes: all of it, or a smaller box.
     */
    public enum SizeType {
        NORMAL, SMALL, MEDIUM_SMALL
    }
}
