/*
 * Lists running apps from PowerUsageManager's cached usage. Each row shows an app's CPU time as a
 * percentage of the total and has an action that opens the system app-details screen. onResume
 * copies the cache into listAppUsageBp and runs the adapter's filter. performFiltering collects
 * the apps of one type into a new list on the filter thread, and publishResults copies that list
 * into listAppUsage, which the adapter renders. The only filter request passes "USR", so the rows
 * show USER-type apps.
 */
package com.evralix.batterydoctor.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.widget.ListViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evralix.batterydoctor.R;
import com.evralix.batterydoctor.base.BaseFragment;
import com.evralix.batterydoctor.powermanager.AliveAppInfo;
import com.evralix.batterydoctor.powermanager.PowerUsageManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RankFragment extends BaseFragment {
    private static final String TAG = RankFragment.class.getSimpleName();

    private static final int FILTER_TYPE_ALL      = 0;
    private static final int FILTER_TYPE_USER     = 1;
    private static final int FILTER_TYPE_SYS      = 1;

    /**
     * listAppUsageBp is the unfiltered source, listFilteredAppUsage is the filter's output, and
     * listAppUsage is what the adapter renders. Only listAppUsage is changed in place, and only on
     * the UI thread.
     */
    private List<AliveAppInfo> listAppUsageBp = new ArrayList<>();
    private List<AliveAppInfo> listAppUsage    = new ArrayList<>();
    private List<AliveAppInfo> listFilteredAppUsage = new ArrayList<>();

    private PowerUsageAdapter adapterUsage = null;
    private PowerUsageManager powerUsageManager = null;
    private DecimalFormat df = new DecimalFormat("#0.00");
    private int filterType = FILTER_TYPE_SYS;

    @Bind(R.id.lv_power_usage) ListViewCompat listUsage;
    @Bind(R.id.filter_system_app) TextView tvFiltering;
    public static RankFragment newInstance() {
        Bundle args = new Bundle();

        RankFragment fragment = new RankFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public RankFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        powerUsageManager = PowerUsageManager.getInstance(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.frag_home_rank, container, false);
        ButterKnife.bind(this, v);

        adapterUsage = new PowerUsageAdapter(getContext());
        listUsage.setAdapter(adapterUsage);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // refresh current usage data
        listAppUsageBp = PowerUsageManager.getInstance(getContext()).getCachedAppUsage();
        filterAppUsageList();
    }

    /**
     * Also runs on clicks of the filter view through the generated binder. "USR" selects USER apps
     * because only "SYS" switches the type to SYSTEM.
     */
    @OnClick(R.id.filter_system_app) void filterAppUsageList() {
        adapterUsage.getFilter().filter("USR");
    }

    /**
     * Held in each row's tag so findViewById runs only when a row is first inflated.
     */
    static class VHUsage {
        ImageView appIcon;
        TextView appName;
        TextView usageText;
        ProgressBar usageProgress;
        TextView action;
    }

    class PowerUsageAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private Context context;
        public PowerUsageAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return (listAppUsage==null)?0:listAppUsage.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        public Filter getFilter() {
            // One NameFilter is created lazily and reused for every filter request on this
            // adapter.
            if (mNameFilter == null) {
                mNameFilter = new NameFilter();
            }
            return mNameFilter;
        }

        private NameFilter mNameFilter;
        class NameFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Runs on the Filter's worker thread; publishResults later runs on the UI thread,
                // so each run fills a new buffer rather than the one being copied there.
                listFilteredAppUsage = new ArrayList<>();
                FilterResults results = new FilterResults();
                Iterator<AliveAppInfo> it = listAppUsageBp.iterator();
                while (it.hasNext()) {
                    AliveAppInfo app = it.next();
                    System.out.println("---> type =" + charSequence);
                    AliveAppInfo.AppType t = AliveAppInfo.AppType.USER;
                    if(charSequence.equals("SYS"))
                        t = AliveAppInfo.AppType.SYSTEM;

                    // Enum values are singletons, so an identity comparison matches apps of
                    // exactly the chosen type.
                    if(app.type == t) {
                        listFilteredAppUsage.add(app);
                    }
                }

                results.values = listFilteredAppUsage;
                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the UI thread: the rendered list is cleared and refilled, then an empty
                // result invalidates the list instead of just signalling a change.
                listAppUsage.clear();
                listAppUsage.addAll((List<AliveAppInfo>)filterResults.values);
                if (listAppUsage.size() > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            VHUsage vh = null;
            if (view == null) {
                view = inflater.inflate(R.layout.item_power_usage, null);
                vh = new VHUsage();

                vh.appIcon = (ImageView)view.findViewById(R.id.item_usage_app_icon);
                vh.appName = (TextView)view.findViewById(R.id.item_usage_app_name);
                vh.usageText = (TextView)view.findViewById(R.id.item_usage_app_text);
                vh.usageProgress = (ProgressBar)view.findViewById(R.id.item_usage_app_progress);
                vh.action = (TextView)view.findViewById(R.id.item_usage_app_action);
                view.setTag(vh);
            } else {
                vh = (VHUsage)view.getTag();
            }

            final AliveAppInfo appInfo = listAppUsage.get(position);
            vh.appIcon.setImageDrawable(appInfo.icon);
            vh.appName.setText(appInfo.name);
            // Share is cputime × 100 over total CPU time. For example, 30 of 200 shows "15.00%"
            // and sets the progress bar to 15.
            double top = appInfo.cputime*100.0;
            double bottom = powerUsageManager.getTotalCputime();
            vh.usageText.setText(df.format(top/bottom)+"%");
            // The int cast truncates the share, so 15.7 sets the progress bar to 15.
            vh.usageProgress.setProgress((int)(top/bottom));
            // Set on every bind, capturing this row's appInfo so a recycled row opens the package
            // it currently shows.
            vh.action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // A "package:" scheme URI names the app whose details screen the settings
                    // action opens.
                    Uri uri = Uri.fromParts("package", appInfo.pkg, null);
                    intent.setData(uri);
                    startActivity(intent);
                }
            });

            return view;
        }
    }

    void haha(){
    }
}
