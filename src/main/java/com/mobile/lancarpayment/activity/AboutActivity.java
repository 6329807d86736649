/*
 * Shows the account tab's information pages in a container under an action bar with an up arrow.
 * For "about" it adds AboutFragment once and leaves re-creation to the fragment manager.
 */
package com.mobile.lancarpayment.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.mobile.lancarpayment.R;
import com.mobile.lancarpayment.fragment.AboutFragment;

/**
 * Hosts the information pages of the account tab, chosen by the "menu" extra ("about" shows
 * AboutFragment, which sets its own title).
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String menu = getIntent().getStringExtra("menu");
        // The fragment is added only on a fresh start, because after re-creation the fragment
        // manager restores it and adding it again would stack a second copy. Any menu value other
        // than "about" (case ignored) leaves the container empty.
        if (savedInstanceState == null && menu.equalsIgnoreCase("about")) {
            AboutFragment fragment = new AboutFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frameAbout, fragment, AboutFragment.class.getSimpleName())
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
