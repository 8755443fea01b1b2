package com.unity3d.player.events;

/**
 * The result of a purchase or a reward, by product id (PaymentIds).
 */
public class PaymentEvent {
    public boolean isSuccess;
    public String paymentID;

    public PaymentEvent(boolean isSuccess, String paymentID) {
        // A failure still carries its id, so failed products can be told apart.
        this.isSuccess = isSuccess;
        this.paymentID = paymentID;
    }
}
