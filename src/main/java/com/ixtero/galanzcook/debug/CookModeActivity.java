/*
 * Debug screen that shows the home layout and puts a CookModeFragment into its fragment container.
 */
package com.ixtero.galanzcook.debug;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtero.galanzcook.R;
import com.ixtero.galanzcook.cookmode.CookModeFragment;

public class CookModeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_debug_home);

        // Only on first creation; on recreation the fragment manager restores the earlier
        // fragment, so adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new CookModeFragment())
                    .commit();
        }
    }
}
