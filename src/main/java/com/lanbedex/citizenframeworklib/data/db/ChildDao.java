/*
 * Holds one eagerly built DAO for Child rows, reached through getInstance; the constructor is
 * private.
 */
package com.lanbedex.citizenframeworklib.data.db;

/**
 * Data access for {@link Child} rows.
 */
public class ChildDao extends DetailsDao<Child> {

    private static final ChildDao INSTANCE = new ChildDao();

    public static ChildDao getInstance() {
        return INSTANCE;
    }

    private ChildDao() {
        super(Child.class);
    }
}
