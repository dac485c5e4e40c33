package com.bravilix.annivcounter.database;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.bravilix.annivcounter.models.Anniv;

import java.util.List;

@Dao
public interface AnnivDao {
    @Query("SELECT * FROM anniv WHERE isCountDown = :isCountDown")
    LiveData<List<Anniv>> getAllByCountType(boolean isCountDown);

    @Query("SELECT * FROM anniv WHERE id = :id")
    LiveData<Anniv> getAnnivByIdLiveData(int id);

    @Insert
    void insert(Anniv anniv);

    @Update
    void update(Anniv anniv);

    @Delete
    void delete(Anniv anniv);

    @Query("DELETE FROM anniv")
    void deleteAll();
}
