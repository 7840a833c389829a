/*
 * Declares a class with no members and no behaviour.
 */
package com.lanbedex.cseselfservicelib.connectaccount;

public class CSEConnectAccountActivity {
}
