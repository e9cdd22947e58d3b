/*
 * Holds fixed server addresses, a key value and the app version string as compile-time constants.
 */
package com.jalvano.onebook.tools;

public class PropertiesTools {

    /**
     * These are the https and http forms of the release host, and BASE_URL names a separate host.
     */
    public static final String RELEASE_BASE_URL = "https://reader.example/";
    public static final String RELEASE_BASE_URL_NO = "http://reader.example/";
    public static final String PRIVATE_KEY = "YOUR_PRIVATE_KEY";
    public static final String BASE_URL = "http://staging.reader.example/";

    public static final String VERSON = "1.0.0";
}
