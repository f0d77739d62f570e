/*
 * Walkthrough contract; its view adds nothing to the base view contract.
 */
package com.privilor.passapp.ui.view.signin;

import com.privilor.passapp.ui.base.BaseViewContract;

public interface WalkthroughContract {

    interface View extends BaseViewContract {

    }
}
