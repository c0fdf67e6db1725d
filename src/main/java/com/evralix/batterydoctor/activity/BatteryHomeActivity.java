/*
 * Home screen hosting four pages in a ViewPager linked to a TabLayout, each tab given a custom
 * icon-and-title view. It opens on the charge page when the shared battery status description is
 * charging or full. It colours the selected tab's title white and unselected ones in the tab text
 * colour, and reports resume and pause to the Umeng analytics agent. On destroy it writes false to
 * the OneSave preference.
 */
package com.evralix.batterydoctor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.evralix.batterydoctor.BatteryApplication;
import com.evralix.batterydoctor.R;
import com.evralix.batterydoctor.activity.fragment.ChargeFragment;
import com.evralix.batterydoctor.activity.fragment.ModeFragment;
import com.evralix.batterydoctor.activity.fragment.RankFragment;
import com.evralix.batterydoctor.activity.fragment.SummaryFragment;
import com.evralix.batterydoctor.base.BaseFragment;
import com.evralix.batterydoctor.bean.BasicBatteryInfo;

public class BatteryHomeActivity extends AppCompatActivity {
	/**
	 * Array order defines the page positions: getItem, getTabView, getCount and getPageTitle all
	 * index by it, so adding a page needs an entry here and a case in getItem.
	 */
	private int[] titles = new int[] {
			R.string.home_tab_portal,
			R.string.home_tab_charge,
			R.string.home_tab_mode,
			R.string.home_tab_rank
	};
	
	private SharedPreferences mShare;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_battery_home);
		ViewPager viewPager = (ViewPager) findViewById(R.id.home_vp);
		HomeFragmentPagerAdapter adapter = new HomeFragmentPagerAdapter(getSupportFragmentManager(), this);
		viewPager.setAdapter(adapter);
		TabLayout tabLayout = (TabLayout) findViewById(R.id.home_tl);

		String chargeStatus = BasicBatteryInfo.getInstance().getStatusDesc();
		Log.e("batteryStatus", chargeStatus);
		if ("charging".equals(chargeStatus) || "full".equals(chargeStatus)) {

			// Set before setupWithViewPager so the TabLayout takes its selected position from the
			// pager, which the lookup below then reads.
			viewPager.setCurrentItem(1);
		}

		View view0 = getTabView(0, getResources().getDrawable(R.drawable.btn_tab_summary));
		View view1 = getTabView(1, getResources().getDrawable(R.drawable.btn_tab_charge));
		View view2 = getTabView(2, getResources().getDrawable(R.drawable.btn_tab_mode));
		View view3 = getTabView(3, getResources().getDrawable(R.drawable.btn_tab_rank));
		// setupWithViewPager rebuilds the tabs from the adapter, so the custom views must be
		// attached after it, as the following calls do.
		tabLayout.setupWithViewPager(viewPager);
		tabLayout.getTabAt(0).setCustomView(view0);
		tabLayout.getTabAt(1).setCustomView(view1);
		tabLayout.getTabAt(2).setCustomView(view2);
		tabLayout.getTabAt(3).setCustomView(view3);
		// The tab selected at start gets no onTabSelected call, so its title is made white here;
		// the others keep the text_tab_selected colour from getTabView until they are first
		// unselected.
		View myview = tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getCustomView();
		TextView myTextView = (TextView) myview.findViewById(R.id.item_tab_title);
		myTextView.setTextColor(getResources().getColor(R.color.white));

		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				View view = tab.getCustomView();
				TextView textView = (TextView) view.findViewById(R.id.item_tab_title);
				textView.setTextColor(getResources().getColor(R.color.white));
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				View view = tab.getCustomView();
				TextView textView = (TextView) view.findViewById(R.id.item_tab_title);
				textView.setTextColor(getResources().getColor(R.color.tabText));
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});


		mShare= BatteryApplication.getInstance().getSharedPreferences();
	}
	
	
	 
	/**
	 * Non-static so it can read the activity's titles array.
	 */
	public class HomeFragmentPagerAdapter extends FragmentPagerAdapter {
		private Context context;
		
		public HomeFragmentPagerAdapter(FragmentManager fm, Context context) {
			super(fm);
			this.context = context;
		}

		@Override
		public Fragment getItem(int position) {
			BaseFragment fragment;
			switch (position) {
			case 0:
				fragment = SummaryFragment.newInstance();
				break;
			case 1:
				fragment = ChargeFragment.newInstance();
				break;
			case 2:
				fragment = ModeFragment.newInstance();
				break;
			case 3:
				fragment = RankFragment.newInstance();
				break;
			default:
				fragment = SummaryFragment.newInstance();
				break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return titles.length;
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			return context.getResources().getString(titles[position]);
		}
	}


	/**
	 * 每个tab项的view
	 */
	private View getTabView(int position, Drawable drawable) {

		// Inflated with a null parent, so layout params on the layout's root are not applied; the
		// TabLayout supplies its own.
		View view = LayoutInflater.from(this).inflate(R.layout.item_home_tab, null);

		TextView txt_title = (TextView) view.findViewById(R.id.item_tab_title);
		txt_title.setText(titles[position]);
		txt_title.setTextColor(getResources().getColor(R.color.text_tab_selected));

		ImageView img_title = (ImageView) view.findViewById(R.id.item_tab_highlight);
		img_title.setImageDrawable(drawable);
		return view;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
		// commit writes synchronously on the main thread and runs on every destroy, including ones
		// caused by configuration changes.
		mShare.edit().putBoolean("OneSave", false).commit();


	}


	/**
	 * Starts a new instance and finishes this one; the 0 enter animation and anim_home_out exit
	 * animation replace the default transition.
	 */
	public void reStart(){
		Intent intent=new Intent(this, BatteryHomeActivity.class);
		startActivity(intent);
		finish();
		overridePendingTransition(0,R.anim.anim_home_out);
	}


}
