/*
 * Pairs the callbacks of the collection detail screen with the one request it can make. The screen
 * asks for a collection by id and gets back either the detail response or a no-connection notice.
 */
package com.privilor.passapp.ui.view.navigation.home.discover;

import com.privilor.passapp.model.response.GetCollectionDetailResponse;
import com.privilor.passapp.ui.base.DetailBaseViewContract;

public interface CollectionContract {

    interface View extends DetailBaseViewContract {

        void loadCollectionDetail(GetCollectionDetailResponse collectionDetailResponse);

        void showNoConnection();
    }

    interface UserActionsListener {

        void getCollectionDetail(String collectionId);
    }
}
