/*
 * Declares the Room database of cached profile lists, schema version 1, with one DAO.
 */
package com.RalsaTra.RoomDatabase;

import androidx.room.Database;

@Database(entities = {ProfileDetailListTable.class}, version = 1, exportSchema = false)
public abstract class ProfileDetailDatabase extends androidx.room.RoomDatabase {

    public abstract ProfileDetailListDao profileDetailListDao();
}
