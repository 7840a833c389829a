/*
 * Manages the app's SQLite database through ORMLite, and the TABLES array drives table creation,
 * upgrade and clearing. init must run before getInstance returns anything but null. onCreate
 * creates each listed table if it is missing. onUpgrade drops all of them and recreates them, so
 * every stored row is lost on a version change. clearAllTables empties each table inside one
 * transaction run through Transaction.
 */
package com.lanbedex.dm.framework.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.lanbedex.citizenframeworklib.data.db.Child;
import com.lanbedex.citizenframeworklib.data.db.CitizenCase;
import com.lanbedex.citizenframeworklib.data.db.Dashboard;
import com.lanbedex.citizenframeworklib.data.db.HealthInsurance;
import com.lanbedex.citizenframeworklib.data.db.PayableTypeEntry;
import com.lanbedex.citizenframeworklib.data.db.Payment;
import com.lanbedex.citizenframeworklib.data.db.PaymentType;

import java.sql.SQLException;

/**
 * Opens the app database and creates the tables of every framework entity.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "lanbedex.db";
    /**
     * Raising this number makes onUpgrade drop and recreate every table in TABLES.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Tables are created, dropped and cleared in this order; an entity class missing from this
     * array gets no table and is not emptied by clearAllTables.
     */
    private static final Class<?>[] TABLES = {
            FormType.class, FormTypeVersion.class, FormInstance.class, CaseFormType.class, Client.class,
            Participant.class, CodeLookupEntry.class, DynamicData.class, DynamicScreen.class,
            DynamicScreenItem.class, CitizenCase.class, Child.class, HealthInsurance.class, Payment.class,
            PaymentType.class, PayableTypeEntry.class, Dashboard.class};

    private static DatabaseHelper instance;

    /**
     * Each call opens a fresh helper for the given context, so a new application instance gets
     * its own connection.
     */
    public static void init(Context context) {
        // Taking the application context keeps the helper from holding on to an activity.
        instance = new DatabaseHelper(context.getApplicationContext());
    }

    public static DatabaseHelper getInstance() {
        return instance;
    }

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> table : TABLES) {
                TableUtils.createTableIfNotExists(connectionSource, table);
            }
        } catch (SQLException e) {
            // The overridden callback cannot throw the checked SQLException, so it is wrapped.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            for (Class<?> table : TABLES) {
                // The true flag ignores errors, so a table that does not exist yet does not stop
                // the loop.
                TableUtils.dropTable(connectionSource, table, true);
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        onCreate(database, connectionSource);
    }

    /**
     * Empties every table; used at sign-out.
     */
    public void clearAllTables() {
        // All tables are cleared in one transaction, so a failure rolls back every table and
        // reaches the caller as a RuntimeException through Transaction.
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                for (Class<?> table : TABLES) {
                    TableUtils.clearTable(getConnectionSource(), table);
                }
            }
        });
    }
}
