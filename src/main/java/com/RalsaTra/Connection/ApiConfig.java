/*
 * Declares the three HTTP calls made through Retrofit: two GETs whose list answers Gson parses,
 * and one POST of a raw string body.
 */
package com.RalsaTra.Connection;

import com.RalsaTra.Models.AdminDetaisModel;
import com.RalsaTra.Models.DataResponse;
import com.RalsaTra.Models.ProfileDetailsModal;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** The API server's calls. */
public interface ApiConfig {

    @GET("profileDetails")
    Call<List<ProfileDetailsModal>> getProfileDetails(@Query("MemberId") String memberId);

    @GET("adminDetails")
    Call<List<AdminDetaisModel>> getAdminDetails();

    /** Places a bet; the body is the bet's JSON text, sent as it is. */
    @POST("openGame")
    Call<DataResponse> setOpenGameDetails(@Body String openGameDetails);
}
