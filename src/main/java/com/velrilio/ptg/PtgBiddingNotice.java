/*
 * Reports the host's bidding outcome back to an SDK ad. receiveBidResult parses the second price
 * string. On a win it calls notifyBidWin with that price and a value read from auctionInfo. On a
 * loss it calls notifyBidLoss with a reason built from the same price, with the auctionInfo
 * entries copied in as string extras.
 */
package com.velrilio.ptg;

import android.text.TextUtils;

import com.ptg.adsdk.lib.interf.PtgAd;
import com.ptg.adsdk.lib.model.AdBidLossReason;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class PtgBiddingNotice {

    public static void receiveBidResult(PtgAd bidAd, boolean isWin, String secondPrice, Map<String, Object> auctionInfo) {
        PtgLogUtils.d("receiveBidResult，win：" + isWin + " price:" + secondPrice);
        if (bidAd != null) {
            try {
                double price = 0;
                // A null, empty or unparsable price leaves price at 0; for example "12.5" gives
                // 12.5, while "abc" gives 0 and a log line.
                if (!TextUtils.isEmpty(secondPrice)) {
                    try {
                        price = Double.parseDouble(secondPrice);
                    } catch (Exception ex) {
                        PtgLogUtils.d("castBiddingInfo ecpm parse error");
                    }
                }
                // Any exception from the SDK notify calls is caught and dropped, so a failed
                // notice never reaches the adapter that called it.
                if (isWin) {
                    bidAd.notifyBidWin(price, PtgBiddingNotice.buildSecondPrice(auctionInfo));
                } else {
                    bidAd.notifyBidLoss(PtgBiddingNotice.buildBidLossReason(price, auctionInfo));
                }
            } catch (Exception ex) {
            }
        }
    }

    private static AdBidLossReason buildBidLossReason(double secondPrice, Map<String, Object> auctionInfo) {
        AdBidLossReason reason = new AdBidLossReason();
        // The loss code and winner id are fixed values; only the win price and the extras vary
        // with the auction.
        reason.setLossCode("1005");
        reason.setWinAdnId("-1");
        reason.setWinPrice(secondPrice);
        reason.setExtraParams(buildExtraParams(auctionInfo));
        return reason;
    }

    /**
     * Returns an empty map when auctionInfo is null; otherwise all eight keys are present, and a
     * Double 3.5 under winner_ecpm, for example, becomes "3.5".
     */
    private static Map<String, String> buildExtraParams(Map<String, Object> auctionInfo) {
        Map<String, String> params = new HashMap<>();
        if (auctionInfo != null) {
            try {
                // Each value is converted to its String form; a missing value is stored as null.
                params.put("winner_ecpm", Objects.toString(auctionInfo.get("winner_ecpm"), null));
                params.put("winner_channel", Objects.toString(auctionInfo.get("winner_channel"), null));
                params.put("loser_ecpm", Objects.toString(auctionInfo.get("loser_ecpm"), null));
                params.put("loser_channel", Objects.toString(auctionInfo.get("loser_channel"), null));
                params.put("bidding_ecpm", Objects.toString(auctionInfo.get("bidding_ecpm"), null));
                params.put("bidding_channel", Objects.toString(auctionInfo.get("bidding_channel"), null));
                params.put("waterfall_ecpm", Objects.toString(auctionInfo.get("waterfall_ecpm"), null));
                params.put("waterfall_channel", Objects.toString(auctionInfo.get("waterfall_channel"), null));
            } catch (Exception ex) {
            }
        }
        return params;
    }

    private static double buildSecondPrice(Map<String, Object> auctionInfo) {
        double secondPrice = 0;
        if (auctionInfo != null) {
            // Only a Double value counts: a Double 8.0 yields 8.0, while an Integer 8, a String
            // "8" or a missing key yields 0.
            Object object = auctionInfo.get("bidding_ecpm");
            if (object instanceof Double) {
                try {
                    secondPrice = (double) object;
                } catch (Exception ex) {
                    PtgLogUtils.d("secondPrice ecpm parse error");
                }
            }
        }
        return secondPrice;
    }
}
