/*
 * Serializable pair of a ticket id and a token, both strings and null until set.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class PaidLoanFaceVerifyGetTokenEntity implements Serializable{
    private String ticketId;
    /**
     * Stored and returned unchanged; no expiry or format is tracked.
     */
    private String token;

    public String getTicketId() {
        return ticketId;
    }

    public String getToken() {
        return token;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
