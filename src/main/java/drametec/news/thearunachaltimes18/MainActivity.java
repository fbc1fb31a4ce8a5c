/*
 * Runs the app's main screen. On first creation it adds the default news fragment to the pager
 * container, then loads a banner ad and an interstitial ad and sets up the navigation drawer. Each
 * drawer item opens Arunachal_activity with two extras: the category page URL under "ananda_urls"
 * and the heading under "name". The options menu opens Settings or Privacy_Policy. From_splash is
 * shared by onCreate and onResume and picks the entry animation: the first resume slides up and
 * later resumes slide right.
 */
package drametec.news.thearunachaltimes18;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Set to 0 in onCreate and to 1 by the first onResume, so each new instance gets the upward
     * slide exactly once.
     */
    int From_splash=0;
    AdView adView;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            android.support.v4.app.FragmentManager manager=getSupportFragmentManager();
            android.support.v4.app.FragmentTransaction transaction=manager.beginTransaction();
            Fragment_ArunachalTimes fragment=new Fragment_ArunachalTimes();
            // The tag is the literal four-letter string "null", not a null tag.
            transaction.add(R.id.pager,fragment,"null");
            transaction.commit();
        }
        From_splash=0;

        // Initializes the Mobile Ads SDK with the app ID before any ad request below is built.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        adView=(AdView)findViewById(R.id.main_ad);
        loadBannerad();
        // Each failed banner request calls loadBannerad again, so loading repeats with no count or
        // delay until one succeeds.
        adView.setAdListener(new AdListener(){
            @Override
            public void onAdFailedToLoad(int error_code){
                loadBannerad();
            }
        });

        // The object must exist before loadInterstitial runs, because that method calls loadAd on
        // mInterstitialAd; the other order would throw a NullPointerException.
        mInterstitialAd = newInterstitialAd();
        loadInterstitial();

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's drawer icon to the drawer, and syncState makes the icon
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
    }

    private void loadBannerad(){
        AdRequest adRequest=new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    protected void onDestroy() {
        // Releases the banner's resources before the activity is torn down.
        adView.destroy();
        super.onDestroy();
    }

    /**
     * The listener shows the ad as soon as it loads and requests a new one on any failure. It
     * reads the field mInterstitialAd rather than the local variable, so it relies on the caller
     * storing the returned object in that field.
     */
    private InterstitialAd newInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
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

    /**
     * Example: at launch From_splash is 0, so slide_in_up plays and the flag becomes 1. On
     * returning from Settings the flag is 1, so slide_in_right plays.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(From_splash==0){
            overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
            From_splash=1;
        }else {
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    }

    @Override
    public void finish() {
        // The override comes after super.finish so that closing this screen plays the downward
        // slide.
        super.finish();
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
    }

    /**
     * Back first closes an open drawer; the activity is left only when the drawer is already shut.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item IDs 0 and 1 are the values onOptionsItemSelected checks; the order argument
        // puts Settings above Privacy Policy.
        menu.add(0,0,0,"Settings");
        menu.add(0,1,1,"Privacy Policy");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id=item.getItemId();
        if(id==0){
            Intent intent=new Intent(this,Settings.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            return true;
        }else if(id==1){
            Intent intent=new Intent(this,Privacy_Policy.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            return true;
        }
        // Any other ID, such as the home button, goes to the superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * The if blocks are independent, but an item has a single ID, so at most one starts an
     * activity. For example, R.id.sports sends the sports category URL with "SPORTS". An unmatched
     * ID starts nothing but still applies the slide animation and closes the drawer.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Intent intent;
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        if (id == R.id.state_news) {
            Bundle bundle=new Bundle();
            bundle.putString("ananda_urls","https://arunachaltimes.in/index.php/category/state-news/");
            bundle.putString("name","STATE NEWS");
            intent=new Intent(this,Arunachal_activity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        if (id == R.id.national) {
            Bundle bundle=new Bundle();
            bundle.putString("ananda_urls","https://arunachaltimes.in/index.php/category/national/");
            bundle.putString("name","NATIONAL");
            intent=new Intent(this,Arunachal_activity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        if (id == R.id.north_east) {
            Bundle bundle=new Bundle();
            bundle.putString("ananda_urls","https://arunachaltimes.in/index.php/category/north-east/");
            bundle.putString("name","NORTH EAST");
            intent=new Intent(this,Arunachal_activity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        if (id == R.id.world) {
            Bundle bundle=new Bundle();
            bundle.putString("ananda_urls","http://arunachaltimes.in/index.php/category/world/");
            bundle.putString("name","WORLD");
            intent=new Intent(this,Arunachal_activity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        if (id == R.id.sports) {
            Bundle bundle=new Bundle();
            bundle.putString("ananda_urls","https://arunachaltimes.in/index.php/category/sports/");
            bundle.putString("name","SPORTS");
            intent=new Intent(this,Arunachal_activity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        if (id == R.id.readers_forum) {
            Bundle bundle=new Bundle();
            bundle.putString("ananda_urls","https://arunachaltimes.in/index.php/category/readers-forum/");
            bundle.putString("name","READERS FORUM");
            intent=new Intent(this,Arunachal_activity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        if (id == R.id.editorial) {
            Bundle bundle=new Bundle();
            bundle.putString("ananda_urls","https://arunachaltimes.in/index.php/category/editorial/");
            bundle.putString("name","EDITORIAL");
            intent=new Intent(this,Arunachal_activity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        if (id == R.id.ring_side_view) {
            Bundle bundle=new Bundle();
            bundle.putString("ananda_urls","https://arunachaltimes.in/index.php/category/by-tongam-rina/");
            bundle.putString("name","RING SIDE VIEW");
            intent=new Intent(this,Arunachal_activity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        if (id == R.id.monday_musing) {
            Bundle bundle=new Bundle();
            bundle.putString("ananda_urls","https://arunachaltimes.in/index.php/category/monday-musing/");
            bundle.putString("name","MONDAY MUSING");
            intent=new Intent(this,Arunachal_activity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }

        // Set after startActivity so the opened category screen slides in from the left.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // Returning true shows the tapped item as selected.
        return true;
    }
}
