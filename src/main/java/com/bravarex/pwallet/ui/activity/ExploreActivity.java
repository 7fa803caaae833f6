/*
 * Shows the explore page in its content frame under the explore title.
 */
package com.bravarex.pwallet.ui.activity;

import android.os.Bundle;

import com.bravarex.pwallet.R;
import com.bravarex.pwallet.ui.base.BaseActivity;
import com.bravarex.pwallet.ui.fragment.ExploreFragment;

/**
 * Hosts the explore page (DApps and block browsers).
 */
public class ExploreActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pwallet_activity_explore);
        setTitle(R.string.pwallet_explore);
        // The fragment is added only on first creation. After recreation, the fragment manager
        // restores the existing one, so adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, new ExploreFragment()).commit();
        }
    }
}
