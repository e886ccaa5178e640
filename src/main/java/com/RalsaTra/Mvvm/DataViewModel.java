/*
 * Gives the screens LiveData for the member's profile and for the betting limits, each fetched
 * with a fresh Retrofit call, and for fixed number lists built once per view model. Each fetch
 * returns a new LiveData that gets one value when its call ends. The number lists keep the same
 * instances for the view model's life, which the picker's selection by instance relies on.
 */
package com.RalsaTra.Mvvm;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.RalsaTra.Connection.ApiConfig;
import com.RalsaTra.Connection.AppConfig;
import com.RalsaTra.Models.AdminDetaisModel;
import com.RalsaTra.Models.GameNumberModel;
import com.RalsaTra.Models.ProfileDetailsModal;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The screens' data: the signed-in member's profile and the betting limits from the API, and the numbers offered. */
public class DataViewModel extends AndroidViewModel {

    private final MutableLiveData<List<GameNumberModel>> singleDigits = new MutableLiveData<>(numbers(10, "%d"));
    /**
     * numbers(100, "%02d") pads to two digits: 7 becomes "07", 99 stays "99".
     */
    private final MutableLiveData<List<GameNumberModel>> doubleDigits = new MutableLiveData<>(numbers(100, "%02d"));

    public DataViewModel(@NonNull Application application) {
        super(application);
    }

    /** Fetches anew, at each call, the profile of the member stored by the sign-in screen. */
    public LiveData<List<ProfileDetailsModal>> profileDetails() {
        // The id is read at each call, so a newly stored id applies to the next fetch.
        String memberId = getApplication().getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE).getString("CustomerId", "");
        return fetch(AppConfig.getRetrofit().create(ApiConfig.class).getProfileDetails(memberId));
    }

    public LiveData<List<AdminDetaisModel>> fetchadmindetailmodel() {
        return fetch(AppConfig.getRetrofit().create(ApiConfig.class).getAdminDetails());
    }

    /** 0 to 9. */
    public LiveData<List<GameNumberModel>> getsingledigit() {
        return singleDigits;
    }

    /** 00 to 99. */
    public LiveData<List<GameNumberModel>> getdoubledigit() {
        return doubleDigits;
    }

    private static List<GameNumberModel> numbers(int count, String format) {
        List<GameNumberModel> numbers = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Locale.ROOT keeps the digits ASCII whatever the device locale.
            numbers.add(new GameNumberModel(String.format(Locale.ROOT, format, i)));
        }
        return numbers;
    }

    /** The call's answer, or null when it fails. */
    private static <T> LiveData<T> fetch(Call<T> call) {
        MutableLiveData<T> data = new MutableLiveData<>();
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // body() is null for an error HTTP status, so that gives null just as a failure
                // does; setValue is allowed here because AppConfig posts callbacks to the main
                // thread.
                data.setValue(response.body());
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                data.setValue(null);
            }
        });
        return data;
    }
}
