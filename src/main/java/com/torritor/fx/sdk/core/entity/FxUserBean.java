/*
 * One process-wide instance holds the flags for init, user-info setup, entering the game, the
 * pay-environment query and the new API version, plus the user id and extra info. Everything
 * starts as false or null. setInitUserInfo, setQueryPayEnv and setFxNewVersion return this, so
 * they chain, as in getInstance().setInitUserInfo(true).setFxNewVersion(false). The other setters
 * return void.
 */
package com.torritor.fx.sdk.core.entity;

/**
 * The state of the current player in the SDK: what has been initialised and who is logged in.
 */
public class FxUserBean {

    /**
     * Created eagerly and never replaced, so its state lasts for the life of the process unless
     * the setters change it.
     */
    private static final FxUserBean INSTANCE = new FxUserBean();

    private boolean isInit;
    private boolean isInitUserInfo;
    private boolean isEnterGame;
    private boolean isQueryPayEnv;
    private boolean isFxNewVersion;
    private String fxUserId;
    private String extInfo;

    public static FxUserBean getInstance() {
        return INSTANCE;
    }

    public boolean isInit() {
        return isInit;
    }

    public void setIsInit(boolean isInit) {
        this.isInit = isInit;
    }

    public boolean isInitUserInfo() {
        return isInitUserInfo;
    }

    public FxUserBean setInitUserInfo(boolean initUserInfo) {
        isInitUserInfo = initUserInfo;
        return this;
    }

    public boolean isEnterGame() {
        return isEnterGame;
    }

    public void setEnterGame(boolean enterGame) {
        isEnterGame = enterGame;
    }

    public boolean isQueryPayEnv() {
        return isQueryPayEnv;
    }

    public FxUserBean setQueryPayEnv(boolean queryPayEnv) {
        isQueryPayEnv = queryPayEnv;
        return this;
    }

    public boolean isFxNewVersion() {
        return isFxNewVersion;
    }

    public FxUserBean setFxNewVersion(boolean fxNewVersion) {
        isFxNewVersion = fxNewVersion;
        return this;
    }

    public String getFxUserId() {
        return fxUserId;
    }

    public void setFxUserId(String fxUserId) {
        this.fxUserId = fxUserId;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }
}
