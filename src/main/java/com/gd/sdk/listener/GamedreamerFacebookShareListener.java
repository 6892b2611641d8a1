/*
 * Callback with one method that reports a successful Facebook share.
 */
package com.gd.sdk.listener;

public interface GamedreamerFacebookShareListener {
    public void onFacebookShareSuccess();
}
