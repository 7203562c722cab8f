/*
 * Debug screen: onCreate sets the ac_debug_home layout, then adds a new CookbookFragment into the
 * fragment_container view with one fragment transaction and commits it.
 */
package com.ixtero.cookbook.debug;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtero.cookbook.CookbookFragment;
import com.ixtero.cookbook.R;

public class CookbookActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_debug_home);

        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_container, new CookbookFragment())
                .commit();
    }
}
