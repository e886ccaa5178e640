/*
 * Implements the bet screen for a "Right Digite" game in one market: the user picks numbers from a
 * searchable dialog, enters a points amount and submits a bet to the server. onCreateView reads
 * the member id, then init wires views and listeners, and only then mutablelivedata and
 * roomdatabase attach observers that fill the number catalogue, the betting limits, the betting
 * status and the wallet balance. The fields list, amount and totalAmountGame are shared by the
 * text watcher, the click handler and the validation step, which keep the total equal to points
 * times selected numbers. Submitting runs jAnkValidation, which calls openGame only after every
 * check passes; openGame then posts the selection as JSON through Retrofit.
 */
package com.RalsaTra.DelhiJodiFragment;

import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class RightDigitFragment extends Fragment implements View.OnClickListener {

    /**
     * Stores the market and game identifiers passed by the host; marketStatus must not be null
     * because init and jAnkValidation call equalsIgnoreCase on it.
     */
    public RightDigitFragment(String marketId, String gameId, String gameChoiceId, String marketName, String marketStatus) {
        this.marketId = marketId;
        this.gameId = gameId;
        this.gameChoiceId = gameChoiceId;
        this.marketName = marketName;
        this.marketStatus=marketStatus;

    }

    View view;
    RadioGroup radio_group_jodi_ank_type;
    RadioButton close, open;
    /**
     * bettype stays empty until a radio button is checked; gameName is both the toolbar title and
     * the GameName field of the request.
     */
    String jodiPoints,bettype="" ,number ="",memberId,marketId,gameId,gameChoiceId,marketName,gameName="Right Digite";
    TextView date,submit,textView,submitSingleDigite;
    EditText points;
    CardView success;
    Dialog dialog;

    Button succesBtn;
    public TextView wallet_balanceToolbar;
    TextView toolbarTitle;
    ImageView titleicon;

    ProgressBar progressBar;

    /**
     * Replaced by the catalogue observer with every number the dialog can offer.
     */
    List<GameNumberModel> gameNumberModels=new ArrayList<>();
    List<Integer> numberarrray=new ArrayList<>();
    NumberListAdapter numberListAdapter;
    JsonArray jsonArray=new JsonArray();

    RecyclerView game_list_recycler;
    /**
     * Holds the points text, or "-" when the field is empty; it is passed to the adapter so each
     * selected row shows the amount.
     */
    String amount="0";
    JsonObject jsonObject =new JsonObject();
    OpenGameListAdapter adapter;
    /**
     * Selected numbers shown in game_list_recycler; its size drives the total and the wallet
     * check, and onClick reassigns it from the number adapter.
     */
    List<GameNumberModel> list=new ArrayList<>();
    LinearLayout layout;
    TextView openGameTotalAmount;

    String totalAmountGame;

    MediaPlayer mediaPlayer;
    /**
     * Both limits stay 0 until admin details arrive, so until then the maximum check rejects every
     * positive amount.
     */
    private int minimumbettingamount=0;

    View.OnClickListener onClickListener;
    DataViewModel mainViewModel;
    private RoomViewModel roomViewModel;
    /**
     * Kept between dialog openings so the search box shows the last typed text again.
     */
    String lastsearchtext="";
    int maximumbettingamount=0;

    /**
     * Empty until the profile observer runs, and validation refuses to bet unless it equals
     * "Active".
     */
    String bettingstatus="";

    String marketStatus;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_double_digit, container, false);

        // Falls back to an empty member id when no customer id is stored.
        memberId = getActivity().getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE).getString("CustomerId", "");

        onClickListener=this;

        // init must come before the observers: it creates roomViewModel and the wallet label,
        // which the observers use.
        init();

        mutablelivedata();
        roomdatabase();


        Calendar calendar = Calendar.getInstance();
        // FULL style gives the weekday, day, month and year in the device locale.
        String currentDateString = DateFormat.getDateInstance(DateFormat.FULL).format(calendar.getTime());
        date.setText(currentDateString);

        return view;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init() {

        //find by id
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        wallet_balanceToolbar = toolbar.findViewById(R.id.wallet_balanceToolbar);
        toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
        toolbarTitle.setText(gameName);
        //toolbar set arrow icon
        toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        // Scoped to this fragment, so the Room view model lives as long as the fragment does.
        roomViewModel = ViewModelProviders.of(this).get(RoomViewModel.class);

        progressBar=new ProgressBar(getActivity());
        date=view.findViewById(R.id.todayDateDoubleDigite);
        textView=view.findViewById(R.id.DoubleDigiteNumbertextView);
        points = view.findViewById(R.id.doubledigitPoints);
        radio_group_jodi_ank_type = view.findViewById(R.id.radioGroupDoubleDigite);
        open = view.findViewById(R.id.radioBtnOpenDoubleDigite);
        close = view.findViewById(R.id.radioBtnCloseDoubleDigite);
        success=view.findViewById(R.id.successDoubleDigiteBat);
        success.setVisibility(View.GONE);
        succesBtn=view.findViewById(R.id.succesBtnDoubleDigite);
        layout=view.findViewById(R.id.parentDoubleDigite);


        submitSingleDigite = view.findViewById(R.id.submitSingleDigite);
        // Both this and the number text view route through onClick, which dispatches on the view
        // id.
        submitSingleDigite.setOnClickListener(this::onClick);
        openGameTotalAmount=view.findViewById(R.id.openGameTotalAmount);

        game_list_recycler=view.findViewById(R.id.game_list_recycler);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getContext());
        linearLayoutManager.setAutoMeasureEnabled(true);
        game_list_recycler.setLayoutManager(linearLayoutManager);
        // The adapter receives this fragment's click listener, so its row delete buttons arrive in
        // onClick with the row position in the view tag.
        adapter=new OpenGameListAdapter(list,getContext(),onClickListener);
        game_list_recycler.setAdapter(adapter);
        game_list_recycler.setNestedScrollingEnabled(false);

        textView.setOnClickListener(this::onClick);

        adapter.notifyDataSetChanged();

        // For a closed market only the Close option can be chosen; jAnkValidation also refuses to
        // bet.
        if (marketStatus.equalsIgnoreCase("Close")) {
            open.setEnabled(false);
        }

