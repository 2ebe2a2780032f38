// Stand-in for the CA / face identity SDK (com.alderel.util.CertBean): one stored certificate as
// listed to the page (serialised by its field names).
package com.alderel.util;

public class CertBean {

    private String containerId;
    private String signCert;
    private String encryptCert;
    private String userInfo;

    public void setContainerId(String containerId) {
        this.containerId = containerId;
    }

    public void setSignCert(String signCert) {
        this.signCert = signCert;
    }

    public void setEncryptCert(String encryptCert) {
        this.encryptCert = encryptCert;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }
}
