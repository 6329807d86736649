/*
 * Shows an about screen: inflates the about layout, sets the action bar title, and fills two
 * labels with the version name and version code read as static values from SplashActivity.
 */
package com.mobile.lancarpayment.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.mobile.lancarpayment.R;
import com.mobile.lancarpayment.activity.SplashActivity;
import com.mobile.lancarpayment.helper.SessionManager;

public class AboutFragment extends Fragment {

    private SessionManager sesi;
    private TextView tvVersi, tvBuild;
    private Context c;

    public AboutFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        ((AppCompatActivity)this.getActivity()).getSupportActionBar().setTitle("Tentang Lancar Payment");
        c			= getActivity();

        tvVersi     = (TextView) view.findViewById(R.id.tvVersi);
        // The build label is bound to the tvVersi2 view, not to a view named after builds.
        tvBuild     = (TextView) view.findViewById(R.id.tvVersi2);

        tvVersi.setText("Version " + SplashActivity.VERSION);
        tvBuild.setText("Build " + SplashActivity.versionCode);

        return view;
    }
}
