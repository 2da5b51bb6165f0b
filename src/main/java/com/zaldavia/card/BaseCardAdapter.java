package com.zaldavia.card;

import android.view.View;

/**
 * Data of a {@link SwipeCardsView}: each card is inflated from {@link #getCardLayoutId()} and
 * bound to its position.
 */
public abstract class BaseCardAdapter {

    private SwipeCardsView cardsView;

    public abstract int getCount();

    public abstract int getCardLayoutId();

    public abstract void onBindData(int position, View cardView);

    /** How many cards show stacked at once. */
    public int getVisibleCardCount() {
        return 3;
    }

    /** Rebinds the shown cards from the current data. */
    public void notifyDataSetChanged() {
        if (cardsView != null) {
            cardsView.refresh();
        }
    }

    void attach(SwipeCardsView view) {
        cardsView = view;
    }
}
