/*
 * Plain data holder for an agreement's numeric id and its name. The public fields have getters and
 * setters that do no validation.
 */
package com.fenrarex.musicroom.model;

public class Agreement {

  public long agreementId;

  public String agreementName;

  public long getAgreementId() {

    return agreementId;
  }

  public String getAgreementName() {

    return agreementName;
  }

  public void setAgreementId(final long agreementId) {

    this.agreementId = agreementId;
  }

  public void setAgreementName(final String agreementName) {

    this.agreementName = agreementName;
  }
}
