/*
 * Static helpers that turn platform pay parameters and login values into the authorize string, the
 * extend map and the OrderInfo, mapping null strings to empty text. buildOrderInfo gets count,
 * amount and unit price from the product number and a fee in fen, through parseIntOrDefault and
 * fenToYuan.
 */
package com.lanneza.third.fx.lianyun;

import com.torritor.fx.sdk.core.entity.PlatformPayParams;
import com.quicksdk.entity.OrderInfo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;

final class QuickSdkParamHelper {
    static final String AUTHORIZE_SEPARATOR = "__sr__";

    private QuickSdkParamHelper() {
    }

    /**
     * Null parts become empty, so ("a", null, "1.0") gives "a__sr____sr__1.0".
     */
    static String buildAuthorizeCode(String channel, String token, String gameVersion) {
        return safe(channel) + AUTHORIZE_SEPARATOR + safe(token) + AUTHORIZE_SEPARATOR + safe(gameVersion);
    }

    static HashMap<String, String> buildPayOrderExtendParams(String quickUserId, String tradeNo) {
        HashMap<String, String> extendParams = new HashMap<String, String>();
        extendParams.put("username", safe(quickUserId));
        extendParams.put("quantifier", safe(tradeNo));
        return extendParams;
    }

    static OrderInfo buildOrderInfo(PlatformPayParams payParams, String roleId, String tradeNo) {
        // A product number that is missing, non-numeric, zero or negative becomes 1, so the price
        // division below always divides by at least 1.
        int count = Math.max(1, parseIntOrDefault(payParams.getProductNumber(), 1));
        double money = fenToYuan(payParams.getTotalFee());
        // The unit price is not rounded: 1999 fen for 3 items gives amount 19.99 and price about
        // 6.6633.
        double price = money / count;

        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setCpOrderID(safe(payParams.getCpTradeNo()));
        orderInfo.setGoodsID(safe(payParams.getProductId()));
        orderInfo.setGoodsName(safe(payParams.getProduct()));
        orderInfo.setGoodsDesc(safe(payParams.getBody()));
        orderInfo.setCount(count);
        orderInfo.setAmount(money);
        orderInfo.setPrice(price);
        orderInfo.setCallbackUrl(safe(payParams.getNotifyUrl()));
        // The CP trade number fills both the order id and the extras params; the role id goes into
        // the external params.
        orderInfo.setExtrasParams(safe(payParams.getCpTradeNo()));
        orderInfo.setQuantifier(safe(tradeNo));
        orderInfo.setExternalParams(safe(roleId));
        return orderInfo;
    }

    static String valueOrDefault(String value, String fallback) {
        String safeValue = safe(value);
        // A non-empty value is returned as given. An empty or null value falls back, with a null
        // fallback becoming empty text.
        return safeValue.length() == 0 ? safe(fallback) : value;
    }

    static int parseIntOrDefault(String value, int defaultValue) {
        try {
            // Null becomes empty text, which fails to parse. That case, like any other parse
            // failure, returns defaultValue.
            return Integer.parseInt(safe(value));
        } catch (Exception ignored) {
            return defaultValue;
        }
    }

    /**
     * Divides the fen amount by 100 to two decimals with HALF_UP, so 150 gives 1.5 and -5 gives
     * -0.05; null gives 0.
     */
    static double fenToYuan(Integer fen) {
        if (fen == null) {
            return 0D;
        }
        try {
            return BigDecimal.valueOf(fen.intValue())
                    .divide(new BigDecimal("100"), 2, RoundingMode.HALF_UP)
                    .doubleValue();
        } catch (Exception ignored) {
            return 0D;
        }
    }

    static String safe(String value) {
        return value == null ? "" : value;
    }
}
