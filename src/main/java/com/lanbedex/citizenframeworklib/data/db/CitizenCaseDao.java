/*
 * One shared DAO for CitizenCase rows, built when the class loads and reached only through
 * getInstance.
 */
package com.lanbedex.citizenframeworklib.data.db;

/**
 * Data access for {@link CitizenCase} rows.
 */
public class CitizenCaseDao extends DetailsDao<CitizenCase> {

    private static final CitizenCaseDao INSTANCE = new CitizenCaseDao();

    public static CitizenCaseDao getInstance() {
        return INSTANCE;
    }

    private CitizenCaseDao() {
        super(CitizenCase.class);
    }
}
