package com.bravilix.annivcounter.database;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.bravilix.annivcounter.models.Anniv;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Reads come as LiveData that Room refreshes after each write; writes run on one background
 * thread, in the order they were asked for.
 */
public class AnnivViewModel extends AndroidViewModel {
    private static final ExecutorService writeExecutor = Executors.newSingleThreadExecutor();
    private final AnnivDao annivDao;

    public AnnivViewModel(@NonNull Application application) {
        super(application);
        annivDao = AnnivDatabase.getInstance(application).annivDao();
    }

    public LiveData<List<Anniv>> getAllByCountType(boolean isCountDown) {
        return annivDao.getAllByCountType(isCountDown);
    }

    public LiveData<Anniv> getAnnivByIdLiveData(int id) {
        return annivDao.getAnnivByIdLiveData(id);
    }

    public void insert(Anniv anniv) {
        writeExecutor.execute(() -> annivDao.insert(anniv));
    }

    public void update(Anniv anniv) {
        writeExecutor.execute(() -> annivDao.update(anniv));
    }

    public void delete(Anniv anniv) {
        writeExecutor.execute(() -> annivDao.delete(anniv));
    }

    public void deleteAll() {
        writeExecutor.execute(annivDao::deleteAll);
    }
}
