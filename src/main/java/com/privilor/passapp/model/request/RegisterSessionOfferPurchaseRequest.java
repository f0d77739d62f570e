/*
 * Mutable holder for a purchase payload. It carries a payment-provider flag, an integer amount,
 * provider token strings, and a companion count plus companion names, all set through setters and
 * read back through getters.
 */
package com.privilor.passapp.model.request;

import java.util.ArrayList;

/**
 {
 isPayPal:Boolean
 amount:Integer
 paymentMethodNonce:String
 stripeToken:String
 stripeCustomer:String
 companions:Integer
 companionsNames: String[]
 }
 **/

public class RegisterSessionOfferPurchaseRequest {

    private boolean isPayPal;
    private int amount;
    private String paymentMethodNonce;
    private String stripeToken;
    private String stripeCustomer;
    /**
     * The companion count and the names list are separate fields, and nothing here keeps the count
     * equal to the list size.
     */
    private int companions;
    private ArrayList<String> companionsNames;

    /**
     * The getter is named getIsPayPal rather than isPayPal, so JavaBeans-style tooling sees the
     * property as isPayPal.
     */
    public boolean getIsPayPal() {
        return isPayPal;
    }

    public void setIsPayPal(boolean isPayPal) {
        this.isPayPal = isPayPal;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getPaymentMethodNonce() {
        return paymentMethodNonce;
    }

    public void setPaymentMethodNonce(String paymentMethodNonce) {
        this.paymentMethodNonce = paymentMethodNonce;
    }

    public String getStripeToken() {
        return stripeToken;
    }

    public void setStripeToken(String stripeToken) {
        this.stripeToken = stripeToken;
    }

    public String getStripeCustomer() {
        return stripeCustomer;
    }

    public void setStripeCustomer(String stripeCustomer) {
        this.stripeCustomer = stripeCustomer;
    }

    public int getCompanions() {
        return companions;
    }

    public void setCompanions(int companions) {
        this.companions = companions;
    }

    public ArrayList<String> getCompanionsNames() {
        return companionsNames;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show up in this
     * request.
     */
    public void setCompanionsNames(ArrayList<String> companionsNames) {
        this.companionsNames = companionsNames;
    }
}
