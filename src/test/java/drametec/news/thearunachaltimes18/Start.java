package drametec.news.thearunachaltimes18;

import android.content.Intent;
import android.widget.ListAdapter;

import newssite.NewsSite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as its host would: Splash, with the news site's stand-in serving, on into
 * MainActivity, and prints the rows that the home list shows. Run by the README's start
 * command, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        NewsSite.start();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        System.out.println(((android.widget.TextView) splash.findViewById(R.id.calender)).getText());
        Intent main = Host.nextStarted(splash);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main).setup();
        Fragment_ArunachalTimes home = (Fragment_ArunachalTimes) controller.get()
                .getSupportFragmentManager().findFragmentByTag("null");
        ListAdapter rows = home.listView.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            System.out.println(i + "  " + ((Singlerow) rows.getItem(i)).title);
        }
        NewsSite.stop();
    }
}
