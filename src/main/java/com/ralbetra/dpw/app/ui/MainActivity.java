/*
 * Hosts the main screen. A bottom navigation bar maps each of its four items to a fragment tag,
 * and showFragment() swaps the matching fragment into the content area. A static reference to the
 * live instance is set in onCreate and cleared in onDestroy. Other code can use it to call
 * ToastNotify(), which logs a message from the UI thread.
 */
package com.ralbetra.dpw.app.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.ralbetra.dpw.app.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class MainActivity extends AppCompatActivity {

    private static final String TAG = "MainActivity";
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * Holds the most recent instance. onDestroy clears it only if it still points to that
     * instance, so a newer one set by a later onCreate is kept.
     */
    public static MainActivity mainActivity;

    private final BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            // Returning true marks the tapped item as selected; an unknown id returns false and
            // leaves the selection unchanged.
            switch (item.getItemId()) {
                case R.id.navigationProfile:
                    showFragment("ProfileFragmentTag");
                    return true;
                case R.id.navigationTest:
                    showFragment("CourseFragment");
                    return true;
                case R.id.navigationMaq:
                    showFragment("CertificationFragment");
                    return true;
                case R.id.navigationSettings:
                    showFragment("SettingsFragmentTag");
                    return true;
            }
            return false;
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        mainActivity = this;

        //Seleccionar y gestionar los elementos del menú de la aplicación.
        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationListener);

        // Runs only on a fresh start, because after recreation the fragment manager restores the
        // shown fragment itself and adding the profile again is not needed.
        if (savedInstanceState == null) {
            showFragment("ProfileFragmentTag");
        }

    }

    /**
     * procedimiento para cargar los fragments
     */
    private void showFragment(String fragmentTag) {

        // replace() below keeps no back stack and removes the previous fragment, so this lookup
        // finds only the fragment currently shown. Any other tag gets a new instance, and unknown
        // tags fall back to the profile.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);

        if (fragment == null) {
            switch (fragmentTag) {
                case "ProfileFragmentTag":
                    fragment = new ProfileFragment();
                    break;
                case "CertificationFragment":
                    fragment = new CertificationFragment();
                    break;
                case "CourseFragment":
                    fragment = new CourseFragment();
                    break;
                case "SettingsFragmentTag":
                    fragment = new SettingsFragment();
                    break;
                default:
                    fragment = new ProfileFragment();
                    break;
            }
        }

        // The tag is attached here so that the lookup above can find this fragment if its item is
        // selected again.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_layout, fragment, fragmentTag).commit();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mainActivity == this) {
            mainActivity = null;
        }
    }

    public void registerWithNotificationHubs() {
    }

    /**
     * Registra en el log el mensaje recibido, desde el hilo de la interfaz.
     */
    public void ToastNotify(final String notificationMessage) {
        // Posts to the main thread so it can be called from any thread. The message goes only to
        // the error log.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Log.e("MENSAJE ", notificationMessage);
            }
        });
    }

}
