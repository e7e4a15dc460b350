/*
 * Holds no fields or methods, so instances carry no data.
 */
package com.torritor.sy.sdk.core.fun.pay;

public class PayInfo {
}
