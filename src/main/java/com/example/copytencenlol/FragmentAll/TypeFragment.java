/*
 * An empty support-library Fragment that adds nothing to Fragment, so it supplies no view of its
 * own.
 */
package com.example.copytencenlol.FragmentAll;

import android.support.v4.app.Fragment;

public class TypeFragment extends Fragment {
}
