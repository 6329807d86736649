package com.mobile.lancarpayment.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.mobile.lancarpayment.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

/**
 * Shows one picture full screen: the voucher image whose link arrives as the extra "image".
 * Loaded the way DetailPulsaFragment loads it (no cache, voucher drawable on error or when there
 * is no link).
 */
public class ViewImageActivity extends AppCompatActivity {
    private Context c;
    private ImageView ivGambar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_image);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Gambar Voucher");
        c = this;

        ivGambar = (ImageView) findViewById(R.id.ivGambar);
        String link = getIntent().getStringExtra("image");
        // A missing or empty link shows the placeholder without any network request.
        if (link == null || link.isEmpty()) {
            ivGambar.setImageResource(R.drawable.voucher_vector);
        } else {
            // Both caches are skipped so a picture replaced at the same link is fetched fresh.
            Picasso.with(c).load(link)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .error(R.drawable.voucher_vector)
                    .into(ivGambar);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
