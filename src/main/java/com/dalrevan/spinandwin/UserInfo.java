/*
 * Plain record mapped to and from each Users entry in the database. The ad and quote counters and
 * the amount are kept as strings, while coinsEarned is a long.
 */
package com.dalrevan.spinandwin;

public class UserInfo {
    public String userId;
    public String userName;
    public String userEmail;
    public String adsViewed;
    public String adsWatched;
    public String quotesRead;
    public String amount;
    public long coinsEarned;

    /**
     * Firebase's getValue uses this no-argument constructor to build an instance before it fills
     * the fields.
     */
    public UserInfo() {

    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public void setAdsViewed(String adsViewed) {
        this.adsViewed = adsViewed;
    }

    public void setAdsWatched(String adsWatched) {
        this.adsWatched = adsWatched;
    }

    public void setQuotesRead(String quotesRead) {
        this.quotesRead = quotesRead;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public long getCoinsEarned() {
        return coinsEarned;
    }

    public void setCoinsEarned(long coinsEarned) {
        this.coinsEarned = coinsEarned;
    }
}
