package com.lanbedex.dm.framework.cardactions;

import android.view.View;

/**
 * A button of a dashboard card: a title with either an action type and target, carried out by the
 * ActionHandler, or a click listener of its own.
 */
public class Action {
    private final String title;
    private final String type;
    private final String target;
    private final View.OnClickListener listener;

    public Action(String title, String type, String target) {
        this.title = title;
        this.type = type;
        this.target = target;
        this.listener = null;
    }

    public Action(String title, View.OnClickListener listener) {
        this.title = title;
        this.type = null;
        this.target = null;
        this.listener = listener;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getTarget() {
        return target;
    }

    public View.OnClickListener getListener() {
        return listener;
    }
}
