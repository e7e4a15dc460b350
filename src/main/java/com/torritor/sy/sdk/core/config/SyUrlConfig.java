/*
 * Joins the web host with each page's path suffix into full page URLs, built by requestInit and
 * read back through get.
 */
package com.torritor.sy.sdk.core.config;

import android.text.TextUtils;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.entity.ConfigParams;
import com.torritor.sy.sdk.core.entity.URLType;
import com.torritor.sy.sdk.core.entity.WebUrlSuffix;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.http.ReqServer;
import com.torritor.sy.sdk.core.utils.host.BusinessHostUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The full URLs of the SDK's web pages.
 */
public class SyUrlConfig {

    private final ConfigFactory configFactory;
    private final UtilFactory utilFactory;
    private ConfigParams configParams;
    private final Map<WebUrlSuffix, String> urls = new HashMap<>();

    public SyUrlConfig(ConfigFactory configFactory, UtilFactory utilFactory, ConfigParams configParams) {
        this.configFactory = configFactory;
        this.utilFactory = utilFactory;
        this.configParams = configParams;
    }

    public void initConfig(ConfigParams configParams) {
        this.configParams = configParams;
    }

    /**
     * Builds each page's URL from the web host and the page's path; a page with no path gets "".
     */
    public void requestInit() {
        // The business host map, keyed by the lower-case server name, comes first. The configured
        // WEB_SERVER host is used only when that entry is null or empty.
        String host = BusinessHostUtil.getBusinessHost(utilFactory).get(ReqServer.WEB_SERVER.name().toLowerCase());
        if (TextUtils.isEmpty(host)) {
            host = configParams.getServerHost().get(ReqServer.WEB_SERVER);
        }
        // Trailing slashes are cut so the join never doubles them: host "a//" with suffix "/pay"
        // gives "a/pay". With no host at all, each URL is just its suffix.
        host = host == null ? "" : host.replaceAll("/+$", "");
        for (Map.Entry<WebUrlSuffix, String> entry : SyGlobalUtils.instance().webUrlMap().entrySet()) {
            urls.put(entry.getKey(), TextUtils.isEmpty(entry.getValue()) ? "" : host + entry.getValue());
        }
    }

    /**
     * The page's full URL; "" when it has none.
     */
    public String get(URLType type) {
        // valueOf needs a WebUrlSuffix of the same name or it throws IllegalArgumentException.
        // Before requestInit runs, every lookup gives "".
        String url = urls.get(WebUrlSuffix.valueOf(type.name()));
        return url == null ? "" : url;
    }
}
