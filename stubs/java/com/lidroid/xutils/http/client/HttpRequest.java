/* Stand-in for xUtils' HttpRequest: the request methods. */
package com.lidroid.xutils.http.client;

public class HttpRequest {
    public enum HttpMethod {
        GET
    }
}
