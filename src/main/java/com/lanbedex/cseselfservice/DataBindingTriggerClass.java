package com.lanbedex.cseselfservice;

/**
 * Empty placeholder class that triggers the data binding processor during compile.
 */

public class DataBindingTriggerClass {
}
