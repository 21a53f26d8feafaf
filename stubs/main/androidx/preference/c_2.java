/*
 * Stand-in for the shortened name c_2 of PreferenceFragmentCompat (androidx.preference 1.2.1): the real lifecycle
 * methods call the short ones that the settings fragments override, and the short ones hand on to the library.
 */
package androidx.preference;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

public abstract class c_2 extends PreferenceFragmentCompat {
    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        k2(savedInstanceState, rootKey);
    }

    /** onCreatePreferences. */
    public abstract void k2(Bundle savedInstanceState, String rootKey);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        v0(savedInstanceState);
    }

    /** onCreate. */
    public void v0(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onResume() {
        Q0();
    }

    /** onResume. */
    public void Q0() {
        super.onResume();
    }

    @Override
    public final void onPause() {
        L0();
    }

    /** onPause. */
    public void L0() {
        super.onPause();
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        p0(savedInstanceState);
    }

    /** onActivityCreated. */
    public void p0(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final RecyclerView.LayoutManager onCreateLayoutManager() {
        return j2();
    }

    /** onCreateLayoutManager. */
    public RecyclerView.LayoutManager j2() {
        return super.onCreateLayoutManager();
    }

    @Override
    public final boolean onPreferenceTreeClick(Preference preference) {
        return g(preference);
    }

    /** onPreferenceTreeClick. */
    public boolean g(Preference preference) {
        return super.onPreferenceTreeClick(preference);
    }

    /** getListView. */
    public RecyclerView e2() {
        return getListView();
    }

    /** getPreferenceScreen. */
    public PreferenceScreen f2() {
        return getPreferenceScreen();
    }

    /** addPreferencesFromResource. */
    public void a2(int preferencesResId) {
        addPreferencesFromResource(preferencesResId);
    }

    /** findPreference. */
    public Preference h(CharSequence key) {
        return findPreference(key);
    }

    /** getContext. */
    public Context x() {
        return getContext();
    }

    /** getActivity. */
    public FragmentActivity q() {
        return getActivity();
    }

    /** startActivity. */
    public void K1(Intent intent) {
        startActivity(intent);
    }

    /** isResumed. */
    public boolean f0() {
        return isResumed();
    }
}
