/*
 * Stand-in for this project: replaces an outside payment SDK for the recharge page (A3Activity).
 * There is no payment service here and no real payment is made: the default backend answers every
 * payment unpaid. Only test code may replace `backend`.
 */
package com.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class PayClient {
    public interface Backend {
        boolean pay(String orderId, double money);
    }

    public interface PayListener {
        void onPayResult(boolean paid, String orderId);
    }

    // stand-in: there is no payment service here; every payment answers unpaid
    public static Backend backend = new Backend() {
        public boolean pay(String orderId, double money) {
            return false;
        }
    };

    public static void pay(Activity activity, final String orderId, final double money, final PayListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPayResult(backend.pay(orderId, money), orderId);
            }
        });
    }
}
