/*
 * Inherits the whole request form and changes only the mode string stored with each request.
 */
package com.dalrevan.spinandwin;

// PayPal's request form, sent with mode Paytm.
public class Paytm extends Paypal {

    @Override
    String paymentMode() {
        return "Paytm";
    }
}
