/*
 * Holds the /app/user/get reply as two nested beans that callers read through getters only. No
 * setters are declared, so the values come from whatever builds the object from the reply.
 */
package com.priretro.cx.child.main.model;

/**
 * Result of /app/user/get: the profile and the counters shown on the "Me" tab.
 */
public class UserDetailInfo {

    /**
     * Either part is null if it was never filled in.
     */
    private UserInfoBean userInfo;
    private StatInfoBean statInfo;

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public StatInfoBean getStatInfo() {
        return statInfo;
    }

    /**
     * Profile fields. birthday stays a string in the format noted and is not parsed here.
     */
    public static class UserInfoBean {
        private String nickname;
        private String userIco;
        private int gender;//1 男 2 女
        private int userType;//1 达咖
        private int isAuth;//1 已实名
        private int level;
        private String briefIntr;
        private String birthday;//yyyy-MM-dd HH:mm:ss

        public String getNickname() {
            return nickname;
        }

        public String getUserIco() {
            return userIco;
        }

        public int getGender() {
            return gender;
        }

        public int getUserType() {
            return userType;
        }

        public int getIsAuth() {
            return isAuth;
        }

        public int getLevel() {
            return level;
        }

        public String getBriefIntr() {
            return briefIntr;
        }

        public String getBirthday() {
            return birthday;
        }
    }

    /**
     * Counters for the Me tab. An int field that is never set reads as 0.
     */
    public static class StatInfoBean {
        private int receiveCommentNum;
        private int receiveFavourNum;
        private int fansNum;
        private int followNum;

        public int getReceiveCommentNum() {
            return receiveCommentNum;
        }

        public int getReceiveFavourNum() {
            return receiveFavourNum;
        }

        public int getFansNum() {
            return fansNum;
        }

        public int getFollowNum() {
            return followNum;
        }
    }
}
