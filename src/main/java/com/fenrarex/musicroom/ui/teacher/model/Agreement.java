/*
 * Plain holder for one user agreement's id and name; both are strings that stay null until set,
 * and nothing here checks them.
 */
package com.fenrarex.musicroom.ui.teacher.model;

/**
 * 用户协议的 Model 类：协议ID与名称
 */
public class Agreement {

    private String agreementId; // 协议ID
    private String agreementName; // 协议名称

    public String getAgreementId() {
        return agreementId;
    }

    public String getAgreementName() {
        return agreementName;
    }

    public void setAgreementId(String agreementId) {
        this.agreementId = agreementId;
    }

    public void setAgreementName(String agreementName) {
        this.agreementName = agreementName;
    }
}
