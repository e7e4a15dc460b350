package com.torritor.fx.sdk.core.api;

import com.torritor.sy.sdk.core.http.SyResp;

/**
 * The publishing API's reply, in the same envelope as the SY servers': ret 1 is success, msg tells
 * why otherwise, content is the data.
 */
public class Resp<T> extends SyResp<T> {
}
