/*
 * Login screen that adds dependency injection after the base onCreate and swaps in the CSE login
 * request helper, which reads this app's extra initial data.
 */
package com.lanbedex.cseselfservicelib.login;

import android.os.Bundle;
import android.widget.ProgressBar;

import com.lanbedex.citizenframeworklib.login.CitizenLoginActivity;
import com.lanbedex.citizenframeworklib.login.CitizenLoginRequestUtil;
import com.lanbedex.cseselfservicelib.data.CSInjectionWrapper;

public class CSELoginActivity extends CitizenLoginActivity {
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Injection runs after super.onCreate, so injected fields are not yet set while the base
        // class's onCreate is running.
        super.onCreate(savedInstanceState);

        // inject ourselves
        CSInjectionWrapper.getInstance().getCseApplication().csComponent.inject(this);
    }

    @Override
    protected CitizenLoginRequestUtil createNewCitizenLoginRequestUtil(ProgressBar progressBar) {
        return new CSELoginRequestUtil(this, progressBar);
    }
}
