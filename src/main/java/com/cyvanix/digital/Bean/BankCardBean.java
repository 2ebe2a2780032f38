package com.cyvanix.digital.Bean;

import java.io.Serializable;
import java.util.List;

/**
 * A bound bank card. Serializable because it is passed as the "cardInfo" and selected-card extras.
 */
public class BankCardBean implements Serializable {
    private String id;
    private String bankName;
    private String bankNo;
    private String userPhone;
    /**
     * Contract number of the signed pay agreement; empty while unsigned.
     */
    private String contractNo;
    /**
     * 1 marks the default card.
     */
    private int isDefault;
    private List<ProtocolChannelListBean> protocolChannelList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankNo() {
        return bankNo;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getContractNo() {
        return contractNo;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public List<ProtocolChannelListBean> getProtocolChannelList() {
        return protocolChannelList;
    }

    public void setProtocolChannelList(List<ProtocolChannelListBean> protocolChannelList) {
        this.protocolChannelList = protocolChannelList;
    }

    /**
     * A pay channel of the card ("LianLianPay" or "BaoFoo") and its contract number, empty while
     * unsigned.
     */
    public static class ProtocolChannelListBean implements Serializable {
        private String channel;
        private String contractNo;

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public String getContractNo() {
            return contractNo;
        }

        public void setContractNo(String contractNo) {
            this.contractNo = contractNo;
        }
    }
}
