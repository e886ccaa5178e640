/*
 * Runs a betting screen where the user picks numbers from a searchable dialog, enters points per
 * number, and submits them to the server. View-model observers fill the wallet balance, the
 * betting status, the min/max bid and the number adapter; a Room table carries the profile to the
 * toolbar balance. The shared `list` holds the selected numbers, and both adapters and the
 * total-amount display are refreshed from it. A submit runs `jAnkValidation`, which passes to
 * `openGame` only after every check succeeds; `openGame` builds a JSON body and posts it with
 * Retrofit. `init` must run before `mutablelivedata` and `roomdatabase` because they use
 * `roomViewModel` and the views that `init` sets up.
 */
package com.RalsaTra.DelhiJodiFragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

/**
 * Also serves as the click listener for the submit button, the number text view and the item views
 * of both adapters, telling them apart by view id.
 */
public class LeftDigitFragment extends Fragment implements View.OnClickListener {
    View view;
    TextView submitSingleDigite, openGameTotalAmount;
    CardView success;
    EditText points;
    Button succesBtn;
    ProgressBar progressBar;
    /**
     * Points per number as typed; set to "-" when the field is empty or nothing is selected, and
     * sent as each entry's amount.
     */
    String amount = "0";
    /**
     * The wallet balance stays "0" until the profile observer sets it, so a submit before then
     * fails the wallet check.
     */
    String memberId, wallet_amt = "0";
    RecyclerView game_list_recycler;
    String marketId, gameId, gameChoiceId, marketName, marketStatus;
    OpenGameListAdapter adapter;
    RadioButton open, close;
    String bettype = "";
    String number = "";
    View.OnClickListener onClickListener;
    DataViewModel mainViewModel;
    TextView textView, date;
    Dialog dialog;
    String lastsearchtext = "";
    NumberListAdapter numberListAdapter;
    /**
     * Shown as the toolbar title and sent as GameName in the request body.
     */
    String gameName = "Left Digite";
    List<GameNumberModel> gameNumberModels = new ArrayList<>();
    List<Integer> numberarrray = new ArrayList<>();

    JsonArray jsonArray = new JsonArray();
    JsonObject jsonObject = new JsonObject();
    String totalAmountGame;

    RadioGroup radio_group_jodi_ank_type;
    /**
     * Selected numbers shown in the bet list; it is replaced by the number adapter's selection on
     * each pick and shrunk by deletes.
     */
    List<GameNumberModel> list = new ArrayList<>();

    private RoomViewModel roomViewModel;
    /**
     * Limits from the admin details; both stay 0 until parsed, so until then any positive amount
     * fails the maximum check.
     */
    private int minimumbettingamount = 0;
    int maximumbettingamount = 0;
    public TextView wallet_balanceToolbar;
    TextView toolbarTitle;

    ImageView titleicon;
    String bettingstatus = "";
    LinearLayout layout;
    MediaPlayer mediaPlayer;

