/*
 * Callback for payment: success with amount, failure, first success.
 */
package com.common.lib.wouldnepithetistener;

public interface PayListener {

        void paysuccess(double amount);//支付成功

        void payerror();//支付失败

        void firstPaySuccess();//首次支付成功
    }
