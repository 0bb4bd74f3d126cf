/*
 * Carries one version string from a reply, exposed by a getter.
 */
package com.zennorel.tofoz.Model;

public class AppUpdateModel {
    private String version;

    public String getVersion() {
        return version;
    }
}
