/*
 * Lists the battery profiles, lets the user pick the active one, and turns the profile feature on
 * or off, keeping both choices in the shared preferences gPref. onResume reloads the list from
 * ProfileManager, checks the row of the stored active profile and syncs the switch. Every redraw
 * then goes through the adapter, whose getView re-reads both preferences for each row to pick
 * colours and to enable or disable the list and the add button. Preference writes therefore have
 * to be committed before notifyDataSetChanged is called, or rows would be drawn from the old
 * values. The row action buttons and the add button open BatteryProfileEditActivity.
 */
package com.evralix.batterydoctor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.ListViewCompat;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evralix.batterydoctor.R;
import com.evralix.batterydoctor.base.BDConfig;
import com.evralix.batterydoctor.base.BaseActivity;
import com.evralix.batterydoctor.profile.BatteryProfile;
import com.evralix.batterydoctor.profile.ProfileManager;

import java.util.ArrayList;
import java.util.List;

/*
 * The user can add/edit battery profile.
 * This activity shows the list of battery profile
 */
public class BatteryProfilesActivity extends BaseActivity {
    private final static String TAG = BatteryProfilesActivity.class.getSimpleName();
    private boolean profileOnoff = false;
    private ProfileManager profileManager = null;
    /**
     * Replaced as a whole in onResume; the adapter reads this field on every call, so reassigning
     * it is enough once notifyDataSetChanged runs.
     */
    private List<BatteryProfile> listProfiles = new ArrayList<>();
    private BatteryProfileAdapter adapterProfile = null;
    /**
     * Cached copy of the active profile id; onResume and getView overwrite it from gPref before
     * using it.
     */
    private int activeProfile = BatteryProfile.PROFILE_PREDEFINE_DEFAULT;

