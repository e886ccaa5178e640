/*
 * Lets a user pick jodi numbers, set one stake per number and submit them as a single bet. Numbers
 * come from a view-model list and are shown in a searchable dialog; tapping a row toggles it, and
 * the chosen rows are listed below with the stake, while the total shows stake times the count.
 * Submitting runs checks against the market status, the betting status, the admin limits and the
 * wallet, then posts a JSON body with Retrofit. Profile data is saved through a Room view model,
 * and a Room observer updates the wallet shown in the toolbar.
 */
package com.RalsaTra.DelhiJodiFragment;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.RalsaTra.Activity.HomePageActivity;
import com.RalsaTra.AdapterClasses.NumberListAdapter;
import com.RalsaTra.AdapterClasses.OpenGameListAdapter;
import com.RalsaTra.Classes.ProgressBar;
import com.RalsaTra.Connection.ApiConfig;
import com.RalsaTra.Connection.AppConfig;
import com.RalsaTra.Models.AdminDetaisModel;
import com.RalsaTra.Models.DataResponse;
import com.RalsaTra.Models.GameNumberModel;
import com.RalsaTra.Models.ProfileDetailsModal;
import com.RalsaTra.Mvvm.DataViewModel;
import com.RalsaTra.R;
import com.RalsaTra.RoomDatabase.ProfileDetailListTable;
import com.RalsaTra.RoomDatabase.RoomViewModel;
import com.RalsaTra.Utility.JsonSerializer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class DelhijoidDigitFragment extends Fragment implements View.OnClickListener {

    public TextView wallet_balanceToolbar;
    TextView toolbarTitle;
    ImageView titleicon;
    DataViewModel mainViewModel;
    View view;
    TextView date,textView;
    EditText points;
    Button succesBtn;
    TextView submit;
    TextView submitSingleDigite;
    RadioGroup radio_group_jodi_ank_type;
    RadioButton open, close;
    LinearLayout layout;
    CardView success;
    String memberId;
    Dialog dialog;
    String jodiPoints;
    String bettype = "";
    String marketId, gameId;
    String gameChoiceId;
    /**
     * gameName is also the toolbar title and is sent as GameName in the bet body.
     */
    String marketName, gameName = "Jodi Digite";
    String marketStatus;
    NumberListAdapter numberListAdapter;
    /**
     * Replaced by each delivery of the number list, and passed to the dialog adapter.
     */
    List<GameNumberModel> gameNumberModels = new ArrayList<>();

    private RoomViewModel roomViewModel;

    View.OnClickListener onClickListener;

    /**
     * Neither field is read anywhere in this class.
     */
    List<Integer> numberarrray = new ArrayList<>();
    JsonArray jsonArray = new JsonArray();

    /**
     * The stake as typed; it becomes "-" when the stake field is empty, and the lower list adapter
     * receives that as the amount to show.
     */
    String amount = "0";

    /**
     * Reused by every submission; adding a key that already exists replaces its value, so a retry
     * overwrites the earlier fields.
     */
    JsonObject jsonObject = new JsonObject();
    /**
     * The selected numbers: shown in the lower list, multiplied by the stake for the total, and
     * counted in validation. The selection handler replaces it with the dialog adapter's current
     * selection.
     */
    List<GameNumberModel> list = new ArrayList<>();

    TextView openGameTotalAmount;
    MediaPlayer mediaPlayer;

    RecyclerView game_list_recycler;

    OpenGameListAdapter adapter;

    /**
     * Stake times selection count as a string, such as "30" for 10 on three numbers; sent as
     * totalAmountGame.
     */
    String totalAmountGame;

    ProgressBar progressBar;

    /**
     * Both limits stay 0 until admin details arrive and parse; with a maximum of 0, every positive
     * stake fails the maximum check.
     */
    private int minimumbettingamount=0;

    /**
     * Kept across dialog openings so the previous search text is restored.
     */
    String lastsearchtext="";
    int maximumbettingamount=0;
    /**
     * Filled from the first profile record; validation accepts only "Active" (any case), so an
     * empty value blocks betting.
     */
    String bettingstatus="";



    /**
     * Keeps the market values; gameId and gameChoiceId are stored, but openGame sends fixed ids.
     */
    public DelhijoidDigitFragment(String marketId, String gameId, String gameChoiceId, String marketName, String marketStatus) {
        this.marketId = marketId;
        this.gameId = gameId;
        this.gameChoiceId = gameChoiceId;
        this.marketName = marketName;
        this.marketStatus = marketStatus;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // memberId falls back to "" when no customer id is stored.
        view = inflater.inflate(R.layout.fragment_double_digit, container, false);
        memberId = getActivity().getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE).getString("CustomerId", "");
        onClickListener = this;
        // init must run first: it creates roomViewModel and finds wallet_balanceToolbar, and both
        // observers set up next use them.
        init();
        mutablelivedata();
        roomdatabase();
        Calendar c = Calendar.getInstance();
        String currentDateString = DateFormat.getDateInstance(DateFormat.FULL).format(c.getTime());

        date.setText(currentDateString);

        return view;

    }


    /**
     * Binds the views and wires their listeners; the TextWatcher on the stake field keeps the
     * total and the lower list in step.
     */
    private void init() {

        Toolbar toolbar = view.findViewById(R.id.toolbar);

        wallet_balanceToolbar = toolbar.findViewById(R.id.wallet_balanceToolbar);

        toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);

        toolbarTitle.setText(gameName);

        toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                getActivity().onBackPressed();

            }
        });
        roomViewModel = ViewModelProviders.of(this).get(RoomViewModel.class);

        progressBar = new ProgressBar(getActivity());

        date = view.findViewById(R.id.todayDateDoubleDigite);
        textView = view.findViewById(R.id.DoubleDigiteNumbertextView);
        points = view.findViewById(R.id.doubledigitPoints);
        radio_group_jodi_ank_type = view.findViewById(R.id.radioGroupDoubleDigite);
        open = view.findViewById(R.id.radioBtnOpenDoubleDigite);
        close = view.findViewById(R.id.radioBtnCloseDoubleDigite);
        success = view.findViewById(R.id.successDoubleDigiteBat);
        success.setVisibility(View.GONE);
        succesBtn = view.findViewById(R.id.succesBtnDoubleDigite);
        layout = view.findViewById(R.id.parentDoubleDigite);
        submitSingleDigite = view.findViewById(R.id.submitSingleDigite);


        // Both the submit button and the number field send clicks to onClick, which chooses the
        // action by view id.
        submitSingleDigite.setOnClickListener(this::onClick);

        openGameTotalAmount = view.findViewById(R.id.openGameTotalAmount);
        game_list_recycler = view.findViewById(R.id.game_list_recycler);

        LinearLayoutManager numberLayoutManager = new LinearLayoutManager(getContext());
        numberLayoutManager.setAutoMeasureEnabled(true);

        game_list_recycler.setLayoutManager(numberLayoutManager);

        // The lower list gets this fragment as its click listener, so its row taps and delete taps
        // reach onClick.
        adapter = new OpenGameListAdapter(list, getContext(), onClickListener);

        game_list_recycler.setAdapter(adapter);

        game_list_recycler.setNestedScrollingEnabled(false);


        textView.setOnClickListener(this::onClick);

        adapter.notifyDataSetChanged();


        // For a market whose status is "Close" the Open choice is disabled; validation also
        // rejects every bet for such a market.
        if (marketStatus.equalsIgnoreCase("Close")) {
            open.setEnabled(false);
        }


        radio_group_jodi_ank_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int selectedRBtn) {

                // Any checked button other than Open counts as Close.
                if (R.id.radioBtnOpenDoubleDigite == selectedRBtn) {

                    bettype = "Open";

                } else {

                    bettype = "Close";

                }
            }
        });

        points.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Recomputes the total on each edit, e.g. "25" with four numbers selected shows
                // 100.
                if (!s.toString().isEmpty()) {
                    amount = s.toString();

                    totalAmountGame = String.valueOf(Integer.parseInt(amount) * list.size());
                    openGameTotalAmount.setText(totalAmountGame);

                    // The lower list receives the new stake only while at least one number is
                    // selected.
                    if (!s.toString().equalsIgnoreCase("amount") && list.size()>0) {

                        adapter.setData(list, s.toString());
                    }
                } else {
                    // An empty field clears the total to 0 and makes the lower list show "-".
                    amount="-";
                    adapter.setData(list, amount);
                    openGameTotalAmount.setText("0");
                }

            }
        });

    }

    /**
     * Creates the data view model and observes its profile, number-list and admin-detail live
     * data. It runs again after each successful bet, and each run registers new observers.
     */
    public void mutablelivedata() {
        mainViewModel = ViewModelProviders.of(this).get(DataViewModel.class);
        mainViewModel.profileDetails().observe(getViewLifecycleOwner(), new Observer<List<ProfileDetailsModal>>() {
            @Override
            public void onChanged(List<ProfileDetailsModal> profileDetailsModals) {
                // Only the first profile record is read; the whole list is stored in Room, and
                // that triggers the toolbar update in roomdatabase.
                if (profileDetailsModals != null && profileDetailsModals.size() > 0) {
                    ProfileDetailListTable profileDetailListTableData = new ProfileDetailListTable(profileDetailsModals);
                    roomViewModel.InsertProfileDetailList(profileDetailListTableData);
                    HomePageActivity.wallet_amt = profileDetailListTableData.getProfileDetailsModals().get(0).getMember_wallet_balance();
                    bettingstatus = profileDetailListTableData.getProfileDetailsModals().get(0).getMember_bettingstatus();


                }

            }
        });

        mainViewModel.getdoubledigit().observe(getViewLifecycleOwner(), new Observer<List<GameNumberModel>>() {
            @Override
            public void onChanged(List<GameNumberModel> gameNumberModels1) {

                // The check is on the field, not on the delivered list; each delivery builds a new
                // dialog adapter that shares the current selection list.
                if (gameNumberModels != null) {
                    gameNumberModels = gameNumberModels1;
                    numberListAdapter = new NumberListAdapter(getActivity(), gameNumberModels, list, onClickListener);
                }
            }
        });


        mainViewModel.fetchadmindetailmodel().observe(getViewLifecycleOwner(), new Observer<List<AdminDetaisModel>>() {
            @Override
            public void onChanged(List<AdminDetaisModel> adminDetaisModels) {

                // Only the first admin record is used; if either value fails to parse, the limits
                // keep their earlier values.
                if (adminDetaisModels != null && adminDetaisModels.size() > 0) {

                    try{
                        minimumbettingamount = Integer.parseInt(adminDetaisModels.get(0).getMin_betting_rate());
                        maximumbettingamount = Integer.parseInt(adminDetaisModels.get(0).getMaximum_bid_amount());


                    } catch (Exception e){}
                }

            }
        });

    }

    /**
     * Reads the stored profile back from Room, so the toolbar wallet balance shows both on start
     * and after an insert.
     */
    public void roomdatabase(){
        roomViewModel.getprofiledetailslist().observe(getViewLifecycleOwner(), new Observer<List<ProfileDetailListTable>>() {
            @Override
            public void onChanged(List<ProfileDetailListTable> profileDetailListTables) {

                if (profileDetailListTables != null && profileDetailListTables.size() > 0) {

                    HomePageActivity.wallet_amt=profileDetailListTables.get(0).getProfileDetailsModals().get(0).getMember_wallet_balance();
                    wallet_balanceToolbar.setText(HomePageActivity.wallet_amt);

                }

            }
        });
    }


    /**
     * Builds a new dialog on each call, sized 1000 by 1300 pixels, holding the searchable number
     * list.
     */
    public void showDialog() {
        dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.searchble_spinnerview_dialog);
        dialog.getWindow().setLayout(1000, 1300);
        dialog.show();

        EditText editText = dialog.findViewById(R.id.editSearch);

        TextView btn_ok = dialog.findViewById(R.id.btn_ok);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });

        // The search text is restored before the watcher is attached, so restoring it does not run
        // the filter.
        editText.setText(lastsearchtext);

        RecyclerView recyclerView = dialog.findViewById(R.id.searchList);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(numberListAdapter);

        // Hands the adapter the full number list and the current selection before it is shown.
        numberListAdapter.setData(gameNumberModels, list);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Each keystroke saves the query and filters the adapter's rows.
                lastsearchtext=charSequence.toString();
                numberListAdapter.getFilter().filter(charSequence);

            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });

    }

    /**
     * Sends the selected numbers, each with the current stake, as one request. It is called only
     * from jAnkValidation after every check has passed.
     */
    public void openGame() {
        try {

            // The payload is built from the dialog adapter's selection, not from the list field.
            List<GameNumberModel> selectedItems = numberListAdapter.getallSelectedItem();

            // start from an empty list so a retried bet does not repeat earlier numbers
            jsonArray = new JsonArray();

            for (int i = 0; i < selectedItems.size(); i++) {
                JsonObject object = new JsonObject();
                object.addProperty("number", selectedItems.get(i).getNumber());
                object.addProperty("amount", amount);
                jsonArray.add(object);
            }

            // Apart from the number array, the body holds member, market and game fields; GameId
            // and GamechoiceId are fixed at 4 and 13.
            jsonObject.add("openGame", jsonArray);
            jsonObject.addProperty("MemberId", memberId);
            jsonObject.addProperty("MarketId", marketId);
            jsonObject.addProperty("GameId", "4");
            jsonObject.addProperty("GamechoiceId", "13");
            jsonObject.addProperty("status", "Active");
            jsonObject.addProperty("MarketName", marketName);
            jsonObject.addProperty("GameName", gameName);
            jsonObject.addProperty("totalAmountGame", totalAmountGame);

            String data = JsonSerializer.serializeJson(jsonObject);

            progressBar.showDialog();

            AppConfig.getRetrofit().create(ApiConfig.class).setOpenGameDetails(data).enqueue(new Callback<DataResponse>() {
                @Override
                public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {

                    // A non-2xx reply is passed to onFailure as an HttpException, which hides the
                    // progress dialog and shows the network message.
                    if(response.isSuccessful()){

                        progressBar.hideDiaolg();

                        // Only "success" and "closed" produce a message; any other status just
                        // closes the progress dialog.
                        String status = response.body().getStatus();

                        if (status.equalsIgnoreCase("success")){
                            Toast.makeText(getContext(), "Open Game Bet Success", Toast.LENGTH_SHORT).show();


                            // Asks for the profile again so the stored wallet, and through Room
                            // the toolbar, reflect the bet.
                            mutablelivedata();

                            success.setVisibility(View.VISIBLE);

                            mediaPlayer = MediaPlayer.create(getActivity(), R.raw.succes_sound);
                            mediaPlayer.start();

                            // The success button hides the card, finishes the host activity, then
                            // stops and frees the sound.
                            succesBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    success.setVisibility(View.GONE);

                                    getActivity().finish();
                                    mediaPlayer.stop();
                                    mediaPlayer.release();

                                }
                            });

                        } else if(status.equalsIgnoreCase("closed")){
                            Toast.makeText(getContext(), "Market Betting closed", Toast.LENGTH_SHORT).show();

                        }
                    } else {
                        onFailure(call, new HttpException(response));
                    }
                }

                @Override
                public void onFailure(Call<DataResponse> call, Throwable t) {
                    Toast.makeText(getContext(), "Network Connection Failure", Toast.LENGTH_SHORT).show();
                    progressBar.hideDiaolg();

                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Runs the checks in a fixed order and shows the first message that applies; only a request
     * that passes all of them reaches openGame. For example, a stake of 20 on three numbers needs
     * a wallet of at least 60.
     */
    public void jAnkValidation(){

        // HomePageActivity.wallet_amt is "0" until a profile is read, and may have decimals.
        double walletAmount = Double.parseDouble(HomePageActivity.wallet_amt);


        jodiPoints = points.getText().toString().trim();


        // A closed market is checked first, before the stake field is read for content.
        if (marketStatus.equalsIgnoreCase("Close")) {

            Toast.makeText(getActivity(), "This Market Betting has been closed", Toast.LENGTH_LONG).show();


        } else if (jodiPoints.isEmpty()) {

            points.setError("Please enter amount");

        } else if(!bettingstatus.equalsIgnoreCase("Active")){

            Toast.makeText(getActivity(), "You Betting has been deactivated.Please Contact Admin to reactivate your Betting", Toast.LENGTH_LONG).show();


        } else if (Integer.parseInt(jodiPoints)<=0) {

            Toast.makeText(getContext(), "Please Enter Valid Amount", Toast.LENGTH_SHORT).show();


        } else if (Integer.parseInt(jodiPoints) < minimumbettingamount) {

            Toast.makeText(getContext(), "Minimum betting amount is "+minimumbettingamount, Toast.LENGTH_SHORT).show();


        }else if (Integer.parseInt(jodiPoints) > maximumbettingamount) {

            Toast.makeText(getContext(), "maximum betting amount is "+maximumbettingamount, Toast.LENGTH_SHORT).show();


        }else if (list.size()<=0) {

            Toast.makeText(getContext(), "Please select number for betting", Toast.LENGTH_SHORT).show();


        } else if (Integer.parseInt(jodiPoints) * list.size() <= walletAmount) {

            openGame();

        } else {

            Toast.makeText(getContext(), "Insufficient Amount Wallet", Toast.LENGTH_SHORT).show();

        }
    }


    /**
     * Routes clicks by view id: submit, success, opening the dialog, a row toggle in the dialog,
     * and a delete in the lower list.
     */
    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.submitSingleDigite){
            jAnkValidation();
        }else if(view.getId() == R.id.succesBtnSingleDigite){
            success.setVisibility(View.GONE);
            getActivity().finish();

        }else if(view.getId() == R.id.DoubleDigiteNumbertextView){

            showDialog();

        }else if(view.getId() == R.id.layout_Selection){

            // Rows store their adapter position as the view tag.
            int pos = (int) view.getTag();

            numberListAdapter.setselected(pos);

            // After toggling, the selection list field is taken from the adapter again, so totals
            // and the lower list follow the dialog.
            list = numberListAdapter.getallSelectedItem();

            amount = points.getText().toString();

            // With no stake typed, no total is computed here; "-" is sent to the lower list.
            if (amount.isEmpty()) {

                amount = "-";

            } else if (list.size() > 0) {
                totalAmountGame = String.valueOf(Integer.parseInt(amount) * list.size());
                openGameTotalAmount.setText(totalAmountGame);

            } else {
                amount = "-";
                openGameTotalAmount.setText("0");

            }

            adapter.setData(list, amount);

        }else if(view.getId() == R.id.deleteMultiList){
            try {
                int pos = (int) view.getTag();

                // The tag gives the row's position in the lower list; removing it recomputes the
                // total, e.g. a stake of 10 with two numbers left shows 20.
                list.remove(pos);

                amount = points.getText().toString();

                if (amount.isEmpty()) {

                    amount = "-";

                } else if (list.size() > 0) {
                    totalAmountGame = String.valueOf(Integer.parseInt(amount) * list.size());
                    openGameTotalAmount.setText(totalAmountGame);

                } else {
                    amount = "-";
                    openGameTotalAmount.setText("0");

                }

                // Any failure here, such as a bad position or a non-numeric stake, is ignored and
                // the list stays as it was.
                adapter.setData(list, amount);
            } catch (Exception e){}

        }
    }
}
