// Stand-in for Google Mobile Ads (an ad service, not rebuilt here): the reward, which the app does not read.
package com.google.android.gms.ads.reward;

/**
 * Empty, unlike the real item with its type and amount.
 */
public interface RewardItem {
}
