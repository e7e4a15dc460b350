/*
 * Hands a UtilFactory to the implementer through its single setter.
 */
package com.torritor.sy.sdk.core.listener;

import com.torritor.sy.sdk.core.factory.UtilFactory;

public interface LoadUtilFactory {
    void setUtilFactory(UtilFactory utilFactory);
}
