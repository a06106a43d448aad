/*
 * Stand-in for card.io's CreditCard: the result of a scan, handed on to DataEntryActivity as an
 * extra.
 */
package io.card.payment;

import java.io.Serializable;

/**
 * Serializable here; card.io's CreditCard is Parcelable and also holds expiry and CVV fields.
 */
public class CreditCard implements Serializable {

    public final String cardNumber;

    public CreditCard(String cardNumber) {
        this.cardNumber = cardNumber;
    }
}
