/*
 * One selectable entry in a filter column. Each entry has a mutable selection state, a fixed label
 * and a flag that marks the "all" entry. column builds a whole column with its first entry
 * selected.
 */
package com.sollalix.zhuishushenqi.ui.category;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of a filter column; an "all" entry stands for no filter.
 */
public class FilterCondition {
    /**
     * The chip row draws SELECTED as selected and CANNOTSELECTED faded; CANSELECTED is drawn
     * plainly.
     */
    public enum State { SELECTED, CANSELECTED, CANNOTSELECTED }

    /**
     * The only mutable field; presenters change it when chips are tapped.
     */
    private State state;
    private final String name;
    private final boolean all;

    public FilterCondition(State state, String name, boolean all) {
        this.state = state;
        this.name = name;
        this.all = all;
    }

    /** A column of the labels with the first one selected; with an "all" entry, that first one is it. */
    public static List<FilterCondition> column(boolean withAll, String... labels) {
        List<FilterCondition> list = new ArrayList<>();
        for (int i = 0; i < labels.length; i++) {
            // For example, column(true, "all", "x") gives "all" as SELECTED with isAll true and
            // "x" as CANSELECTED. With withAll false, the first entry is still selected but isAll
            // is false. No labels gives an empty list.
            list.add(new FilterCondition(i == 0 ? State.SELECTED : State.CANSELECTED, labels[i], withAll && i == 0));
        }
        return list;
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

    /**
     * Returns the same label as getName.
     */
    public String getText() {
        return name;
    }

    public boolean isAll() {
        return all;
    }
}
