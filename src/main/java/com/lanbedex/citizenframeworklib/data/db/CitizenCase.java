package com.lanbedex.citizenframeworklib.data.db;

import com.j256.ormlite.table.DatabaseTable;

/**
 * A case of the signed-in citizen (stored model row).
 */
@DatabaseTable
public class CitizenCase extends DetailsEntity {
}
