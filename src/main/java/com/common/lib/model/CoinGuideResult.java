package com.common.lib.model;

/**
 * Reply of PlatformCoin/coinGuidePop: the dialog's text, in the same shape as the confirm reply.
 */
public class CoinGuideResult extends CoinConfirmResult {
}
