package com.alrarix.models.exceptions;

/** The server refused a pin code or prepaid card; the code tells why (CARD_NOT_FOUND, PROMOTION_LOT_EXPIRED...). */
public class RedeemPrepaidCardException extends Exception {
    private final String code;

    public RedeemPrepaidCardException(String code) {
        super(code);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
