/*
 * Plain data holder for one payout request, which Paypal.submitPaymentRequest writes under the
 * PaymentRequests node in Firebase. Every value, including counts and amounts, is a string. The
 * public no-argument constructor and the getter/setter pairs let Firebase map it to database
 * fields named after the getters, such as coins_earned and mob_number.
 */
package com.dalrevan.spinandwin;

public class PaymentRequest {
    public String userId;
    public String amount;
    /**
     * Holds the coin balance as text, for example "50000".
     */
    public String coins_earned;
    public String adsViewed;
    public String mode;
    public String user_name;
    public String mob_number;
    public String email_address;

    /**
     * Empty constructor needed by Firebase to build instances when reading.
     */
    public PaymentRequest() {

    }
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getEmail_address() {
        return email_address;
    }

    public void setEmail_address(String email_address) {
        this.email_address = email_address;
    }

    public String getMob_number() {
        return mob_number;
    }

    public void setMob_number(String mob_number) {
        this.mob_number = mob_number;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getCoins_earned() {
        return coins_earned;
    }

    public void setCoins_earned(String coins_earned) {
        this.coins_earned = coins_earned;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAdsViewed() {
        return adsViewed;
    }

    public void setAdsViewed(String adsViewed) {
        this.adsViewed = adsViewed;
    }
}
