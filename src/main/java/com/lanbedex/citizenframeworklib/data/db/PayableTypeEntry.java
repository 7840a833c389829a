package com.lanbedex.citizenframeworklib.data.db;

import com.j256.ormlite.table.DatabaseTable;

/**
 * A payment type the citizen can pay, with its payable cases (stored model row).
 */
@DatabaseTable
public class PayableTypeEntry extends DetailsEntity {
}