//after selection
        radio_group_jodi_ank_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Any checked id other than the Open button, including Close, sets the type to
                // "Close".
                if (R.id.radioBtnOpenDoubleDigite==checkedId)
                {
                    bettype="Open";
                }
                else{
                    bettype="Close";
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
            public void afterTextChanged(Editable editable) {
                // Recomputes the total on each edit; for example 10 points with 3 selected numbers
                // shows 30.
                if(!editable.toString().isEmpty()){
                    amount=editable.toString();
                    totalAmountGame=String.valueOf(Integer.parseInt(amount)*list.size());
                    openGameTotalAmount.setText(totalAmountGame);
                    // Rows are refreshed with the new amount only when at least one number is
                    // selected.
                    if(!editable.toString().equalsIgnoreCase("amount") && list.size()>0){
                        adapter.setData(list,editable.toString());
                    }
                }
                else{
                    // An empty field shows "-" on every row and a total of 0.
                    amount="-";
                    adapter.setData(list,amount);
                    openGameTotalAmount.setText("0");
                }
            }
        });

    }

    public void mutablelivedata(){
        mainViewModel = ViewModelProviders.of(this).get(DataViewModel.class);

        // The first profile entry supplies the static wallet balance and the betting status, and
        // the whole list is written to Room.
        mainViewModel.profileDetails().observe(getViewLifecycleOwner(), new Observer<List<ProfileDetailsModal>>() {
            @Override
            public void onChanged(List<ProfileDetailsModal> profileDetailsModals) {
                if (profileDetailsModals != null && profileDetailsModals.size() > 0) {
                    ProfileDetailListTable profileDetailListTable=new ProfileDetailListTable(profileDetailsModals);
                    roomViewModel.InsertProfileDetailList(profileDetailListTable);
                    HomePageActivity.wallet_amt=profileDetailListTable.getProfileDetailsModals().get(0).getMember_wallet_balance();
                    bettingstatus=profileDetailListTable.getProfileDetailsModals().get(0).getMember_bettingstatus();
                }
            }
        });

        // Builds the dialog's adapter over the full catalogue and the current selection list;
        // showDialog cannot work until this has run.
        mainViewModel.getsingledigit().observe(getViewLifecycleOwner(), new Observer<List<GameNumberModel>>() {
            @Override
            public void onChanged(List<GameNumberModel> gameNumberModels1) {
                if(gameNumberModels!=null){
                    gameNumberModels=gameNumberModels1;
                    numberListAdapter=new NumberListAdapter(getActivity(),gameNumberModels,list,onClickListener);
                }


            }
        });

        mainViewModel.fetchadmindetailmodel().observe(getViewLifecycleOwner(), new Observer<List<AdminDetaisModel>>() {
            @Override
            public void onChanged(List<AdminDetaisModel> adminDetaisModels) {
                if(adminDetaisModels!=null && adminDetaisModels.size()>0){
                    try{
                        // If either value fails to parse, the exception is swallowed and the
                        // earlier limits stay, so the minimum can update while the maximum does
                        // not.
                        minimumbettingamount=Integer.parseInt(adminDetaisModels.get(0).getMin_betting_rate());
                        maximumbettingamount=Integer.parseInt(adminDetaisModels.get(0).getMaximum_bid_amount());
                    }
                    catch (Exception e){}
                }
            }
        });
    }

    public void roomdatabase(){
        // Because the profile observer writes to Room, this observer refreshes the toolbar wallet
        // label after every profile fetch.
        roomViewModel.getprofiledetailslist().observe(getViewLifecycleOwner(), new Observer<List<ProfileDetailListTable>>() {
            @Override
            public void onChanged(List<ProfileDetailListTable> profileDetailListTables) {
                if(profileDetailListTables!=null && profileDetailListTables.size()>0){
                    HomePageActivity.wallet_amt=profileDetailListTables.get(0).getProfileDetailsModals().get(0).getMember_wallet_balance();
                    wallet_balanceToolbar.setText(HomePageActivity.wallet_amt);
                }
            }
        });
    }

    public  void showDialog(){

        dialog=new Dialog(getActivity());
        dialog.setContentView(R.layout.searchble_spinnerview_dialog);
        // The dialog size is fixed in pixels, not scaled by screen density.
        dialog.getWindow().setLayout(1000,1300);
        dialog.show();


        EditText edittext_search=dialog.findViewById(R.id.editSearch);
        TextView submit_btn=dialog.findViewById(R.id.btn_ok);
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // The saved text is set before the watcher is attached, so restoring it does not run the
        // filter.
        edittext_search.setText(lastsearchtext);
        RecyclerView recyclerView=dialog.findViewById(R.id.searchList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
        recyclerView.setAdapter(numberListAdapter);
        // Passes the full catalogue and current selections so previously chosen numbers show as
        // selected.
        numberListAdapter.setData(gameNumberModels,list);

        edittext_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                lastsearchtext=s.toString();
                // Filters the adapter on every keystroke.
                numberListAdapter.getFilter().filter(s);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void openGame() {
        try{
            // This local list shadows the field and is read directly from the adapter's selected
            // items.
            List<GameNumberModel> list=numberListAdapter.getallSelectedItem();

            // start from an empty list so a retried bet does not repeat earlier numbers
            jsonArray=new JsonArray();
            for(int i=0;i<list.size();i++){
                JsonObject object=new JsonObject();
                object.addProperty("number",list.get(i).getNumber());
                object.addProperty("amount",amount);
                jsonArray.add(object);
            }
            jsonObject.add("openGame",jsonArray);
            jsonObject.addProperty("MemberId", memberId);
            jsonObject.addProperty("MarketId", marketId);
            // The game and choice ids are sent as fixed literal values; the constructor's gameId
            // and gameChoiceId are not used here.
            jsonObject.addProperty("GameId","4");
            jsonObject.addProperty("GamechoiceId","12");
            jsonObject.addProperty("status","Active");
            jsonObject.addProperty("MarketName",marketName);
            jsonObject.addProperty("GameName",gameName);
            // Sends the total last computed by the watcher or the click handler, not one
            // recomputed from this list.
            jsonObject.addProperty("totalAmountGame",totalAmountGame);

            String data = JsonSerializer.serializeJson(jsonObject);
            // The progress dialog stays up until one of the callbacks hides it.
            progressBar.showDialog();
            AppConfig.getRetrofit().create(ApiConfig.class).setOpenGameDetails(data).enqueue(new Callback<DataResponse>() {
                @SuppressLint("NotifyDataSetChanged")
                @Override
                public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                    if(response.isSuccessful()){
                        progressBar.hideDiaolg();
                        // Statuses other than success or closed only hide the progress dialog and
                        // show nothing.
                        String status=response.body().getStatus();

                        if(status.equalsIgnoreCase("success")){
                            Toast.makeText(getContext(),"Open Game Bet Success",Toast.LENGTH_SHORT).show();

                            // Attaches the view-model observers again so profile, wallet and
                            // limits are refreshed after a placed bet.
                            mutablelivedata();
                            success.setVisibility(View.VISIBLE);
                            mediaPlayer = MediaPlayer.create(getActivity(), R.raw.succes_sound);
                            mediaPlayer.start();
                            succesBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    success.setVisibility(View.GONE);
                                    // The host activity is finished and the sound player is
                                    // stopped and released in the same tap.
                                    getActivity().finish();
                                    mediaPlayer.stop();
                                    mediaPlayer.release();
                                }
                            });

                        }

                        else if(status.equalsIgnoreCase("closed")){
                            Toast.makeText(getContext(),"Market Betting closed",Toast.LENGTH_SHORT).show();
                        }

                    }
                    else{
                        // A non-2xx reply is handed to onFailure, so it shows the same network
                        // toast and hides the dialog.
                        onFailure(call,new HttpException(response));
                    }
                }

                @Override
                public void onFailure(Call<DataResponse> call, Throwable t) {
                    Toast.makeText(getContext(),"Network Connection Failure",Toast.LENGTH_SHORT).show();
                    progressBar.hideDiaolg();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs the checks in a fixed order and shows only the first failing message; openGame is
     * reached only if all pass.
     */
    public  void jAnkValidation()
    {

        // The wallet balance is "0" until a profile is read, and may have decimals.
        double walletamount = Double.parseDouble(HomePageActivity.wallet_amt);

        // Trimmed so surrounding spaces do not count as an amount.
        jodiPoints =points.getText().toString().trim();

        if(marketStatus.equalsIgnoreCase("Close")){
            Toast.makeText(getActivity(),"This Market Betting has been closed",Toast.LENGTH_LONG).show();
        }
        else if (jodiPoints.isEmpty())
        {
            points.setError("Please enter amount");
        }
        else if(!bettingstatus.equalsIgnoreCase("Active")){
            Toast.makeText(getActivity(),"You Betting has been deactivated.Please Contact Admin to reactivate your Betting",Toast.LENGTH_LONG).show();
        }
        else if(Integer.parseInt(jodiPoints) <=0){
            Toast.makeText(getContext(),"Please Enter Valid Amount",Toast.LENGTH_SHORT).show();
        }
        else if(Integer.parseInt(jodiPoints) < minimumbettingamount){
            Toast.makeText(getContext(),"Minimum betting amount is "+minimumbettingamount,Toast.LENGTH_SHORT).show();
        }
        else if(Integer.parseInt(jodiPoints) > maximumbettingamount){
            Toast.makeText(getContext(),"maximum betting amount is "+maximumbettingamount,Toast.LENGTH_SHORT).show();
        }
        else if (list.size()<=0){
            Toast.makeText(getContext(),"Please select number for betting",Toast.LENGTH_SHORT).show();
        }
        else if (Integer.parseInt(jodiPoints) * list.size() <= walletamount)
        {
            openGame();
        }
        else
            Toast.makeText(getContext(),"Insufficient Amount Wallet",Toast.LENGTH_SHORT).show();
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onClick(View view) {
        // Dispatches the shared listener by view id: submit, success button, number picker,
        // catalogue row tap or selected-row delete.
        if (view.getId() == R.id.submitSingleDigite) {
            jAnkValidation();
        }
        else if(view.getId() == R.id.succesBtnSingleDigite){
            success.setVisibility(View.GONE);
            getActivity().finish();
        }else if(view.getId() == R.id.DoubleDigiteNumbertextView){
            showDialog();
        }
       else if(view.getId()==R.id.layout_Selection){
            // The catalogue adapter stores the row position in the tag; setselected toggles that
            // number.
            int position=(int) view.getTag();
            numberListAdapter.setselected(position);
            // The shown list becomes the adapter's selection list, so game_list_recycler mirrors
            // the dialog's choices.
            list=numberListAdapter.getallSelectedItem();
            amount=points.getText().toString();
            if(amount.isEmpty()){
                amount="-";
            }
            else if(list.size()>0) {
                // Example: 5 points with 2 numbers selected sets the total to 10.
                totalAmountGame=String.valueOf(Integer.parseInt(amount)*list.size());
                openGameTotalAmount.setText(totalAmountGame);
            }else {
                amount="-";
                openGameTotalAmount.setText("0");
            }
            adapter.setData(list,amount);

        }
       else if(view.getId() == R.id.deleteMultiList){
            try{
                int position=(int) view.getTag();
                // Removes the row from the shown list by its tag position; a bad tag or index
                // falls into the empty catch and leaves the screen unchanged.
                list.remove(position);
                amount=points.getText().toString();
                if(amount.isEmpty()){
                    amount="-";
                }
                else if(list.size()>0){
                    // Same recomputation as for selection, using the shrunken list size.
                    totalAmountGame=String.valueOf(Integer.parseInt(amount)*list.size());
                    openGameTotalAmount.setText(totalAmountGame);
                }else {
                    amount="-";
                    openGameTotalAmount.setText("0");
                }
                adapter.setData(list,amount);
            }
            catch (Exception e){

            }
        }
    }

}
