package com.selrator;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The base of the app's plain screens (web pages, login, billing), whose fragments may name the
 * tag they are kept under.
 */
public abstract class BaseFragmentActivity extends AppCompatActivity {

    /** A fragment that names the tag it is added under. */
    public interface FragmentInfoProvider {
        String getFragmentTag();
    }
}
