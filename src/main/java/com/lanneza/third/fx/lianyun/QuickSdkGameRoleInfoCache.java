/*
 * Makes null-free copies of GameRoleInfo records and merges a reported role record with a pay-time
 * one. copyOf copies the 17 string fields and turns nulls into empty text. mergeForPay runs both
 * inputs through copyOf, then chooses field by field with firstNonEmpty, so the report record wins
 * and the pay record only fills its empty fields. All members are static and the constructor is
 * private.
 */
package com.lanneza.third.fx.lianyun;

import com.quicksdk.entity.GameRoleInfo;

final class QuickSdkGameRoleInfoCache {
    private QuickSdkGameRoleInfoCache() {
    }

    /**
     * A null source gives a new record with every field set to empty text. Otherwise each field is
     * copied with null mapped to empty, so the result has no null fields. The role-level getter
     * feeds setGameUserLevel.
     */
    static GameRoleInfo copyOf(GameRoleInfo source) {
        GameRoleInfo target = new GameRoleInfo();
        if (source == null) {
            fillEmptyStrings(target);
            return target;
        }
        target.setServerName(safe(source.getServerName()));
        target.setGameRoleName(safe(source.getGameRoleName()));
        target.setGameRoleID(safe(source.getGameRoleID()));
        target.setGameRoleGender(safe(source.getGameRoleGender()));
        target.setGameRolePower(safe(source.getGameRolePower()));
        target.setGameBalance(safe(source.getGameBalance()));
        target.setVipLevel(safe(source.getVipLevel()));
        target.setGameUserLevel(safe(source.getGameRoleLevel()));
        target.setPartyId(safe(source.getPartyId()));
        target.setPartyName(safe(source.getPartyName()));
        target.setServerID(safe(source.getServerID()));
        target.setRoleCreateTime(safe(source.getRoleCreateTime()));
        target.setProfessionId(safe(source.getProfessionId()));
        target.setProfession(safe(source.getProfession()));
        target.setPartyRoleId(safe(source.getPartyRoleId()));
        target.setPartyRoleName(safe(source.getPartyRoleName()));
        target.setFriendlist(safe(source.getFriendlist()));
        return target;
    }

    /**
     * Each field takes the report value unless it is empty, then the pay value. Report vip "" with
     * pay vip "3" gives "3", and report "5" gives "5". Either input may be null, and neither is
     * modified.
     */
    static GameRoleInfo mergeForPay(GameRoleInfo reportInfo, GameRoleInfo payInfo) {
        GameRoleInfo report = copyOf(reportInfo);
        GameRoleInfo pay = copyOf(payInfo);
        GameRoleInfo merged = new GameRoleInfo();
        merged.setServerName(firstNonEmpty(report.getServerName(), pay.getServerName()));
        merged.setGameRoleName(firstNonEmpty(report.getGameRoleName(), pay.getGameRoleName()));
        merged.setGameRoleID(firstNonEmpty(report.getGameRoleID(), pay.getGameRoleID()));
        merged.setGameRoleGender(firstNonEmpty(report.getGameRoleGender(), pay.getGameRoleGender()));
        merged.setGameRolePower(firstNonEmpty(report.getGameRolePower(), pay.getGameRolePower()));
        merged.setGameBalance(firstNonEmpty(report.getGameBalance(), pay.getGameBalance()));
        merged.setVipLevel(firstNonEmpty(report.getVipLevel(), pay.getVipLevel()));
        merged.setGameUserLevel(firstNonEmpty(report.getGameRoleLevel(), pay.getGameRoleLevel()));
        merged.setPartyId(firstNonEmpty(report.getPartyId(), pay.getPartyId()));
        merged.setPartyName(firstNonEmpty(report.getPartyName(), pay.getPartyName()));
        merged.setServerID(firstNonEmpty(report.getServerID(), pay.getServerID()));
        merged.setRoleCreateTime(firstNonEmpty(report.getRoleCreateTime(), pay.getRoleCreateTime()));
        merged.setProfessionId(firstNonEmpty(report.getProfessionId(), pay.getProfessionId()));
        merged.setProfession(firstNonEmpty(report.getProfession(), pay.getProfession()));
        merged.setPartyRoleId(firstNonEmpty(report.getPartyRoleId(), pay.getPartyRoleId()));
        merged.setPartyRoleName(firstNonEmpty(report.getPartyRoleName(), pay.getPartyRoleName()));
        merged.setFriendlist(firstNonEmpty(report.getFriendlist(), pay.getFriendlist()));
        return merged;
    }

    /**
     * Sets the same 17 fields that copyOf copies, so a null source and a record of all-null fields
     * give the same result.
     */
    private static void fillEmptyStrings(GameRoleInfo info) {
        info.setServerName("");
        info.setGameRoleName("");
        info.setGameRoleID("");
        info.setGameRoleGender("");
        info.setGameRolePower("");
        info.setGameBalance("");
        info.setVipLevel("");
        info.setGameUserLevel("");
        info.setPartyId("");
        info.setPartyName("");
        info.setServerID("");
        info.setRoleCreateTime("");
        info.setProfessionId("");
        info.setProfession("");
        info.setPartyRoleId("");
        info.setPartyRoleName("");
        info.setFriendlist("");
    }

    /**
     * Returns first when it has any characters, otherwise second with null mapped to empty, so the
     * result is never null.
     */
    private static String firstNonEmpty(String first, String second) {
        return isEmpty(first) ? safe(second) : first;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    private static String safe(String value) {
        return value == null ? "" : value;
    }
}
