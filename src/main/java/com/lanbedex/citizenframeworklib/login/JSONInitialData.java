package com.lanbedex.citizenframeworklib.login;

/**
 * Base of the app's model of the "initialData" object of the login reply; the framework itself reads the
 * object field by field (CitizenLoginRequestUtil).
 */
public class JSONInitialData {
}
