// Stand-in for com.jakewharton.rxbinding2.support.v7.widget.RxSearchView (rxbinding2), whose served
// artifact only takes the support-library SearchView: the same call, for the androidx SearchView, handed
// on to the served rxbinding3 (com.jakewharton.rxbinding3.appcompat.RxSearchView).
package com.jakewharton.rxbinding2.support.v7.widget;

import androidx.appcompat.widget.SearchView;

import io.reactivex.Observable;

public final class RxSearchView {

    private RxSearchView() {
    }

    /** The query text on subscribe, then each change of it. */
    public static Observable<CharSequence> queryTextChanges(SearchView view) {
        return com.jakewharton.rxbinding3.appcompat.RxSearchView.queryTextChanges(view);
    }
}
