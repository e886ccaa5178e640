/*
 * Caches one profile answer as a Room row. The list is stored as a single JSON text column through
 * the nested converter, and Room reads it back through the constructor, whose parameter name
 * matches the field.
 */
package com.RalsaTra.RoomDatabase;

import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverter;
import androidx.room.TypeConverters;

import com.RalsaTra.Models.ProfileDetailsModal;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/** One profile answer of the API, cached; the newest row has the highest id. */
@Entity
@TypeConverters(ProfileDetailListTable.Converter.class)
public class ProfileDetailListTable {

    @PrimaryKey(autoGenerate = true)
    public int id;

    private final List<ProfileDetailsModal> profileDetailsModals;

    public ProfileDetailListTable(List<ProfileDetailsModal> profileDetailsModals) {
        this.profileDetailsModals = profileDetailsModals;
    }

    public List<ProfileDetailsModal> getProfileDetailsModals() {
        return profileDetailsModals;
    }

    /** Stores the profile list as its JSON text. */
    public static class Converter {
        @TypeConverter
        public static String toJson(List<ProfileDetailsModal> profileDetailsModals) {
            return new Gson().toJson(profileDetailsModals);
        }

        @TypeConverter
        public static List<ProfileDetailsModal> fromJson(String json) {
            // The TypeToken keeps the element type, so the JSON is read back as
            // ProfileDetailsModal objects rather than maps.
            return new Gson().fromJson(json, new TypeToken<List<ProfileDetailsModal>>() {}.getType());
        }
    }
}
