/*
 * Pages through article details in a ViewPager, one DetailnewsFragment per url. The launching
 * intent supplies the headline and url arrays, a toolbar title and the tapped position, and each
 * fragment gets those arrays plus its own page index. The pager opens at the tapped position with
 * a depth transition. A banner ad loads and retries on failure, and an interstitial is requested
 * only for certain positions.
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
import com.google.android.gms.ads.InterstitialAd;

public class Arunachaldetailnews extends AppCompatActivity {
    String[] headlines, urls;
    String Toolbar;
    private SectionsPagerAdapter mSectionsPagerAdapter;
    AdView adView;
    private ViewPager mViewPager;
    private InterstitialAd mInterstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arunachaldetailnews);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //set the status bar color
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));

        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Bundle args = getIntent().getExtras();
        // The arrays come from Arunachal_activity under the "headline" and "url" keys and are
        // shared unchanged by every page.
        headlines = args.getStringArray("headline");
        final int position = args.getInt("position");
        urls = args.getStringArray("url");
        Toolbar = args.getString("Toolbar");
        adView = (AdView) findViewById(R.id.detailnews);
        loadBannerad();
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                loadBannerad();
            }
        });
        // An interstitial is requested only for positions 1, 5, 9 and so on. For example, position
        // 5 gives (5-1)%4 = 0 and loads one, position 4 gives 3 and does not, and position 0 is
        // excluded by the first test. For all other positions mInterstitialAd stays null.
        if (position > 0 && (position - 1) % 4 == 0) {
            mInterstitialAd = newInterstitialAd();
            loadInterstitial();

        }
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        mViewPager = (ViewPager) findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        // setCurrentItem comes after setAdapter so the tapped page exists when the pager jumps to
        // it.
        mViewPager.setCurrentItem(position);
        mViewPager.setPageTransformer(true, new DepthPageTransformer());

    }

    private void loadBannerad() {
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    protected void onDestroy() {
        adView.destroy();
        super.onDestroy();
    }

    private InterstitialAd newInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        // As in the list screen, the ad is shown as soon as it loads, and a failed load simply
        // requests again.
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mInterstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                loadInterstitial();

            }
        });

        return interstitialAd;


    }

    private void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);


    }

    @Override
    protected void onRestart() {
        // Returning to this screen plays the slide-right pair, matching the transition used when
        // the list screen resumes.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        super.onRestart();
    }


    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.

            DetailnewsFragment detailnewsFragment = new DetailnewsFragment();
            // Each fragment receives the full arrays rather than a single story, and its own index
            // goes under "posi", not "position".
            Bundle bundle = new Bundle();
            bundle.putStringArray("headline", headlines);
            bundle.putStringArray("url", urls);
            bundle.putString("Toolbar", Toolbar);
            bundle.putInt("posi", position);
            detailnewsFragment.setArguments(bundle);
            return detailnewsFragment;

        }

        @Override
        public int getCount() {
            // One page per scraped url. Headlines come from the same modules, so both arrays have
            // the same length.
            return urls.length;
        }

    }
}
