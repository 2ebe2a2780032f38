/*
 * Event object that carries one bank card id through its constructor.
 */
package com.cyvanix.digital.Event;

public class DeleteBankCardEvent {
    public DeleteBankCardEvent(String bankId) {
        this.bankId = bankId;
    }

    public String getBankId() {
        // Null becomes an empty string.
        return bankId == null ? "" : bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    private String bankId;
}
