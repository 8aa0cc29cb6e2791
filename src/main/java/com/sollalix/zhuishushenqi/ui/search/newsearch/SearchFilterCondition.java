/*
 * One selectable filter entry with a fixed name and a changeable state; SearchMainActivity marks
 * SELECTED rows with a check and disables CANNOTSELECTED ones.
 */
package com.sollalix.zhuishushenqi.ui.search.newsearch;

/** One entry of a search filter column and whether it is chosen, free or blocked by the cap. */
public class SearchFilterCondition {
    public enum State {
        SELECTED, CANSELECTED, CANNOTSELECTED
    }

    private State state;
    private final String name;

    public SearchFilterCondition(State state, String name) {
        this.state = state;
        this.name = name;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    public String getName() {
        return name;
    }
}
