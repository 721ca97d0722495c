package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the Ping++ payment SDK (com.pingplusplus.android): billing, which answers unpaid.
 * createPayment starts {@link PaymentActivity} for {@link #REQUEST_CODE_PAYMENT}; that screen
 * returns RESULT_OK with the extra "pay_result" = "cancel". Only a test's own call to
 * {@link #setNextResult(String)} makes the next payment answer otherwise ("success" or "fail");
 * app code never calls it.
 */
public class Pingpp {

    /** The request code the payment screen is started with. */
    public static final int REQUEST_CODE_PAYMENT = 0xF1;

    private static String nextResult;

    private Pingpp() {
    }

    /** Starts the payment screen for the charge (the charge JSON the server made). */
    public static void createPayment(Activity activity, String charge) {
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra(PaymentActivity.EXTRA_CHARGE, charge);
        activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }

    /**
     * For tests only: the pay_result ("success", "fail" or "cancel") of the next payment; it is
     * used once, then payments answer "cancel" again.
     */
    public static synchronized void setNextResult(String result) {
        if (!"success".equals(result) && !"fail".equals(result) && !"cancel".equals(result)) {
            throw new IllegalArgumentException("pay_result must be success, fail or cancel: " + result);
        }
        nextResult = result;
    }

    /** The result of this payment: the one a test set, else "cancel". Resets it. */
    static synchronized String takeNextResult() {
        String result = nextResult == null ? "cancel" : nextResult;
        nextResult = null;
        return result;
    }
}
