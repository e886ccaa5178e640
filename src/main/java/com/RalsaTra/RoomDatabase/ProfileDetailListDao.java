/*
 * Inserts cached profile rows and reads them all, newest first, as LiveData that Room refreshes
 * after each insert.
 */
package com.RalsaTra.RoomDatabase;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface ProfileDetailListDao {

    @Insert
    void insert(ProfileDetailListTable profileDetailListTable);

    /** Newest first: the screens read the first row. */
    @Query("SELECT * FROM ProfileDetailListTable ORDER BY id DESC")
    LiveData<List<ProfileDetailListTable>> getProfileDetailLists();
}
