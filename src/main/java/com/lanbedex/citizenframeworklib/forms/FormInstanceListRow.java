package com.lanbedex.citizenframeworklib.forms;

/**
 * A row of a forms list: a title and the form instance it opens.
 */
public interface FormInstanceListRow {

    String getTitle();

    long getInternalID();
}
