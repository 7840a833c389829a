package com.lanbedex.citizenframeworklib.data.db;

import com.j256.ormlite.table.DatabaseTable;

/**
 * A child of a case (stored model row).
 */
@DatabaseTable
public class Child extends DetailsEntity {
}
