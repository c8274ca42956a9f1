/*
 * Stand-in for this project: replaces com.lxj.xpopup.interfaces.OnConfirmListener of the XPopup
 * library, which is not served here.
 */
package com.lxj.xpopup.interfaces;

public interface OnConfirmListener {
    void onConfirm();
}
