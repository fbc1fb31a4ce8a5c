package drametec.news.thearunachaltimes18;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Lets the user choose the article text size, kept under pref_ananda_textsize in the default
 * SharedPreferences, which the article screens read on resume.
 */
public class Settings extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
