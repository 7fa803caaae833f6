/*
 * Serializable holder for an app-update response. It stores raw integer flags and turns them into
 * booleans through isForce and isLatest.
 */
package com.bravarex.glass.lib_basemodel.model.module_account.response;

import java.io.Serializable;

public class AppUpdateInfoBean implements Serializable {
    int isLatest;
    String version;
    String content;
    String address;
    String installAddress;
    int force;

    /**
     * Returns the raw code; the boolean isLatest() method interprets it.
     */
    public int getIsLatest() {
        return isLatest;
    }

    public void setIsLatest(int isLatest) {
        this.isLatest = isLatest;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getInstallAddress() {
        return installAddress;
    }

    public void setInstallAddress(String installAddress) {
        this.installAddress = installAddress;
    }

    public int getForce() {
        return force;
    }

    public void setForce(int force) {
        this.force = force;
    }

    /**
     * Only a value of 1 counts as a forced update; 0 or any other value does not.
     */
    public boolean isForce(){
        return force==1;
    }

    /**
     * Only the code 2 counts as already up to date, so a value of 1 returns false.
     */
    public boolean isLatest(){
        return isLatest==2;
    }
}
