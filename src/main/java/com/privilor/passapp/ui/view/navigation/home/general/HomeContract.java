/*
 * Declares the contracts between the home screens and their presenter. One listener interface
 * lists the calls a presenter takes, and view interfaces for the general, search-preference,
 * sessions, discover and clubs screens receive its results.
 */
package com.privilor.passapp.ui.view.navigation.home.general;

import com.privilor.passapp.model.response.GetMusicStylesResponse;
import com.privilor.passapp.model.response.GetSearchPreferencesResponse;
import com.privilor.passapp.model.util.Club;
import com.privilor.passapp.model.util.Collection;
import com.privilor.passapp.model.util.Event;
import com.privilor.passapp.model.util.Pagination;
import com.privilor.passapp.ui.base.BaseViewContract;
import com.privilor.passapp.ui.base.DetailBaseViewContract;

import java.util.ArrayList;

public interface HomeContract {
    interface GeneralView extends BaseViewContract {
        void loadSearchPreferences(GetSearchPreferencesResponse getSearchPreferencesResponse);

        void finishSearchPrefsSetting();
    }

    interface UserActionsListener {

        /**
         * The target view is passed with each call rather than held, so one listener can serve
         * different views.
         */
        void getSearchPreferences(BaseViewContract baseView);

        void setSearchPreferences(int maxDistance, ArrayList<String> musicStylesIds);

        void setSearchPreferences(int maxDistance, ArrayList<String> musicStylesIds, boolean finishSearchPrefsSetting);

        void getMusicStyles();

        /**
         * Each list request takes a page number, and the matching view receives a Pagination along
         * with the items.
         */
        void getClubs(int page);

        void getCollections(int page);

        void getSessionsForDates(int page, ArrayList<String> selectedDates);

    }

    interface SearchPreferencesView extends BaseViewContract {
        void loadSearchPreferences(GetSearchPreferencesResponse getSearchPreferencesResponse, boolean finishSearchPrefsSetting);

        void loadMusicStyles(GetMusicStylesResponse getMusicStylesResponse);

        void finishSearchPrefsSetting();
    }

    /**
     * Unlike the other views it extends DetailBaseViewContract; DatePickerAdapter calls
     * selectSessionsDate with the id of the tapped date.
     */
    interface SessionsView extends DetailBaseViewContract {
        void loadSessions(Pagination pagination, ArrayList<Event> sessions);

        void selectSessionsDate(String dateId);

        void showNoConnection();
    }

    interface DiscoverView extends BaseViewContract {
        void loadCollections(Pagination pagination, ArrayList<Collection> collections);

        void showDetail(Collection collection);

        void showNoConnection();
    }

    interface ClubsView extends BaseViewContract {
        void loadClubs(Pagination pagination, ArrayList<Club> clubs);

        /**
         * Clubs open their detail by id, whereas DiscoverView's showDetail receives the whole
         * Collection.
         */
        void showDetail(String clubId);

        void showNoConnection();
    }
}
