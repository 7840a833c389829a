package com.lanbedex.citizenframeworklib.data.db;

import com.j256.ormlite.table.DatabaseTable;

/**
 * A health insurance record of a case (stored model row).
 */
@DatabaseTable
public class HealthInsurance extends DetailsEntity {
}
