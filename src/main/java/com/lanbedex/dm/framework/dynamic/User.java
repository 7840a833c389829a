package com.lanbedex.dm.framework.dynamic;

import com.lanbedex.dm.framework.db.relatables.DynamicScreenItemRelatable;

/**
 * The signed-in user as the owner of user dynamic list items, keyed by auth name.
 */
public class User implements DynamicScreenItemRelatable {

    private final String authName;

    public User(String authName) {
        this.authName = authName;
    }

    @Override
    public RELATABLE_TYPE getRelatableType() {
        return RELATABLE_TYPE.USER;
    }

    @Override
    public String getRelatableID() {
        return authName;
    }
}
