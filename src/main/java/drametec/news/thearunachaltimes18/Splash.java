/*
 * Shows today's date, then fetches Firebase Remote Config for a version number and store link, and
 * scrapes the news front page in a background task into three parallel 54-slot arrays of links,
 * titles and image sources, with section header rows at fixed indices. After the scrape, with a
 * network and a version of at most 1.0, the arrays are cached and handed to MainActivity; a higher
 * version brings up an update dialog instead. With no network, the cached arrays are used if
 * present; otherwise, and whenever the page could not be fetched, a retry dialog appears. The
 * dialog callbacks either repeat the config fetch and scrape through Fetch or open the store link,
 * steered by the updateDialogShown and retryStarted flags.
 */
package drametec.news.thearunachaltimes18;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Splash extends AppCompatActivity implements Dialog.NoticeDialogListener {

    /**
     * asyncTask serves the first run and task_ananda each retry, because an AsyncTask instance can
     * be executed only once.
     */
    AsyncTask asyncTask, task_ananda;
    FirebaseRemoteConfig remoteConfig;
    ProgressBar progressBar;
    int date, monthOfYear, dayOfWeek;
    TextView cal;
    String day = null, month = null;
    Calendar calendar;
    ConnectivityManager connectivityManager;
    NetworkInfo networkInfo;
    CacheManager cacheManager;
    /**
     * Stays 0 until a config fetch succeeds, so the version check passes and the app carries on.
     */
    Double version = 0d;
    String Play_Store_Url;
    /**
     * The first three names are cache keys; the rest are extra keys read by MainActivity.
     */
    private final String text_array = "text_array", url_array = "url_array", img_array = "img_array", text = "text", url0 = "url0", img = "img", Notification_Int = "Notification_Int";
    /**
     * Both are 0/1 flags read by the dialog callbacks and onDestroy.
     */
    int updateDialogShown = 0, retryStarted = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        progressBar = (ProgressBar) findViewById(R.id.pr);
        String Cacheloc = getCacheDir().getPath();
        // Cache lives in a "1.0.0" folder under the app cache directory, capped at 10 * 1024 *
        // 1024 = 10,485,760 bytes.
        File file = new File(Cacheloc + File.separator + "1.0.0");
        try {
            cacheManager = CacheManager.getInstance(new DiskCache(file, 1, 10 * 1024 * 1024));
        } catch (IOException e) {
            e.printStackTrace();
        }
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setDeveloperModeEnabled(false).build();
        remoteConfig.setConfigSettings(configSettings);
        // Only created here; it runs once the config fetch below completes.
        asyncTask = new Ananda();
        calendar = Calendar.getInstance();
        dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        date = calendar.get(Calendar.DAY_OF_MONTH);
        monthOfYear = calendar.get(Calendar.MONTH);
        // Calendar.DAY_OF_WEEK runs from SUNDAY to SATURDAY, and all seven values are mapped.
        if (dayOfWeek == Calendar.MONDAY) {
            day = "Monday";
        } else if (dayOfWeek == Calendar.TUESDAY) {
            day = "Tuesday";
        } else if (dayOfWeek == Calendar.WEDNESDAY) {
            day = "Wednesday";
        } else if (dayOfWeek == Calendar.THURSDAY) {
            day = "Thursday";
        } else if (dayOfWeek == Calendar.FRIDAY) {
            day = "Friday";
        } else if (dayOfWeek == Calendar.SATURDAY) {
            day = "Saturday";
        } else if (dayOfWeek == Calendar.SUNDAY) {
            day = "Sunday";
        }
        // Calendar.MONTH is zero-based (JANUARY is 0), and all twelve months are mapped.
        if (monthOfYear == Calendar.FEBRUARY) {
            month = "February";
        } else if (monthOfYear == Calendar.MARCH) {
            month = "March";
        } else if (monthOfYear == Calendar.APRIL) {
            month = "April";
        } else if (monthOfYear == Calendar.MAY) {
            month = "May";
        } else if (monthOfYear == Calendar.JUNE) {
            month = "June";
        } else if (monthOfYear == Calendar.JULY) {
            month = "July";
        } else if (monthOfYear == Calendar.AUGUST) {
            month = "August";
        } else if (monthOfYear == Calendar.SEPTEMBER) {
            month = "September";
        } else if (monthOfYear == Calendar.OCTOBER) {
            month = "October";
        } else if (monthOfYear == Calendar.NOVEMBER) {
            month = "November";
        } else if (monthOfYear == Calendar.DECEMBER) {
            month = "December";
        } else if (monthOfYear == Calendar.JANUARY) {
            month = "January";
        }
        cal = (TextView) findViewById(R.id.calender);
        // Appends to the layout's existing text, e.g. "Tuesday, 5  March" with two spaces before
        // the month.
        cal.append(day + ", " + date + "  " + month);
        // fetch(0) sets a zero cache expiration, asking for fresh values. Success and failure both
        // start the scrape; on failure version and Play_Store_Url keep their earlier values.
        remoteConfig.fetch(0).addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    // Fetched values become visible to getDouble/getString only after activation,
                    // so this must come first.
                    remoteConfig.activateFetched();
                    version = remoteConfig.getDouble("Version_Code");
                    Play_Store_Url = remoteConfig.getString("Play_Store_Url");
                    asyncTask.execute();
                } else {
                    asyncTask.execute();
                }
            }
        });
    }


    /**
     * Retry path behind the retry dialog's Ok button. It mirrors onCreate's fetch but builds a new
     * Ananda each time and sets retryStarted so onDestroy knows task_ananda exists.
     */
    public void Fetch() {
        remoteConfig.fetch(0).addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    remoteConfig.activateFetched();
                    version = remoteConfig.getDouble("Version_Code");
                    Play_Store_Url = remoteConfig.getString("Play_Store_Url");
                    task_ananda = new Ananda();
                    task_ananda.execute();
                    retryStarted = 1;
                } else {
                    task_ananda = new Ananda();
                    task_ananda.execute();
                    retryStarted = 1;
                }
            }
        });
    }

    public class Ananda extends AsyncTask {
        /**
         * Fields written in doInBackground and read in onPostExecute, which runs afterwards on the
         * UI thread.
         */
        Document document;
        String urls[], texts[], imgs[];
        Elements elements1;
        int urlIndex = 0, textIndex = 0, imgIndex = 0;

        @Override
        protected void onPreExecute() {
            Toast.makeText(getBaseContext(), "Loading...", Toast.LENGTH_SHORT).show();
            // Runs on the UI thread before doInBackground starts.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Network state is captured here and decides in onPostExecute between fresh data and
            // the cache.
            connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            networkInfo = connectivityManager.getActiveNetworkInfo();
            URL url = null;
            try {
                url = new URL("https://arunachaltimes.in/");
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            try {
                // Downloads and parses the page with a 90,000 ms (90 s) timeout. An IOException
                // leaves document null, which onPostExecute reports as "No data downloaded".
                document = Jsoup.parse(url, 90000);
                // Each td_module_wrap element is read as one article module.
                elements1 = document.getElementsByClass("td_module_wrap");
                // Fixed size: 7 header rows plus at most 47 articles. If fewer modules exist,
                // trailing slots stay null.
                urls = new String[54];
                texts = new String[54];
                imgs = new String[54];
                for (Element element : elements1) {
                    // Once the 54 slots are full, later modules have no row.
                    if (urlIndex == urls.length) {
                        break;
                    }
                    // Section header rows are inserted at fixed positions
                    if (urlIndex == 5) {
                        // Articles fill 0..4, index 5 becomes the "State News" header, and the
                        // sixth article lands at 6. The header checks run in increasing order, so
                        // one pass adds at most one header, and header rows use "NULL" for link
                        // and image.
                        urls[urlIndex++] = "NULL";
                        imgs[imgIndex++] = "NULL";
                        texts[textIndex++] = "State News";
                    }
                    if (urlIndex == 27) {
                        urls[urlIndex++] = "NULL";
                        imgs[imgIndex++] = "NULL";
                        texts[textIndex++] = "Readers Forum";
                    }
                    if (urlIndex == 34) {
                        urls[urlIndex++] = "NULL";
                        imgs[imgIndex++] = "NULL";
                        texts[textIndex++] = "Editorial";
                    }
                    if (urlIndex == 38) {
                        urls[urlIndex++] = "NULL";
                        imgs[imgIndex++] = "NULL";
                        texts[textIndex++] = "world";
                    }
                    if (urlIndex == 42) {
                        urls[urlIndex++] = "NULL";
                        imgs[imgIndex++] = "NULL";
                        texts[textIndex++] = "North East";
                    }
                    if (urlIndex == 46) {
                        urls[urlIndex++] = "NULL";
                        imgs[imgIndex++] = "NULL";
                        texts[textIndex++] = "National";
                    }
                    if (urlIndex == 50) {
                        urls[urlIndex++] = "NULL";
                        imgs[imgIndex++] = "NULL";
                        texts[textIndex++] = "Sports";
                    }
                    // jsoup's attr and text return an empty string when nothing matches, so a
                    // module without h3 still takes a slot.
                    urls[urlIndex++] = element.select("h3").select("a").attr("href");
                    texts[textIndex++] = element.select("h3").text();
                    // A module counts as having an image if its HTML contains "<img"; otherwise
                    // the image slot is "NULL", like a header row.
                    if (element.toString().contains("<img"))
                        imgs[imgIndex++] = element.getElementsByClass("td-module-thumb").select("img").attr("src");
                    else
                        imgs[imgIndex++] = "NULL";
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The result is not inspected; onPostExecute decides from document and networkInfo
            // alone.
            return true;
        }

        @Override
        protected void onPostExecute(Object o) {
            progressBar.setVisibility(View.GONE);
            if (networkInfo != null && networkInfo.isAvailable()) {
                if (document != null) {
                    // A remote Version_Code above 1.0, e.g. 1.1, blocks entry and shows the update
                    // dialog.
                    if (version <= 1.0) {
                        // Cached before leaving so a later launch without network can reuse these
                        // arrays.
                        cacheManager.put(text_array, texts);
                        cacheManager.put(url_array, urls);
                        cacheManager.put(img_array, imgs);
                        Bundle bundle = new Bundle();
                        bundle.putStringArray(text, texts);
                        bundle.putStringArray(url0, urls);
                        bundle.putStringArray(img, imgs);
                        bundle.putInt(Notification_Int, 0);
                        Intent intent = new Intent(Splash.this, MainActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        // Must come right after startActivity to apply to that transition.
                        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                        // Finishing keeps Back from returning to the splash.
                        finish();
                    } else {
                        DialogFragment newFragment = new Dialog();
                        Bundle args = new Bundle();
                        args.putString("header", "Update App");
                        args.putString("body", "New version is available.This version can not be used anymore");
                        args.putString("positive", "Update");
                        args.putString("negative", "Exit");
                        newFragment.setArguments(args);
                        // Set before showing so the dialog's positive button opens the store
                        // instead of retrying.
                        updateDialogShown = 1;
                        newFragment.show(getSupportFragmentManager(), "ok");
                    }
                } else {
                    DialogFragment newFragment = new Dialog();
                    Bundle args = new Bundle();
                    args.putString("header", "Do you want to retry");
                    args.putString("body", "No data downloaded");
                    args.putString("positive", "Ok");
                    args.putString("negative", "Cancel");
                    newFragment.setArguments(args);
                    newFragment.show(getSupportFragmentManager(), "ok");
                }
            } else {
                // Gson TypeToken idiom yielding the String[] type that cacheManager.get takes.
                Type itemsCacheType = new TypeToken<String[]>() {
                }.getType();
                // Only the text array is checked; the three arrays are always cached together.
                if (cacheManager.get(text_array, String[].class, itemsCacheType) != null) {
                    Bundle bundle = new Bundle();
                    bundle.putStringArray(text, cacheManager.get(text_array, String[].class, itemsCacheType));
                    bundle.putStringArray(url0, cacheManager.get(url_array, String[].class, itemsCacheType));
                    bundle.putStringArray(img, cacheManager.get(img_array, String[].class, itemsCacheType));
                    bundle.putInt(Notification_Int, 0);
                    Intent intent = new Intent(Splash.this, MainActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                    finish();
                } else {
                    DialogFragment newFragment = new Dialog();
                    Bundle args = new Bundle();
                    args.putString("header", "Do you want to retry");
                    args.putString("body", "No internet connection");
                    args.putString("positive", "Ok");
                    args.putString("negative", "Cancel");
                    newFragment.setArguments(args);
                    newFragment.show(getSupportFragmentManager(), "ok");
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // cancel(true) may interrupt a running task; a finished task is left as is.
        asyncTask.cancel(true);
        // task_ananda exists only after a retry has started, so retryStarted guards this cancel.
        if (retryStarted == 1) {
            task_ananda.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {
        // Both retry dialogs leave updateDialogShown at 0, so Ok re-runs the config fetch and the
        // scrape. Only the update dialog sets it to 1.
        if (updateDialogShown == 0) {
            Fetch();
        } else {
            // Update dialog's positive button: open Play_Store_Url with ACTION_VIEW and close the
            // splash.
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(Play_Store_Url));
            startActivity(i);
            finish();
        }
    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialog) {
        // The negative button of every dialog here closes the splash.
        finish();
    }
}
