/*
 * Shows a swipeable pager of article detail pages, one page per URL passed in by the launching
 * intent, opening on the page the caller chose. Each page is an Aro_DetailnewsFragment that gets
 * the full headline and URL arrays plus its own index, so every fragment can look up its own
 * article. A banner ad is loaded when the activity is created, requested again on every failure
 * and destroyed with the activity.
 */
package digitalread18.news.thearunachaltimes18;

import drametec.news.thearunachaltimes18.DepthPageTransformer;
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
     * Caller-supplied title text, handed unchanged to every page fragment under the same "Toolbar"
     * key.
     */
    String Toolbar;

    AdView adView;

    String headlines[];

    String[] urls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aro_arunalchaltimes);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // setStatusBarColor exists only from API 21. The translucent flag is cleared and the
        // bar-background flag added so the colour actually shows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
        // Extras carry "headline" and "url" string arrays, a "position" int and a "Toolbar"
        // string. A missing "position" reads as 0, which opens the first page.
        Bundle bundle = getIntent().getExtras();
        headlines = bundle.getStringArray("headline");
        int position = bundle.getInt("position");
        urls = bundle.getStringArray("url");
        Toolbar = bundle.getString("Toolbar");
        adView = (AdView) findViewById(R.id.aro_detailnews);
        loadBannerad();
        // Each failed load issues a fresh request at once, so the banner keeps retrying while the
        // activity lives.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                loadBannerad();
            }
        });
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        mViewPager = (ViewPager) findViewById(R.id.container_aro);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        // Must follow setAdapter, since the pager has pages only once it has an adapter.
        mViewPager.setCurrentItem(position);
        mViewPager.setPageTransformer(true, new DepthPageTransformer());
    }

    private void loadBannerad() {
        AdRequest adrequest = new AdRequest.Builder().build();
        adView.loadAd(adrequest);
    }

    @Override
    protected void onDestroy() {
        adView.destroy();
        super.onDestroy();
    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The pager asks for a page only when the fragment manager does not already hold one
            // for that position. For example, position 3 yields a fragment with "posi" = 3 and the
            // same shared arrays.
            Fragment fragment = new Aro_DetailnewsFragment();
            Bundle args = new Bundle();
            args.putStringArray("headline", headlines);
            args.putStringArray("url", urls);
            args.putString("Toolbar", Toolbar);
            args.putInt("posi", position);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            // Page count follows urls, and headlines is read at the same indices.
            return urls.length;
        }

    }
}
