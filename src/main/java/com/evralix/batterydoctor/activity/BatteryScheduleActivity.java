/*
 * Lists the stored battery schedules and lets the user add, open or toggle them. onResume reloads
 * the list from ScheduleManager, storing one default schedule when none exist, and then refreshes
 * the adapter. Each row shows the start and end times and the in-profile name. Clicking a row or
 * its edit button opens ScheduleEditActivity, while clicking the checkbox posts the row position
 * to mHandler, which flips that schedule's active state and reloads the list. The adapter reads
 * listSchedules from the activity on every call, so replacing the list and notifying is enough to
 * redraw.
 */
package com.evralix.batterydoctor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.ListViewCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemSelected;

import com.evralix.batterydoctor.R;
import com.evralix.batterydoctor.base.BaseActivity;
import com.evralix.batterydoctor.profile.BatteryProfile;
import com.evralix.batterydoctor.schedule.BatterySchedule;
import com.evralix.batterydoctor.schedule.ScheduleManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class BatteryScheduleActivity extends BaseActivity {

    private static final String TAG = BatteryScheduleActivity.class.getSimpleName();

    // --------------- UI ------------------------------------
    @Bind(R.id.list_battery_schedule)
    ListViewCompat lvSchedule;

    // --------------- D A T A ------------------------------------
    private ScheduleManager scheduleManager =  null;
    /**
     * Reassigned, not mutated, on each reload; it starts empty so the adapter reports zero rows
     * before onResume.
     */
    private List<BatterySchedule> listSchedules = new ArrayList<BatterySchedule>();
    private BatteryScheduleAdapter adapterSchedules = null;     // adapter for listview...

    /**
     * Pads to at least two digits: 7 becomes 07 and 0 becomes 00.
     */
    private DecimalFormat df = new DecimalFormat("#00");
    // --------------- UI: Message Handler ------------------------------------
    private Handler mHandler =  new Handler(){

        // The handler is tied to the looper of the thread that constructs the activity, so each
        // message runs there after the click that sent it has returned; its position must still be
        // valid in listSchedules by then.
        @Override
        public void handleMessage(Message msg) {

            // arg1 carries the list position of the clicked schedule
            int position = msg.arg1;
            BatterySchedule selected = listSchedules.get(position);

            // switch the schedule: active to in-active, or  in-active to active...
            scheduleManager.setAsActive(selected, !selected.isActive());

            // get the list schedule again...
            listSchedules = scheduleManager.getAllSchedules();

            // Notifying after the reassignment makes the adapter draw the reloaded list, including
            // each checkbox state.
            adapterSchedules.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_battery_scheduler);
        // bind the annotated views and click handlers
        ButterKnife.bind(this);

        // 0. the schedule manager
        scheduleManager = ScheduleManager.getInstance(getApplicationContext());

        // 1. the adapter for schedule
        adapterSchedules = new BatteryScheduleAdapter(this);
        // The adapter is attached once; later data changes reach it through notifyDataSetChanged.
        lvSchedule.setAdapter(adapterSchedules);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 1. get the list schedule
        listSchedules = scheduleManager.getAllSchedules();

        // When nothing is stored, one default schedule is saved and the list is read again.
        if (listSchedules.size() <= 0) {
            // no schedule yet: store a default one
            int newScheduleId = scheduleManager.getNextScheduleId();
            scheduleManager.updateSchedule(new BatterySchedule(newScheduleId,
                    7, 0, 12, 0, false,
                    BatteryProfile.PROFILE_PREDEFINE_DEFAULT, getString(R.string.modeSave),
                    BatteryProfile.PROFILE_PREDEFINE_LONGLIFE, getString(R.string.modeLong)
            ));
            // Reads back from the manager instead of adding the object locally, so the list
            // matches what the manager returns.
            listSchedules = scheduleManager.getAllSchedules();
        }
        Log.i(TAG, "profiles total size:" + listSchedules.size());

        // 2. notify to refresh the list...
        adapterSchedules.notifyDataSetChanged();
    }

    //=========================================================
    //  UI Operation
    //=========================================================
    @OnClick(R.id.btn_back)
    void onPageBack() {
        onBackPressed();
    }

    @OnClick(R.id.btn_add_schedule)
    void addNewSchedule() {
        // Create mode gets a null source schedule. Row clicks open an active schedule in view
        // mode and an inactive one in edit mode.
        Intent intent = new Intent(BatteryScheduleActivity.this, ScheduleEditActivity.class);
        intent.putExtra(ScheduleEditActivity.ACTION_MODE, ScheduleEditActivity.ACTION_MODE_CREATE);

        Bundle source = new Bundle();
        // SOURCE_SCHEDULE is put explicitly with a null value rather than left out.
        source.putParcelable(ScheduleEditActivity.SOURCE_SCHEDULE, null);
        intent.putExtras(source);
        startActivity(intent);
    }

    @OnItemSelected(R.id.list_battery_schedule)
    void onItemSelected() {
        // Only logs; a selection does not change any state here.
        Log.i(TAG, "haha");
    }

    //=========================================================
    //  list-view for Schedule
    //=========================================================
    static class VHSchedule {
        /**
         * Holder for one row's child views, kept in the row's tag so that recycled rows skip
         * findViewById.
         */
        AppCompatCheckBox cbScheduleActive;       // whether this schedule is the active one...
        TextView tvScheduleDuration;          // the duration
        TextView tvScheduleProfile;            // the associated profile
        Button btnScheduleEdit;           // button for editing the schedule
    }

    private class BatteryScheduleAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private Context context;

        public BatteryScheduleAdapter(Context context) {

            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Reads the activity's current list, so the count follows each reassignment.
            return listSchedules.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the schedule; schedules are looked up in
            // listSchedules instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {

            final VHSchedule vh;
            // A null view means there is nothing to recycle, so a row is inflated and its holder
            // built; otherwise the holder stored in its tag is reused.
            if (view == null) {
                view = inflater.inflate(R.layout.item_battery_schedule, null);

                vh = new VHSchedule();
                vh.cbScheduleActive = (AppCompatCheckBox) view.findViewById(R.id.cb_item_schedule_active);
                vh.tvScheduleDuration = (TextView) view.findViewById(R.id.tv_item_schedule_duration);
                vh.tvScheduleProfile = (TextView) view.findViewById(R.id.tv_item_schedule_profile);
                vh.btnScheduleEdit = (Button) view.findViewById(R.id.btn_item_schedule_edit);
                view.setTag(vh);
            } else {
                vh = (VHSchedule) view.getTag();
            }

            // now, get the schedule item...
            final BatterySchedule bs = listSchedules.get(position);

            // Builds "start -- end" from two-digit fields; hour 9, minute 5 to hour 17, minute 30
            // gives 09:05 -- 17:30.
            StringBuilder sb = new StringBuilder();
            sb.append(df.format(bs.getStartHour())).append(":").append(df.format(bs.getStartMin()));
            sb.append(" -- ");
            sb.append(df.format(bs.getEndHour())).append(":").append(df.format(bs.getEndMin()));

            vh.cbScheduleActive.setChecked(bs.isActive());
            vh.tvScheduleDuration.setText(sb.toString());
            Log.e("Mode==", bs.getId() + "****" + bs.getProfileInName());
            vh.tvScheduleProfile.setText(bs.getProfileInName());

            // on item or Edit button click ==> go to the edit page
            View.OnClickListener openEditor = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The schedule captured for this binding is passed as a parcelable under
                    // SOURCE_SCHEDULE.
                    Intent intent = new Intent(context, ScheduleEditActivity.class);
                    if (bs.isActive()) {
                        intent.putExtra(ScheduleEditActivity.ACTION_MODE, ScheduleEditActivity.ACTION_MODE_VIEW);
                    } else {
                        intent.putExtra(ScheduleEditActivity.ACTION_MODE, ScheduleEditActivity.ACTION_MODE_EDIT);
                    }

                    Bundle source = new Bundle();
                    source.putParcelable(ScheduleEditActivity.SOURCE_SCHEDULE, bs);
                    intent.putExtras(source);
                    startActivity(intent);
                }
            };
            // Listeners are set on every bind because a recycled row may have shown another
            // position; each one captures this call's bs and position.
            view.setOnClickListener(openEditor);
            vh.btnScheduleEdit.setOnClickListener(openEditor);
            // The toggle is sent through mHandler rather than run here, so the manager update and
            // list reload happen after this click has finished.
            vh.cbScheduleActive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // toggle the active state of this schedule...
                    Message msg = mHandler.obtainMessage();
                    msg.arg1 = position;
                    msg.sendToTarget();
                }
            });

            return view;
        }
    }
}
