package com.lanbedex.dm.framework.db;

import com.j256.ormlite.misc.TransactionManager;

/**
 * Runs database work inside one transaction; checked exceptions come back as RuntimeException.
 */
public class Transaction {

    /**
     * Work without a result.
     */
    public interface Work {
        void work() throws Exception;
    }

    /**
     * Work that returns a value.
     */
    public interface Getter<T> {
        T get() throws Exception;
    }

    public static void run(final Work work) {
        get(new Getter<Void>() {
            @Override
            public Void get() throws Exception {
                work.work();
                return null;
            }
        });
    }

    public static <T> T get(final Getter<T> getter) {
        try {
            return TransactionManager.callInTransaction(DatabaseHelper.getInstance().getConnectionSource(), getter::get);
        } catch (Exception e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new RuntimeException(e);
        }
    }
}
