/*
 * Holds the REST base address, its path segment and their joined form (URL_API is URL_DJI followed
 * by URL_API_DJI), plus a server key hashed once by Myhelper.md5 at class load.
 */
package com.mobile.lancarpayment.helper;

public class Constan {
    public static final String URL_DJI = "https://api-host.example:1188/restapi/";
    public static final String URL_API_DJI = "digital";
    public static final String URL_API = "https://api-host.example:1188/restapi/digital";
    public static String keyServer = Myhelper.md5("KEY_SERVER_PLACEHOLDER");
    public static String deviceTesting = "testingdevice";
}
