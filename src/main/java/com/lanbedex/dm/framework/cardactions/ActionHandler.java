package com.lanbedex.dm.framework.cardactions;

import android.view.View;

/**
 * Carries out a card action when its button is tapped.
 */
public interface ActionHandler {

    void handleAction(View view, Action action);
}
