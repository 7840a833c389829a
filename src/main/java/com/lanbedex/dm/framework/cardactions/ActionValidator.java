package com.lanbedex.dm.framework.cardactions;

/**
 * Tells whether the app accepts a card action type.
 */
public interface ActionValidator {

    boolean isValid(String actionType);
}
