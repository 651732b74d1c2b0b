/*
 * Builds API URLs by plain string concatenation of a base URL and a versioned resource path. The
 * Context constructor reads all three parts from string resources. URLs are computed on each call,
 * so a setBaseUrl change shows up in the next getter.
 */
package com.lorririo.coreclasses;

import android.content.Context;

import com.lorririo.R;

public class ApiEndpoints {
    private String baseUrl;
    // Built from a base URL alone, the object keeps the resource paths of settings.xml.
    private String resourcesV2Path = "api/v2/";
    private String resourcesV3Path = "v3/";

    public ApiEndpoints(Context context) {
        this.baseUrl = context.getResources().getString(R.string.BASE_URL_v1);
        this.resourcesV2Path = context.getResources().getString(R.string.API_RESOURCES_v2);
        this.resourcesV3Path = context.getResources().getString(R.string.API_RESOURCES_v3);
    }

    public ApiEndpoints(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getResourcesV2Url() {
        // No separator is inserted: base "root/" plus "api/v2/" gives "root/api/v2/", so the base
        // must end with a slash.
        return baseUrl + resourcesV2Path;
    }
    public String getResourcesV3Url() {
        return baseUrl + resourcesV3Path;
    }

    public String getBaseUrl() {
        return this.baseUrl;
    }

    public String buildV2Url(String endpoint) {
        return this.getResourcesV2Url() + endpoint;
    }

    public String joinPaths(String path1, String path2) {
        return path1 + path2;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }
}
