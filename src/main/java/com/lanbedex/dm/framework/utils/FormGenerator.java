package com.lanbedex.dm.framework.utils;

/** Builds form widgets; only its resolver hook is used here. */
public abstract class FormGenerator {

    /** Resolves custom widgets for form questions; this app supplies none. */
    public interface FormWidgetResolver {
    }
}
