/*
 * Owns a Room database built for each view model and closes it when the view model is cleared.
 * Inserts run on Room's query executor, off the main thread, where Room refuses writes by default.
 * The list query returns LiveData that Room fills in the background.
 */
package com.RalsaTra.RoomDatabase;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.room.Room;

import java.util.List;

/** The screens' access to the cached profiles. */
public class RoomViewModel extends AndroidViewModel {

    private final ProfileDetailDatabase database;

    public RoomViewModel(@NonNull Application application) {
        super(application);
        database = Room.databaseBuilder(application, ProfileDetailDatabase.class, "profile_details").build();
    }

    public void InsertProfileDetailList(ProfileDetailListTable profileDetailListTable) {
        database.getQueryExecutor().execute(() -> database.profileDetailListDao().insert(profileDetailListTable));
    }

    public LiveData<List<ProfileDetailListTable>> getprofiledetailslist() {
        return database.profileDetailListDao().getProfileDetailLists();
    }

    @Override
    protected void onCleared() {
        database.close();
    }
}