    @Bind(R.id.list_battery_profile) ListViewCompat lvProfile;
    @Bind(R.id.switch_profile_onoff) SwitchCompat switchOnoff;
    @Bind(R.id.btn_add_profile) RelativeLayout rlAddProfile;
    @Bind(R.id.tv_add_profile)TextView tvAddProfile;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_profiles);
        ButterKnife.bind(this);

        profileOnoff = gPref.getBoolean(BDConfig.KEY_BATTERY_PROFILES_ONOFF, false);
        profileManager = ProfileManager.getInstance(getApplicationContext());
        adapterProfile = new BatteryProfileAdapter(this);
        lvProfile.setAdapter(adapterProfile);
        lvProfile.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the clicked row's profile id, not its position, as the active profile,
                // then redraws so getView picks up the new id for highlighting. getView disables
                // the list while the feature is off, which stops these item clicks.
                gPref.edit().putInt(BDConfig.KEY_BATTERY_PROFILE_ACTIVE, listProfiles.get(position).getId()).commit();
                adapterProfile.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Get the list of battery profiles
        listProfiles = profileManager.getAllProfiles(3);
        Log.i(TAG, "profiles total size:" + listProfiles.size());
        // This notify is needed after the field is reassigned, because getCount and getView read
        // listProfiles directly and the ListView would otherwise keep its old row count.
        adapterProfile.notifyDataSetChanged();

        // Get the selected battery profile, update it
        activeProfile = gPref.getInt(BDConfig.KEY_BATTERY_PROFILE_ACTIVE, BatteryProfile.PROFILE_PREDEFINE_DEFAULT);
        // Checks only the first row whose id matches, and checks no row if no loaded profile has
        // the stored id; for example, ids [1, 2, 3] with stored id 2 check position 1.
        for (int i = 0; i < listProfiles.size(); i++) {
            if (listProfiles.get(i).getId() == activeProfile) {
                lvProfile.setItemChecked(i, true);
                break;
            }
        }
        // Update the profile on status
        switchOnoff.setChecked(gPref.getBoolean(BDConfig.KEY_BATTERY_PROFILES_ONOFF, false));
        // updateView redraws the rows and restyles the add button from the same preference the
        // switch was just set from.
        updateView(gPref.getBoolean(BDConfig.KEY_BATTERY_PROFILES_ONOFF, false));
    }
    /*
     * Battery profile adapter
     */
    private class BatteryProfileAdapter extends BaseAdapter{
        private Context context  = null;
        private LayoutInflater inflater = null;
        /**
         * The context kept here is used only to build the edit-activity intent in each row's click
         * listener.
         */
        public BatteryProfileAdapter(Context ctx){
            context = ctx;
            inflater = LayoutInflater.from(ctx);
        }

        @Override
        public int getCount() {
            return listProfiles.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId both return the position itself rather than the profile, so
            // code that needs the profile has to index listProfiles.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            VHProfile vh = null;
            // A null convertView means no recycled row is available, so the row is inflated and
            // its child views are cached in a VHProfile tag; recycled rows reuse that holder and
            // skip the findViewById calls.
            if(null==convertView){
                convertView = inflater.inflate(R.layout.item_battery_profile,null);
                vh = new VHProfile();
                vh.tvProfileName = (TextView)convertView.findViewById(R.id.item_profile_title);
                vh.tvProfileDesc = (TextView)convertView.findViewById(R.id.item_profile_desc);
                vh.btnProfileAction =(ImageView)convertView.findViewById(R.id.item_profile_action);
                vh.llProfileMain = (LinearLayout)convertView.findViewById(R.id.item_profile_main);

                convertView.setTag(vh);
            }else {
                vh =(VHProfile)convertView.getTag();
            }
            // Set different color for that item the user selected
            boolean isChecked = gPref.getBoolean(BDConfig.KEY_BATTERY_PROFILES_ONOFF, false);
            activeProfile = gPref.getInt(BDConfig.KEY_BATTERY_PROFILE_ACTIVE,BatteryProfile.PROFILE_PREDEFINE_DEFAULT);
            // Because enabled state for the list and the add button is set here, every row draw
            // reapplies it, so toggling the switch takes effect through notifyDataSetChanged. When
            // the feature is on, the active row gets the ltPurple background with ltgreen text.
            // When it is off, every row gets the bgPurple background and the active row's text
            // uses ltgreenUnclick.
            if (isChecked) {

                lvProfile.setEnabled(true);
                rlAddProfile.setEnabled(true);

                if (listProfiles.get(position).getId() == activeProfile) {
                    vh.llProfileMain.setBackgroundColor(getResources().getColor(R.color.ltPurple));
                    vh.tvProfileName.setTextColor(getResources().getColor(R.color.ltgreen));
                    vh.tvProfileDesc.setTextColor(getResources().getColor(R.color.ltgreen));
                } else {
                    vh.llProfileMain.setBackgroundColor(getResources().getColor(R.color.bgPurple));
                    vh.tvProfileName.setTextColor(getResources().getColor(R.color.lightWhite));
                    vh.tvProfileDesc.setTextColor(getResources().getColor(R.color.lightWhite));
                }
            }else {
                // Set color for disable status
                lvProfile.setEnabled(false);
                rlAddProfile.setEnabled(false);

                vh.llProfileMain.setBackgroundColor(getResources().getColor(R.color.bgPurple));
                if (listProfiles.get(position).getId() == activeProfile) {
                    vh.tvProfileName.setTextColor(getResources().getColor(R.color.ltgreenUnclick));
                    vh.tvProfileDesc.setTextColor(getResources().getColor(R.color.ltgreenUnclick));
                }else {
                    vh.tvProfileName.setTextColor(getResources().getColor(R.color.tvBtpTitle));
                    vh.tvProfileDesc.setTextColor(getResources().getColor(R.color.tvBtpContent));
                }
            }
            // Set data to view
            final BatteryProfile bp = listProfiles.get(position);
            // Row text is chosen by id: the default id shows the save-mode strings, the long-life
            // id shows the long-life strings, and every other id shows the sleep-mode strings.
            if (bp.getId() == BatteryProfile.PROFILE_PREDEFINE_DEFAULT) {
                vh.tvProfileName.setText(getString(R.string.modeSave));
                vh.tvProfileDesc.setText(getString(R.string.modeSaveDes));
            }else if(bp.getId()==BatteryProfile.PROFILE_PREDEFINE_LONGLIFE){
                vh.tvProfileName.setText(getString(R.string.modeLong));
                vh.tvProfileDesc.setText(getString(R.string.modeLongDes));
            }else {
                vh.tvProfileName.setText(getString(R.string.modeSleep));
                vh.tvProfileDesc.setText(getString(R.string.modeSleepDes));
            }

            // set click listener to the action button, go to the battery profile editable activity
            vh.btnProfileAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it = new Intent(context, BatteryProfileEditActivity.class);
                    // Predefined profiles open read-only and customized ones for editing; any
                    // other type starts the editor with no action_mode extra.
                    if(bp.getType()==BatteryProfile.PROFILE_TYPE_PREDEFINE)
                        it.putExtra(BatteryProfileEditActivity.ACTION_MODE,BatteryProfileEditActivity.ACTION_MODE_VIEW);
                    else if (bp.getType()==BatteryProfile.PROFILE_TYPE_CUSTOMIZED) {
                        it.putExtra(BatteryProfileEditActivity.ACTION_MODE,BatteryProfileEditActivity.ACTION_MODE_EDIT);
                    }
                    Bundle bd = new Bundle();
                    bd.putParcelable(BatteryProfileEditActivity.SOURCE_PROFILE,bp);
                    it.putExtras(bd);
                    startActivity(it);
                }
            });
            return convertView;
        }
    }
    /*
     * ViewHolder for battery profile
     */
    static class VHProfile {
        TextView tvProfileName;
        TextView tvProfileDesc;
        ImageView btnProfileAction;
        LinearLayout llProfileMain;
    }
    /*
     * Back button action
     */
    @OnClick(R.id.btn_back) void onPageBack(){
        this.onBackPressed();
    }
    /*
     * Add battery profile
     */
    @OnClick(R.id.btn_add_profile) void addNewBatteryProfile(){
        Intent it = new Intent(this,BatteryProfileEditActivity.class);
        // Create mode opens the editor with no source profile.
        it.putExtra(BatteryProfileEditActivity.ACTION_MODE,BatteryProfileEditActivity.ACTION_MODE_CREATE);
        startActivity(it);
    }
    /*
     * Start or stop battery profile settings.
     */
    @OnClick(R.id.switch_profile_onoff) void switchProfileStatus(SwitchCompat vs){
       // The switch has already toggled by the time the click handler runs, so isChecked is the
       // new state. It is committed before updateView so that the adapter's redraw reads the new
       // value.
       boolean isChecked = vs.isChecked();
        gPref.edit().putBoolean(BDConfig.KEY_BATTERY_PROFILES_ONOFF,isChecked).commit();
        updateView(isChecked);
    }
    /*
     * Update battery profile settings view status
     */
    private void updateView(boolean isChecked){
        // Redrawing first lets getView enable or disable the list and the add button; the lines
        // below then restyle the add area to match the on or off state.
        adapterProfile.notifyDataSetChanged();
        if(isChecked){
            rlAddProfile.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_rect_bg_deeppurple_conner));
            tvAddProfile.setTextColor(getResources().getColor(R.color.tvBtpTitle));
        }else {
            rlAddProfile.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_rect_bg_purple_conner));
            tvAddProfile.setTextColor(getResources().getColor(R.color.btnTvAdd));
        }
    }
}
