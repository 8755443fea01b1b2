package com.unity3d.player.events;

/**
 * Asks the billing client to buy a product.
 */
public class BuyProductEvent {
    public String product;

    public BuyProductEvent(String product) {
        // The id is kept as given, such as PaymentIds.VIP; null is included.
        this.product = product;
    }
}
