package com.dradanor.osportplus.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Fragment transactions shared by the screens.
 */
public class FragmentUtils {

    /** Adds the fragment into the container view frameId. */
    public static void addFragmentToActivity(FragmentManager fragmentManager, Fragment fragment, int frameId) {
        // commit runs later on the main thread, so the fragment is not attached on return. It
        // throws if the state has already been saved.
        fragmentManager.beginTransaction().add(frameId, fragment).commit();
    }
}
