package com.cyvanix.digital.Bean;

/**
 * Prepay answer of a LianLian bank-card payment: the URL handed to SecurePayService.
 */
public class BankPayBean {
    private String gateway_url;

    public String getGateway_url() {
        return gateway_url;
    }

    public void setGateway_url(String gateway_url) {
        this.gateway_url = gateway_url;
    }
}
