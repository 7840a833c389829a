/*
 * Holds the CSEApplication in a process-wide singleton so code without an application reference
 * can reach it. init must run before getInstance, and only its first call stores the application.
 */
package com.lanbedex.cseselfservicelib.data;

import com.lanbedex.cseselfservicelib.CSEApplication;

public class CSInjectionWrapper {
    private static CSInjectionWrapper instance;
    private final CSEApplication cseApplication;

    public static CSInjectionWrapper getInstance(){
        if(instance == null) {
            throw new RuntimeException("InjectionWrapper accessed before it was initialized...");
        }
        return instance;
    }

    public static void init(CSEApplication application){
        if(instance == null) {
            instance = new CSInjectionWrapper(application);
        }
    }

    private CSInjectionWrapper(CSEApplication application){
        cseApplication = application;
    }

    public CSEApplication getCseApplication() {
        return cseApplication;
    }
}