    /**
     * Stores the market and game data passed by the caller; `marketStatus` decides whether the
     * Open option is usable and whether submits are refused.
     */
    public LeftDigitFragment(String marketId, String gameId, String gameChoiceId, String marketName, String marketStatus) {
        this.marketId = marketId;
        this.gameId = gameId;
        this.gameChoiceId = gameChoiceId;
        this.marketName = marketName;
        this.marketStatus = marketStatus;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_double_digit, container, false);
        // The member id comes from the "CustomerDetails" preferences and is an empty string when
        // the key is absent.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE);
        memberId = sharedPreferences.getString("CustomerId", "");
        onClickListener = this;
        // `init` runs first because both observer setups after it use `roomViewModel` and views
        // that `init` assigns.
        init();
        mutablelivedata();
        roomdatabase();
        Calendar calendar = Calendar.getInstance();
        // Formats today's date in the device locale's full style, for example a weekday, month,
        // day and year.
        String currentDate = DateFormat.getDateInstance(DateFormat.FULL).format(calendar.getTime());
        date.setText(currentDate);
        return view;
    }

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
        // Scoped to this fragment, so the Room observer in `roomdatabase` and the insert in
        // `mutablelivedata` share one instance.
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
        submitSingleDigite.setOnClickListener(this::onClick);
        openGameTotalAmount = view.findViewById(R.id.openGameTotalAmount);
        game_list_recycler = view.findViewById(R.id.game_list_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setAutoMeasureEnabled(true);
        game_list_recycler.setLayoutManager(linearLayoutManager);
        // The bet-list adapter shares the field `list` and this fragment as its click listener, so
        // delete clicks arrive in `onClick`.
        adapter = new OpenGameListAdapter(list, getContext(), onClickListener);
        game_list_recycler.setAdapter(adapter);
        game_list_recycler.setNestedScrollingEnabled(false);
        textView.setOnClickListener(this::onClick);
        adapter.notifyDataSetChanged();
        // A market already marked Close cannot take Open bets, so only the Close option stays
        // selectable.
        if (marketStatus.equalsIgnoreCase("Close")) {
            open.setEnabled(false);
        }
        radio_group_jodi_ank_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the Open button is treated as Close.
                if (R.id.radioBtnOpenDoubleDigite == checkedId) {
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
                // Recomputes the total on each edit as points times selected count; for example
                // "20" with 3 numbers shows 60.
                if (!s.toString().isEmpty()) {
                    amount = s.toString();
                    totalAmountGame = String.valueOf(Integer.parseInt(amount) * list.size());
                    openGameTotalAmount.setText(totalAmountGame);
                    // Text equal to the word "amount" in any case skips the adapter refresh, and
                    // an empty selection skips it too.
                    if (!s.toString().equalsIgnoreCase("amount")) {
                        if (list.size() > 0) {
                            adapter.setData(list, s.toString());
                        }
                    }
                } else {
                    // An empty field shows "-" as each row's amount and resets the total to 0.
                    amount = "-";
                    adapter.setData(list, amount);
                    openGameTotalAmount.setText("0");
                }
            }
        });
    }

    public void mutablelivedata() {
        mainViewModel = ViewModelProviders.of(this).get(DataViewModel.class);
        // Each non-empty profile result is written to Room, and its first entry supplies the
        // wallet balance and betting status used by validation.
        mainViewModel.profileDetails().observe(getViewLifecycleOwner(), new Observer<List<ProfileDetailsModal>>() {
            @Override
            public void onChanged(List<ProfileDetailsModal> profileDetailsModals) {
                if (profileDetailsModals != null) {
                    if (profileDetailsModals.size() > 0) {
                        ProfileDetailListTable profileDetailListTable = new ProfileDetailListTable(profileDetailsModals);
                        // insert data in room database
                        roomViewModel.InsertProfileDetailList(profileDetailListTable);
                        // Reads from the first profile only; later entries in the list are
                        // ignored.
                        wallet_amt = profileDetailListTable.getProfileDetailsModals().get(0).getMember_wallet_balance();
                        bettingstatus = profileDetailListTable.getProfileDetailsModals().get(0).getMember_bettingstatus();
                    }
                }
            }
        });
        // Rebuilds the number adapter with the fresh numbers and the shared selection list;
        // `showDialog` depends on this having happened at least once.
        mainViewModel.getsingledigit().observe(getViewLifecycleOwner(), new Observer<List<GameNumberModel>>() {
            @Override
            public void onChanged(List<GameNumberModel> gameNumberModels1) {
                if (gameNumberModels != null) {
                    gameNumberModels = gameNumberModels1;
                    numberListAdapter = new NumberListAdapter(getActivity(), gameNumberModels, list, onClickListener);
                }
            }
        });
        // Only the first admin record is read; if either value fails to parse, the exception is
        // swallowed and the earlier limits stay.
        mainViewModel.fetchadmindetailmodel().observe(getViewLifecycleOwner(), new Observer<List<AdminDetaisModel>>() {
            @Override
            public void onChanged(List<AdminDetaisModel> adminDetaisModels) {
                if (adminDetaisModels != null) {
                    try {
                        if (adminDetaisModels.size() > 0) {
                            minimumbettingamount = Integer.parseInt(adminDetaisModels.get(0).getMin_betting_rate());
                            maximumbettingamount = Integer.parseInt(adminDetaisModels.get(0).getMaximum_bid_amount());
                        }
                    } catch (Exception e) {

                    }
                }
            }
        });
    }

    public void roomdatabase() {
        // The toolbar balance is read back from Room rather than straight from the network result,
        // so it updates whenever the stored profile changes.
        roomViewModel.getprofiledetailslist().observe(getViewLifecycleOwner(), new Observer<List<ProfileDetailListTable>>() {
            @Override
            public void onChanged(List<ProfileDetailListTable> profileDetailListTables) {
                if (profileDetailListTables != null) {
                    if (profileDetailListTables.size() > 0) {
                        // Shows the balance of the first profile in the first stored table row.
                        wallet_balanceToolbar.setText(profileDetailListTables.get(0).getProfileDetailsModals().get(0).getMember_wallet_balance());
                    }
                }
            }
        });
    }

    /**
     * Opens a fixed-size dialog, 1000 by 1300 pixels, listing the numbers through
     * `numberListAdapter` with a search box that filters them.
     */
    public void showDialog() {
        dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.searchble_spinnerview_dialog);
        dialog.getWindow().setLayout(1000, 1300);
        dialog.show();
        EditText searchSpinnerEdittext = dialog.findViewById(R.id.editSearch);
        TextView button = dialog.findViewById(R.id.btn_ok);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
        // The last query is restored before the watcher is attached, so restoring it does not
        // itself run the filter.
        searchSpinnerEdittext.setText(lastsearchtext);
        RecyclerView recyclerView = dialog.findViewById(R.id.searchList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(numberListAdapter);
        // Passes the full number list together with the current selection, so earlier picks show
        // as selected when the dialog reopens.
        numberListAdapter.setData(gameNumberModels, list);
        searchSpinnerEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Saved so the next opening of the dialog starts with the same search text.
                lastsearchtext = s.toString();
                numberListAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    /**
     * Posts one entry per selected number with the same `amount`, plus member, market and game
     * fields and the total computed earlier.
     */
    public void openGame() {
        try {
            // build a fresh request body on every submit
            jsonArray = new JsonArray();
            jsonObject = new JsonObject();
            // This local list shadows the field and is taken from the number adapter's selection
            // at submit time.
            List<GameNumberModel> list = numberListAdapter.getallSelectedItem();
            for (int i = 0; i < list.size(); i++) {
                JsonObject object = new JsonObject();
                object.addProperty("number", list.get(i).getNumber());
                object.addProperty("amount", amount);
                jsonArray.add(object);
            }
            jsonObject.add("openGame", jsonArray);
            jsonObject.addProperty("MemberId", memberId);
            jsonObject.addProperty("MarketId", marketId);
            // GameId and GamechoiceId are sent as fixed strings; the ids passed to the constructor
            // are not used here.
            jsonObject.addProperty("GameId", "4");
            jsonObject.addProperty("GamechoiceId", "11");
            jsonObject.addProperty("status", "Active");
            jsonObject.addProperty("MarketName", marketName);
            jsonObject.addProperty("GameName", gameName);
            jsonObject.addProperty("totalAmountGame", totalAmountGame);
            String data = JsonSerializer.serializeJson(jsonObject);
            // The progress dialog is hidden in `onFailure` and on a successful HTTP response,
            // whatever the status value.
            progressBar.showDialog();

            AppConfig.getRetrofit().create(ApiConfig.class).setOpenGameDetails(data).enqueue(new Callback<DataResponse>() {
                @Override
                public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                    if (response.isSuccessful()) {
                        progressBar.hideDiaolg();
                        // Only the status values "success" and "closed" produce a message; any
                        // other status just closes the progress dialog.
                        String status = response.body().getStatus();
                        if (status.equalsIgnoreCase("success")) {
                            Toast.makeText(getContext(), "Open Game Bet Success", Toast.LENGTH_SHORT).show();
                            // Calling `mutablelivedata` again attaches new observers, so the
                            // profile is fetched again and the wallet and toolbar balance refresh
                            // after the bet.
                            mutablelivedata();
                            success.setVisibility(View.VISIBLE);
                            mediaPlayer = MediaPlayer.create(getActivity(), R.raw.succes_sound);
                            mediaPlayer.start();
                            // The player is stopped and released only when this button is tapped,
                            // after the activity is asked to finish.
                            succesBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    success.setVisibility(View.GONE);
                                    getActivity().finish();
                                    mediaPlayer.stop();
                                    mediaPlayer.release();

                                }
                            });
                        } else if (status.equalsIgnoreCase("closed")) {
                            Toast.makeText(getContext(), "Market Betting closed", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Non-2xx responses go down the failure path, so the user sees the same
                        // network toast and the progress dialog is hidden.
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
     * Trimmed points text read at validation time, separate from `amount`, which the request body
     * uses.
     */
    String jodiPoints;

    /**
     * Checks run in a fixed order and only the first failure is reported: market closed, empty
     * points, inactive betting, non-positive, below minimum, above maximum, no numbers picked,
     * then wallet.
     */
    public void jAnkValidation() {
        // wallet_amt is "0" until the profile observer sets the balance, which may have decimals.
        double walletAmount = Double.parseDouble(wallet_amt);
        jodiPoints = points.getText().toString().trim();
        if (marketStatus.equalsIgnoreCase("Close")) {
            Toast.makeText(getActivity(), "This Market Betting has been closed", Toast.LENGTH_LONG).show();
        } else if (jodiPoints.isEmpty()) {
            points.setError("Please enter amount");
        } else if (!bettingstatus.equalsIgnoreCase("Active")) {
            Toast.makeText(getActivity(), "You Betting has been deactivated.Please Contact Admin to reactivate your Betting", Toast.LENGTH_LONG).show();
        } else if (Integer.parseInt(jodiPoints) <= 0) {
            Toast.makeText(getContext(), "Please Enter Valid Amount", Toast.LENGTH_SHORT).show();
        } else if (Integer.parseInt(jodiPoints) < minimumbettingamount) {
            Toast.makeText(getContext(), "Minimum betting amount is " + minimumbettingamount, Toast.LENGTH_SHORT).show();
        } else if (Integer.parseInt(jodiPoints) > maximumbettingamount) {
            Toast.makeText(getContext(), "maximum betting amount is " + maximumbettingamount, Toast.LENGTH_SHORT).show();
        } else if (list.size() <= 0) {
            Toast.makeText(getContext(), "Please select number for betting", Toast.LENGTH_SHORT).show();
        } else if (Integer.parseInt(jodiPoints) * list.size() <= walletAmount) {
            openGame();
        } else {
            Toast.makeText(getContext(), "Insufficient Amount Wallet", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.submitSingleDigite) {
            jAnkValidation();
        } else if (view.getId() == R.id.succesBtnSingleDigite) {
            success.setVisibility(View.GONE);
            getActivity().finish();
        } else if (view.getId() == R.id.DoubleDigiteNumbertextView) {
            showDialog();
        } else if (view.getId() == R.id.layout_Selection) {
            // The item's tag holds its adapter position; the number adapter toggles it, and the
            // field `list` then becomes that adapter's whole selection.
            int position = (Integer) view.getTag();
            numberListAdapter.setselected(position);
            list = numberListAdapter.getallSelectedItem();
            amount = points.getText().toString();
            // An empty points field leaves the total unchanged and shows "-" in each row.
            if (amount.isEmpty()) {
                amount = "-";
            } else {
                if (list.size() > 0) {
                    totalAmountGame = String.valueOf(Integer.parseInt(amount) * list.size());
                    openGameTotalAmount.setText(totalAmountGame);
                } else {
                    amount = "-";
                    openGameTotalAmount.setText("0");
                }
            }
            adapter.setData(list, amount);
        } else if (view.getId() == R.id.deleteMultiList) {
            try {
                // Removes the tagged row from the shared list and recomputes the total the same
                // way as a selection does; any exception, such as an out-of-range tag, is ignored.
                int position = (Integer) view.getTag();
                list.remove(position);
                amount = points.getText().toString();
                if (amount.isEmpty()) {
                    amount = "-";
                } else {
                    if (list.size() > 0) {
                        totalAmountGame = String.valueOf(Integer.parseInt(amount) * list.size());
                        openGameTotalAmount.setText(totalAmountGame);
                    } else {
                        amount = "-";
                        openGameTotalAmount.setText("0");
                    }
                }
                adapter.setData(list, amount);

            } catch (Exception e) {

            }
        }

    }


}
