// Stand-in for the outside billing service that the transsion IAP Trader pays through (no
// registry here serves it). It never grants a purchase: every payment answers unpaid, unless a
// test's own call to setAnswerPaid(true) makes it answer paid.
package com.transsion.billing;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public final class BillingService {
    /** Intent extra of a purchase result: the order id. */
    public static final String EXTRA_ORDER_ID = "order_id";

    private static boolean connected;
    private static boolean answerPaid;
    /** Orders answered paid and not yet consumed. */
    private static final Set<String> paidOrders = new LinkedHashSet<>();

    private BillingService() {
    }

    /** Only tests call this. */
    public static synchronized void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    public static synchronized void connect(Context context) {
        connected = context != null;
    }

    public static synchronized boolean isConnected() {
        return connected;
    }

    /** The new order id when paid; null when unpaid. */
    public static synchronized String pay(String productId, String accountId) {
        if (!answerPaid) {
            return null;
        }
        String orderId = UUID.randomUUID().toString();
        paidOrders.add(orderId);
        return orderId;
    }

    public static synchronized boolean isPaid(String orderId) {
        return paidOrders.contains(orderId);
    }

    /** Consumes a paid order; false when the order was not paid (or already consumed). */
    public static synchronized boolean consume(String orderId) {
        return paidOrders.remove(orderId);
    }

    /** Paid orders not yet consumed. */
    public static synchronized List<String> ownedOrders() {
        return new ArrayList<>(paidOrders);
    }
}
