package com.torritor.fx.sdk.core.utils;

import com.torritor.sy.sdk.core.utils.host.SyHostUtil;

/**
 * The publishing hosts learnt at run time, kept the way the SDK keeps its host list.
 */
public class HostUtil extends SyHostUtil {
}
