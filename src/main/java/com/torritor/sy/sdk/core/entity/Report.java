package com.torritor.sy.sdk.core.entity;

/**
 * The role events a game reports.
 */
public enum Report {
    SELECT_SERVER_PAGE, CREATE_ROLE_PAGE, CREATE_ROLE, ENTER_GAME, UPGRADE_LEVEL, TUTORIAL_FINISH, LEVEL_FINISH, QUEST_FINISH, OPEN_MALL
}
