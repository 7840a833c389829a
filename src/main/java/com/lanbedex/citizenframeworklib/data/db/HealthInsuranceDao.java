/*
 * One eagerly built DAO for HealthInsurance rows, shared through getInstance; its private
 * constructor prevents other instances.
 */
package com.lanbedex.citizenframeworklib.data.db;

/**
 * Data access for {@link HealthInsurance} rows.
 */
public class HealthInsuranceDao extends DetailsDao<HealthInsurance> {

    private static final HealthInsuranceDao INSTANCE = new HealthInsuranceDao();

    public static HealthInsuranceDao getInstance() {
        return INSTANCE;
    }

    private HealthInsuranceDao() {
        super(HealthInsurance.class);
    }
}
