/*
 * Appends platform, os and version query parameters to a base URL: base "u" with "a", "b", "c"
 * gives "u?platform=a&os=b&version=c".
 */
package com.fenvetro.dxmarket.client.account.session;

/**
 * Builds URL to connect
 */
public class UrlBuilder {

    public static String buildUrl(String baseUrl, String platform, String osName, String osVersion) {
        return baseUrl + "?" + "platform" + '=' + platform + '&' + "os" + '=' + osName + '&' + "version" + '=' + osVersion;
    }
}
