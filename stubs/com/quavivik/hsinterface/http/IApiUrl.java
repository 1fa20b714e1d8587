// Stand-in for the maker's hsinterface library (not available): com.quavivik.hsinterface.http.IApiUrl.
package com.quavivik.hsinterface.http;

public interface IApiUrl {

    /**
     * The base URL of the service of that type for the current environment, or null.
     */
    String getApiUrl(String type);
}
