/*
 * Sends a payment to Adjust as a revenue event under the given token, tagged with the order id.
 */
package com.common.lib.config;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.common.lib.util.Logger;

public class AdjustReporter {

    public static void payReport(String money, String currency, String adjustToken, String orderId) {

        Logger.log("money  --->  " + money);
        // A null or non-numeric money throws here, before any event is built or tracked.
        Logger.log("Double  money  --->  " + Double.valueOf(money));
        Logger.log("adjustoken  --->  " + adjustToken);
        Logger.log("orderId  --->  " + orderId);
        AdjustEvent adjustEvent = new AdjustEvent(adjustToken);
        adjustEvent.setRevenue(Double.valueOf(money), currency);
        adjustEvent.addCallbackParameter("order_sn", orderId);
        Adjust.trackEvent(adjustEvent);


    }
}
