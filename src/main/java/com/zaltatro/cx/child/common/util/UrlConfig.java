/*
 * Builds the app's API base URL and the URLs of its document and share pages. Most getters choose
 * a development or production host from Logger.isDebug(). Id-based getters append the id to a
 * query or fragment prefix. The API base can be overridden by the child.api.base_url system
 * property.
 */
package com.zaltatro.cx.child.common.util;

import com.priretro.cx.common.log.Logger;

/**
 * Url Config
 */

public class UrlConfig {
    /**
     * 接口地址
     */
    public static String getApiBaseUrl() {
        // A base URL given as a system property (e.g. a stand-in server in tests) comes first.
        String baseUrl = System.getProperty("child.api.base_url");
        // An empty property counts as unset and falls through to the debug/release choice.
        if (baseUrl != null && !baseUrl.isEmpty()) {
            return baseUrl;
        }
        if (Logger.isDebug()) {
            // Both built-in bases end in /app/; an override replaces the whole value.
            return "http://prepro.service.example/app/";
        } else {
            return "https://api.service.example/app/";
        }
    }

    /**
     * The three document links are the same in every build type.
     */
    public static String getServiceAgreementUrl() {
        return "http://www.portal.example/story/document/Service_agreement.html";
    }

    public static String getPrivacyPolicyUrl() {
        return "http://www.portal.example/story/document/Privacy_policy.html";
    }

    public static String getServiceRulesUrl() {
        return "http://www.portal.example/story/document/Service_rules.html";
    }

    /**
     * The id is appended as-is after id=, e.g. songId 42 in a release build gives the share path
     * ending in songshare.php?id=42.
     */
    public static String getSongShareUrl(long songId) {
        String songShareUrl;
        if (Logger.isDebug()) {
            songShareUrl = "http://www.portal.example/haitu/develop/songshare.php?id=";
        } else {
            songShareUrl = "http://www.portal.example/haitu/share/songshare.php?id=";
        }
        return songShareUrl + songId;
    }

    public static String getAlbumShareUrl(long albumCoverId) {
        String albumShareUrl;
        if (Logger.isDebug()) {
            albumShareUrl = "http://www.portal.example/haitu/develop/albumshare.php?id=";
        } else {
            albumShareUrl = "http://www.portal.example/haitu/share/albumshare.php?id=";
        }
        return albumShareUrl + albumCoverId;
    }

    /**
     * This getter uses one host for every build type and appends the hash without encoding, so the
     * hash must already be URL-safe.
     */
    public static String getSongRedirectUrl(String songHash) {
        String songRedirectUrl = "http://cx.test.example/kid/v1/web/share/redirect/song?h=";
        return songRedirectUrl + songHash;
    }

    public static String getAlbumDetailUrl(long albumCoverId) {
        String albumDetailUrl;
        if (Logger.isDebug()) {
            albumDetailUrl = "http://www.portal.example/haitu/develop/albumdetail.php?id=";
        } else {
            albumDetailUrl = "http://www.portal.example/haitu/share/albumdetail.php?id=";
        }
        return albumDetailUrl + albumCoverId;
    }

    /**
     * The id sits after the # fragment, which browsers do not send to the server, so the page's
     * own scripts read it. getSingUrl and getDraftUrl follow the same pattern.
     */
    public static String getWorkUrl(long workId) {
        String workUrl;
        if (Logger.isDebug()) {//prepro
            workUrl = "https://prepro.service.example/touch/#/work?id=";
        } else {
            workUrl = "https://ai.service.example/touch/#/work?id=";
        }
        return workUrl + workId;
    }

    public static String getSingUrl(long workId) {
        String singUrl;
        if (Logger.isDebug()) {
            singUrl = "https://prepro.service.example/touch/#/sing?id=";
        } else {
            singUrl = "https://ai.service.example/touch/#/sing?id=";
        }
        return singUrl + workId;
    }

    public static String getDraftUrl(long workId) {
        String draftUrl;
        if (Logger.isDebug()) {
            draftUrl = "https://prepro.service.example/touch/#/draft?id=";
        } else {
            draftUrl = "https://ai.service.example/touch/#/draft?id=";
        }
        return draftUrl + workId;
    }
}
