/*
 * Main screen that wires the city header, the search entry and three tab buttons to a ViewPager
 * over pages kept in one fixed array. The city shown comes from GlobalData.locationInfo and
 * changes in two ways: through a city picked in CityListActivity, which returns in
 * onActivityResult, or through a location fix in onReceiveLocation. Both resolve the name with
 * findCity and redraw the header. Tab clicks move the pager, and the pager's page-change listener
 * checks the matching tab, so tabs and pages stay in step.
 */
package com.solnovel.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.request.LocationRequester;
import com.solnovel.live.model.CityInfo;
import com.solnovel.live.model.LocationInfo;
import com.solnovel.live.ui.activities.BaseActivity;
import com.solnovel.live.ui.activities.CityListActivity;
import com.solnovel.live.ui.activities.GuideActivity;
import com.solnovel.live.ui.activities.SearchActivity;
import com.solnovel.live.ui.category.CategoryFragment;
import com.solnovel.live.ui.category.IndexFragment;
import com.solnovel.live.ui.category.MineFragment;
import com.solnovel.live.ui.category.Refreshable;
import com.solnovel.live.ui.view.NavTextView;
import com.solnovel.live.util.AdSweepHelper;
import com.solnovel.live.util.JsonParser;
import com.solnovel.live.util.PrefsHelper;
import com.solnovel.live.util.ToastUtils;

/**
 * The main screen: a header with the current city and the search entry, and three tabs, the home
 * page, the category guide and the account page, all created at start.
 */
public class LiveMainActivity extends BaseActivity implements View.OnClickListener,
        LocationRequester.LocationListener {

    /**
     * Request code for the city picker; onActivityResult looks only at the result code, not at
     * this.
     */
    private static final int REQUEST_CITY = 1;

    /**
     * Created once with the activity. The adapter hands out these same instances and the
     * city-change loop refreshes each one, so their order must match tabs.
     */
    final Fragment[] pages = { new IndexFragment(), new CategoryFragment(), new MineFragment() };
    private NavTextView[] tabs;
    private ViewPager pager;
    private TextView cityText;
    /**
     * Time of the last back press that showed the exit toast. It is 0 at start, so the first press
     * always toasts.
     */
    private long lastBackTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (GlobalData.locationInfo.getLocalCity() == null) {
            GlobalData.locationInfo.getDefualtCity();
        }
        cityText = findViewById(R.id.header_city);
        cityText.setOnClickListener(this);
        showCity();
        findViewById(R.id.header_search).setOnClickListener(this);
        tabs = new NavTextView[] { findViewById(R.id.tab_life),
                findViewById(R.id.tab_navigation), findViewById(R.id.tab_my) };
        for (NavTextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        pager = findViewById(R.id.main_pager);
        // A limit of pages.length - 1, here 2, keeps every page alive beside the current one, so
        // switching tabs never rebuilds a page.
        pager.setOffscreenPageLimit(pages.length - 1);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        // Also fires when a tab click calls setCurrentItem, which is how the clicked tab becomes
        // checked.
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < tabs.length; i++) {
                    tabs[i].setChecked(i == position);
                }
            }
        });
        // The flag is saved before the guide starts, so the guide appears on the first launch
        // only, even if the user leaves it early.
        if (PrefsHelper.getPref(this, "liveapp_guide_shown") == null) {
            PrefsHelper.savePref(this, "liveapp_guide_shown", "1");
            startActivity(new Intent(this, GuideActivity.class));
        }
        new LocationRequester(this).start();
    }

    private void showCity() {
        cityText.setText(GlobalData.locationInfo.getLocalCity().getShortname());
    }

    /**
     * The city of GlobalData.cityList with that name or short name, or null.
     */
    static CityInfo findCity(Context context, String name) {
        // Lazy load: the first lookup parses raw/city_sort and every later lookup reuses that
        // list.
        if (GlobalData.cityList == null) {
            GlobalData.cityList = JsonParser.parseCityList(AdSweepHelper.readRawString(context, R.raw.city_sort));
        }
        // Linear scan where the first match wins; a name matching no city, or a null name, gives
        // null.
        for (CityInfo city : GlobalData.cityList) {
            if (city.getShortname().equals(name) || city.getCityname().equals(name)) {
                return city;
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // Ids other than the two header views fall to default, where the clicked view is matched
        // against the tab array by identity.
        switch (v.getId()) {
        case R.id.header_city:
            startActivityForResult(new Intent(this, CityListActivity.class), REQUEST_CITY);
            break;
        case R.id.header_search:
            startActivity(new Intent(this, SearchActivity.class));
            break;
        default:
            for (int i = 0; i < tabs.length; i++) {
                if (tabs[i] == v) {
                    // Tab index equals page index, since both arrays share one order.
                    pager.setCurrentItem(i);
                }
            }
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CityListActivity answers 201 with the chosen city's name.
        if (resultCode == 201 && data != null) {
            CityInfo city = findCity(this, data.getStringExtra("cityname"));
            // An unknown name changes nothing: the city, the header and the pages stay as they
            // were.
            if (city != null) {
                GlobalData.locationInfo.setLocalCity(city);
                showCity();
                // Every page is cast to Refreshable, so each entry of pages must implement it.
                for (Fragment page : pages) {
                    ((Refreshable) page).refresh();
                }
            }
        }
    }

    @Override
    public void onReceiveLocation(double latitude, double longitude, String city, String street,
            String streetNumber) {
        LocationInfo info = GlobalData.locationInfo;
        info.setLocalLatitude(latitude);
        info.setLocalLongitude(longitude);
        info.setLocalStreet(street);
        info.setLocalStreetNumber(streetNumber);
        // The fix always updates the coordinates and the street, but updates the city only when
        // its name matches a listed city. Otherwise the previous city stays and showCity redraws
        // it unchanged.
        CityInfo localCity = findCity(this, city);
        if (localCity != null) {
            info.setLocalCity(localCity);
        }
        showCity();
    }

    @Override
    public void onLocateFailed() {
        ToastUtils.showToastResource(this, R.string.location_fail);
    }

    /**
     * Back twice within two seconds leaves the app.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long now = System.currentTimeMillis();
            // Only a gap of strictly more than 2000 ms counts as a first press. Presses at 10000
            // and 11500 exit, while presses at 10000 and 12001 only toast again.
            if (now - lastBackTime > 2000) {
                lastBackTime = now;
                ToastUtils.showToastResource(this, R.string.exit_press_back_twice_message);
            } else {
                finish();
            }
            // Back is always consumed here, so the default back handling never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
