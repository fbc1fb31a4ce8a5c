/*
 * Shows a swipeable pager of news detail pages, one for each URL passed in the launching intent,
 * opening at the passed position. onCreate copies the intent's headline and URL arrays and the
 * title into fields, and the inner adapter reads those fields to build each page's fragment, so
 * they must be set before the adapter is attached. A banner ad is requested at start, requested
 * again on every failed load and destroyed with the activity.
 */
package drametec.news.thearunachaltimes18;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Aro_ArunachaltimesDetailnews extends AppCompatActivity {
    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;
    /**
     * Parallel arrays: the page count comes from urls, and each page reads headlines at its own
     * index, so headlines needs at least as many entries as urls.
     */
    String[] headlines,urls;
    String Toolbar;
    AdView adView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aro_arunalchaltimes);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimaryDark));
        }
        Bundle bundle = getIntent().getExtras();
        headlines = bundle.getStringArray("headline");
        int position = bundle.getInt("position");
        urls = bundle.getStringArray("url");
        Toolbar = bundle.getString("Toolbar");
        adView = findViewById(R.id.aro_detailnews);
        loadBannerad();
        // Each failed load triggers another request straight away.
        adView.setAdListener(new AdListener(){
            @Override
            public void onAdFailedToLoad(int i) {
                loadBannerad();
            }
        });
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        mViewPager = (ViewPager) findViewById(R.id.container_aro);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        // Runs after setAdapter so that the requested page exists; for example, position 4 opens
        // on the fifth URL.
        mViewPager.setCurrentItem(position);
        mViewPager.setPageTransformer(true, new DepthPageTransformer());
    }
    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            // Each new fragment gets both full arrays, the title and its own page index under
            // "posi", and picks out its own entry.
            Fragment fragment = new Aro_DetailnewsFragment();
            Bundle args = new Bundle();
            args.putStringArray("headline",headlines);
            args.putStringArray("url",urls);
            args.putString("Toolbar",Toolbar);
            args.putInt("posi",position);
            fragment.setArguments(args);
            return fragment;
        }
        @Override
        public int getCount() {
            return urls.length;
        }
    }
    private void loadBannerad(){
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    protected void onDestroy() {
        // The ad view is released before the activity is torn down.
        adView.destroy();
        super.onDestroy();
    }
}
