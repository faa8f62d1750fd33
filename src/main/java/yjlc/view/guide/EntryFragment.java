/*
 * Inflates the guide's final page and wires its button to the hosting GuideActivity's startMain.
 */
package yjlc.view.guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrotec.rzgt.R;
import com.solrotec.rzgt.rzgt.user.GuideActivity;

/**
 * The last page of the first-run guide: its button leaves the guide.
 */
public class EntryFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.guide_entry_layout, container, false);
        // The cast assumes a GuideActivity host; any other host throws ClassCastException on tap.
        view.findViewById(R.id.guide_entry_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((GuideActivity) getActivity()).startMain();
            }
        });
        return view;
    }
}
