package com.bravilix.annivcounter.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.bravilix.annivcounter.models.Anniv;

/**
 * One instance per process, so every screen's LiveData is invalidated by every write.
 */
@Database(entities = {Anniv.class}, version = 1, exportSchema = false)
public abstract class AnnivDatabase extends RoomDatabase {
    private static volatile AnnivDatabase instance;

    public abstract AnnivDao annivDao();

    public static AnnivDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AnnivDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(),
                            AnnivDatabase.class, "anniv_database").build();
                }
            }
        }
        return instance;
    }
}
