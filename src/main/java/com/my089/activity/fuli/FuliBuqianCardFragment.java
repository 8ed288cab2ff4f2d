/*
 * Inflates the shared list layout without attaching it to the container and returns it as the
 * fragment's view; it binds no data.
 */
package com.my089.activity.fuli;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.my089.R;

public class FuliBuqianCardFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_fuli_list_fragment, container, false);
    }
}
