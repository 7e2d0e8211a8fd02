package com.dormelor.sdk.library;

import com.dormelor.sdk.event.http.databean.AdBean;

public class AdBeanFiller {

    /**
     * The ad's ids on the reporting side: slot = ad id, placement = third-party ad id, channel =
     * third-party app id; the request id stands as order id until the caller sets the real one.
     */
    public static void fill(AdBean bean, String requestId, String channelId, String slotId, String placementId) {
        bean.setAdId(slotId);
        bean.setThAdsId(placementId);
        bean.setThAppId(channelId);
        bean.setOrderId(requestId);
    }
}
