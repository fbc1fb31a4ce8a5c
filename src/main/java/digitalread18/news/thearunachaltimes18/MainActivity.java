/*
 * Runs the app's main screen. On creation it adds Fragment_ArunachalTimes to the pager container,
 * starts a banner ad and an interstitial ad, and wires a navigation drawer to the toolbar. Drawer
 * items open Arunachal_activity with a category page address under the "ananda_urls" extra and a
 * heading under "name". The options menu opens Settings or Privacy_Policy. Window transitions are
 * overridden after each launch, on finish and on resume, where From_splash picks one animation for
 * the first resume after onCreate and another for later ones.
 */
package digitalread18.news.thearunachaltimes18;

import drametec.news.thearunachaltimes18.Settings;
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
     * Banner taken from the layout; it is loaded in onCreate and destroyed in onDestroy.
     */
    AdView adView;
    /**
     * Built by newInterstitialAd, whose listener shows the ad as soon as it loads, so the
     * interstitial appears right after a successful load rather than at a chosen moment.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * Holds 0 until the first onResume after onCreate, then 1; only onResume reads it to choose
     * the enter animation.
     */
    int From_splash=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The tag is the literal string "null", not a null tag. A recreated activity gets its
        // fragment back from the saved state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.pager,new Fragment_ArunachalTimes(),"null").commit();
        }

        // Reset so that the next onResume counts as the first one for this instance.
        From_splash=0;

        // The SDK is initialized before either ad is requested below.
        MobileAds.initialize(MainActivity.this, "ca-app-pub-0000000000000000~0000000000");

        adView=(AdView)findViewById(R.id.main_ad);

        loadBannerad();

        // Each failed banner load makes a new request at once, with no delay and no cap on the
        // number of attempts.
        adView.setAdListener(new AdListener(){
            @Override
            public void onAdFailedToLoad(int i) {
                loadBannerad();
            }
        });

        // The field must be assigned before loadInterstitial runs, because both loadInterstitial
        // and the listener's onAdLoaded read mInterstitialAd rather than a local variable.
        mInterstitialAd = newInterstitialAd();
        loadInterstitial();

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle drives the drawer icon in the toolbar; syncState makes the icon match whether
        // the drawer is currently open or closed.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
    }

    /**
     * Builds a request with no extra options and loads it into the banner; the banner listener
     * also calls this to retry after a failure.
     */
    private void loadBannerad(){
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
    }

    @Override
    protected void onDestroy() {
        // The banner is released before the activity's own teardown.
        adView.destroy();
        super.onDestroy();
    }

    /**
     * Creates the interstitial with its unit id. Its listener shows the ad on load, and on failure
     * calls loadInterstitial, which requests another ad into mInterstitialAd.
     */
    private InterstitialAd newInterstitialAd(){
        InterstitialAd interstitialAd=new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mInterstitialAd.show();
            }
            @Override
            public void onAdFailedToLoad(int i) {
                loadInterstitial();
            }
        });
        return  interstitialAd;
    }

    private void loadInterstitial(){
        AdRequest adRequest=new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Example: after onCreate, the first resume slides up and sets the flag to 1; a later
        // return from Settings then slides in from the right.
        if (From_splash==0){
            overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
            From_splash=1;
        } else {
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Set after super.finish so that this animation replaces the default exit animation.
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);

    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back closes an open drawer first; only when the drawer is closed does the activity
        // handle back the default way.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Ids 0 and 1 are matched by value in onOptionsItemSelected, so changing them here needs
        // the same change there.
        menu.add(Menu.NONE,0,0,"Settings");
        menu.add(Menu.NONE,1,1,"Privacy Policy");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == 0) {

            // The custom transition must follow startActivity so that it applies to the activity
            // just launched.
            startActivity(new Intent(MainActivity.this,
                    Settings.class)
            );
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

            return true;
        }
        if (id==1){

            startActivity(new Intent(MainActivity.this,
                    Privacy_Policy.class)
            );
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

            return true;
        }

        // Any other id falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        Intent intent;
        Bundle arguments;

        // Each branch puts the same two keys into a fresh Bundle with its own page address and
        // heading. An id with no branch starts nothing but still reaches the transition and drawer
        // close below.
        if (id==R.id.state_news){
            arguments = new Bundle();
            arguments.putString("ananda_urls", "https://arunachaltimes.in/index.php/category/state-news/");
            arguments.putString("name", "STATE NEWS");
            intent = new Intent(MainActivity.this, Arunachal_activity.class);
            intent.putExtras(arguments);
            startActivity(intent);
        }
        if (id==R.id.national){
            arguments = new Bundle();
            arguments.putString("ananda_urls", "https://arunachaltimes.in/index.php/category/national/");
            arguments.putString("name", "NATIONAL");
            intent = new Intent(MainActivity.this, Arunachal_activity.class);
            intent.putExtras(arguments);
            startActivity(intent);
        }
        if (id==R.id.north_east){
            arguments = new Bundle();
            arguments.putString("ananda_urls", "https://arunachaltimes.in/index.php/category/north-east/");
            arguments.putString("name", "NORTH EAST");
            intent = new Intent(MainActivity.this, Arunachal_activity.class);
            intent.putExtras(arguments);
            startActivity(intent);
        }
        if (id==R.id.world){
            arguments = new Bundle();
            arguments.putString("ananda_urls", "http://arunachaltimes.in/index.php/category/world/");
            arguments.putString("name", "WORLD");
            intent = new Intent(MainActivity.this, Arunachal_activity.class);
            intent.putExtras(arguments);
            startActivity(intent);
        }
        if (id==R.id.sports){
            arguments = new Bundle();
            arguments.putString("ananda_urls", "https://arunachaltimes.in/index.php/category/sports/");
            arguments.putString("name", "SPORTS");
            intent = new Intent(MainActivity.this, Arunachal_activity.class);
            intent.putExtras(arguments);
            startActivity(intent);
        }
        if (id==R.id.readers_forum){
            arguments = new Bundle();
            arguments.putString("ananda_urls", "https://arunachaltimes.in/index.php/category/readers-forum/");
            arguments.putString("name", "READERS FORUM");
            intent = new Intent(MainActivity.this, Arunachal_activity.class);
            intent.putExtras(arguments);
            startActivity(intent);
        }
        if (id==R.id.editorial){
            arguments = new Bundle();
            arguments.putString("ananda_urls", "https://arunachaltimes.in/index.php/category/editorial/");
            arguments.putString("name", "EDITORIAL");
            intent = new Intent(MainActivity.this, Arunachal_activity.class);
            intent.putExtras(arguments);
            startActivity(intent);
        }
        if (id==R.id.ring_side_view){
            arguments = new Bundle();
            arguments.putString("ananda_urls", "https://arunachaltimes.in/index.php/category/by-tongam-rina/");
            arguments.putString("name", "RING SIDE VIEW");
            intent = new Intent(MainActivity.this, Arunachal_activity.class);
            intent.putExtras(arguments);
            startActivity(intent);
        }
        if (id==R.id.monday_musing){
            arguments = new Bundle();
            arguments.putString("ananda_urls", "https://arunachaltimes.in/index.php/category/monday-musing/");
            arguments.putString("name", "MONDAY MUSING");
            intent = new Intent(MainActivity.this, Arunachal_activity.class);
            intent.putExtras(arguments);
            startActivity(intent);
        }

        // Follows whichever startActivity ran above, so the new screen slides in from the left.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // Returning true marks the tapped item as handled and shows it as selected.
        return true;
    }
}
