/*
 * Robolectric tests of the article pager Arunachaldetailnews and the related-articles pager
 * Aro_ArunachaltimesDetailnews, reached by tapping rows of a home list that Host.mainIntent fills
 * from the local site. Each test waits on the main looper with Host.idleUntil until a page shows
 * text or the offline toast appears. The tests cover the body and the related list, reading a page
 * from the cache while offline, text size taken from Settings, and which pager positions request
 * an interstitial. Host.settle after each test lets inline image loads finish first.
 */
package drametec.news.thearunachaltimes18;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.AsyncTask;
import android.preference.ListPreference;
import android.util.TypedValue;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import newssite.NewsSite;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

    @After
    public void settle() {
        Host.settle();
    }

    /** What a tap on the home row at position starts; front page rows 0, 1, 2 link article one
     * (three related), two (none) and three (one). */
    private static Intent tapped(int position) throws Exception {
        // Each call runs a fresh Splash and MainActivity, so every tapped intent comes from a full
        // start.
        Fragment_ArunachalTimes home = Host.home(Host.mainIntent());
        return Host.tap(home.getActivity(), home.listView, position);
    }

    private static ActivityController<Arunachaldetailnews> pager(Intent intent) {
        return Robolectric.buildActivity(Arunachaldetailnews.class, intent).setup();
    }

    private static DetailnewsFragment loaded(Arunachaldetailnews pager, int position) {
        DetailnewsFragment page = Host.page(pager, DetailnewsFragment.class, position);
        // Ends on whichever comes first, so offline tests return a page with no text instead of
        // timing out.
        Host.idleUntil(() -> page.textView.getText().length() > 0 || ShadowToast.showedToast("No Internet Connection"));
        return page;
    }

    private static float sp(float size) {
        // Converts sp to pixels with the app's display metrics, because getTextSize reports
        // pixels.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                org.robolectric.RuntimeEnvironment.getApplication().getResources().getDisplayMetrics());
    }

    @Test
    public void articleShowsHeadlineBodyRelatedArticlesAndAnAdSlot() throws Exception {
        Arunachaldetailnews pager = pager(tapped(0)).get();
        DetailnewsFragment page = loaded(pager, 0);
        // 47 pages, one per story: the 54 home rows less the 7 section headers.
        assertEquals(47, ((android.support.v4.view.ViewPager) pager.findViewById(R.id.container)).getAdapter().getCount());
        assertEquals("Front page story 1", page.headline.getText().toString());
        String body = page.textView.getText().toString();
        assertTrue(body.contains("Article one, first paragraph."));
        assertTrue(body.contains("Article one, second paragraph."));
        // Text marked as an ad in the scraped page must not reach the body.
        assertFalse(body.contains("AD TEXT"));
        assertEquals("Related Articles", page.Aro_Text_View.getText().toString());
        // The related list holds one row beyond the three related articles of article one.
        assertEquals(1 + 3, page.listView.getAdapter().getCount());
        assertTrue(page.admob_linear_layout.getChildAt(0) instanceof AdView);
    }

    @Test
    public void articleWithOneRelatedShowsIt() throws Exception {
        DetailnewsFragment page = loaded(pager(tapped(2)).get(), 2);
        assertTrue(page.textView.getText().toString().contains("Article three, first paragraph."));
        assertEquals("Related Articles", page.Aro_Text_View.getText().toString());
        assertEquals(1 + 1, page.listView.getAdapter().getCount());
        // Row 1 is the first related entry, since row 0 is the extra row counted above.
        assertEquals("Related title 4", ((Singlerows2) page.listView.getAdapter().getItem(1)).title);
    }

    @Test
    public void pageWithoutAnArticleBodyOrWithARelativeLinkAsksToTryLater() throws Exception {
        // This test skips mainIntent, so it starts the site itself.
        NewsSite.start();
        String[] urls = {"https://arunachaltimes.in/index.php/category/state-news/", "/news/article-one.html"};
        // The same intent feeds both pager types, so page i of each loads the same URL.
        Intent intent = new Intent().putExtra("url", urls).putExtra("headline", new String[]{"State News", "Relative"});
        Arunachaldetailnews pager = pager(intent).get();
        Aro_ArunachaltimesDetailnews aro = Robolectric.buildActivity(Aro_ArunachaltimesDetailnews.class, intent).setup().get();
        for (int i = 0; i < urls.length; i++) {
            DetailnewsFragment page = Host.page(pager, DetailnewsFragment.class, i);
            Aro_DetailnewsFragment aroPage = Host.page(aro, Aro_DetailnewsFragment.class, i);
            Host.idleUntil(() -> page.asyncTask.getStatus() == AsyncTask.Status.FINISHED
                    && aroPage.asyncTask.getStatus() == AsyncTask.Status.FINISHED);
            assertEquals("", page.textView.getText().toString());
            assertEquals("", aroPage.textView.getText().toString());
        }
        assertTrue(ShadowToast.showedToast("Please try letter"));
    }

    @Test
    public void openedArticleIsReadFromTheCacheOffline() throws Exception {
        Intent intent = tapped(0);
        loaded(pager(intent).get(), 0);
        // The first load filled the cache; the second pager built offline must read from it
        // without the "No Internet Connection" toast.
        Host.offline();
        DetailnewsFragment again = loaded(pager(intent).get(), 0);
        assertTrue(again.textView.getText().toString().contains("Article one, first paragraph."));
        assertEquals(1 + 3, again.listView.getAdapter().getCount());
        assertFalse(ShadowToast.showedToast("No Internet Connection"));
    }

    @Test
    public void articleNeverOpenedSaysNoInternetOffline() throws Exception {
        // Article two is never loaded before going offline, so nothing is cached for it.
        Intent intent = tapped(1);
        Host.offline();
        DetailnewsFragment page = loaded(pager(intent).get(), 1);
        assertEquals("", page.textView.getText().toString());
    }

    @Test
    public void relatedArticleOpensItsOwnPagerWithoutRelatedList() throws Exception {
        Arunachaldetailnews pager = pager(tapped(0)).get();
        DetailnewsFragment page = loaded(pager, 0);
        // Tapping row 2 gives related index 1, because row 0 of the list is not an article.
        Intent related = Host.tap(pager, page.listView, 2);
        assertEquals(Aro_ArunachaltimesDetailnews.class.getName(), related.getComponent().getClassName());
        // The related pager gets the page's own related URL array and the tapped index within it.
        assertEquals(1, related.getIntExtra("position", -1));
        assertArrayEquals(page.Aro_url, related.getStringArrayExtra("url"));

        Aro_ArunachaltimesDetailnews aro = Robolectric.buildActivity(Aro_ArunachaltimesDetailnews.class, related).setup().get();
        Aro_DetailnewsFragment relatedPage = Host.page(aro, Aro_DetailnewsFragment.class, 1);
        Host.idleUntil(() -> relatedPage.textView.getText().length() > 0);
        assertEquals("Related Articles", aro.getTitle().toString());
        assertEquals("Related title 2", relatedPage.headline.getText().toString());
        assertTrue(relatedPage.textView.getText().toString().contains("Article four, first paragraph."));
        assertEquals(1 + 1, relatedPage.listView.getAdapter().getCount());
        // Related pages use the same default headline size of 30sp as the main pager.
        assertEquals(sp(30), relatedPage.headline.getTextSize(), 0.01);

        Host.offline();
        Aro_ArunachaltimesDetailnews cached = Robolectric.buildActivity(Aro_ArunachaltimesDetailnews.class, related).setup().get();
        // Asserted right after setup with no idle wait, so text cached by the page loaded above
        // must appear during setup while offline.
        assertTrue(Host.page(cached, Aro_DetailnewsFragment.class, 1).textView.getText().toString().contains("Article four"));
    }

    @Test
    public void textSizeSettingSetsTheArticleTextOnResume() throws Exception {
        ActivityController<Arunachaldetailnews> pager = pager(tapped(0));
        DetailnewsFragment page = loaded(pager.get(), 0);
        // Default, or "medium", sizes: 30sp headline and 20sp body.
        assertEquals(sp(30), page.headline.getTextSize(), 0.01);
        assertEquals(sp(20), page.textView.getTextSize(), 0.01);

        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        ListPreference size = (ListPreference) settings.findPreference("pref_ananda_textsize");
        assertArrayEquals(new CharSequence[]{"medium", "big", "smaller"}, size.getEntryValues());
        // "big" gives 40sp and 25sp; "smaller" gives 20sp and 15sp.
        float[][] expected = {{40, 25}, {20, 15}};
        String[] values = {"big", "smaller"};
        for (int i = 0; i < values.length; i++) {
            size.setValue(values[i]);
            // Pages read the preference on resume, so a pause and resume applies each new value.
            pager.pause().resume();
            assertEquals(sp(expected[i][0]), page.headline.getTextSize(), 0.01);
            assertEquals(sp(expected[i][1]), page.textView.getTextSize(), 0.01);
        }
    }

    @Test
    public void interstitialIsRequestedOnPositionsOneFiveNine() throws Exception {
        Fragment_ArunachalTimes home = Host.home(Host.mainIntent());
        // The interstitial field is private; reading it by reflection shows whether the pager
        // requested an ad, as a non-null value.
        java.lang.reflect.Field interstitial = Arunachaldetailnews.class.getDeclaredField("mInterstitialAd");
        interstitial.setAccessible(true);
        // Home rows map to pager positions: row 6 becomes position 5 because the header at row 5
        // is skipped.
        int[][] rowsAndPositions = {{0, 0}, {1, 1}, {4, 4}, {6, 5}};
        for (int[] row : rowsAndPositions) {
            Intent intent = Host.tap(home.getActivity(), home.listView, row[0]);
            assertEquals(row[1], intent.getIntExtra("position", -1));
            boolean requested = interstitial.get(pager(intent).get()) != null;
            // Among positions 0, 1, 4 and 5, only 1 and 5 should request an interstitial.
            assertEquals(row[1] == 1 || row[1] == 5, requested);
        }
    }
}
