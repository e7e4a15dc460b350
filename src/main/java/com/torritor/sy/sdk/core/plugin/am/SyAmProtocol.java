/*
 * Empty class with no fields or methods.
 */
package com.torritor.sy.sdk.core.plugin.am;

public class SyAmProtocol {
}
