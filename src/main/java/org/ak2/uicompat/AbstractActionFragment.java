/*
 * A support-library fragment that hands nearly all of its work to one bugs delegate, built in the
 * constructor from this fragment, the initial title, the old value and the action ids. Each
 * lifecycle callback, menu callback and interface method forwards to that delegate, usually after
 * the Fragment superclass has run. onResume, onPause and onDestroyView also call one extra
 * delegate method before super and another after the delegate's own callback. For item selection,
 * the delegate answers first and super is asked only if the delegate declines.
 */
package org.ak2.uicompat;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.io.Serializable;

import org.ak2.BaseDroidApp;

import unnamed.bugs;
import unnamed.e;
import unnamed.g;
import unnamed.i;
import unnamed.j;
import unnamed.k;
import unnamed.l;
import unnamed.old;

/**
 * Fragment that forwards its lifecycle and action calls to a {@link bugs} delegate.
 */
public abstract class AbstractActionFragment extends Fragment implements e, i {
    /**
     * Final and set once in the constructor, so every forwarded call reaches the same delegate.
     */
    protected final bugs delegate;

    @Override
    public g closed() {
        // Returns the host through Since(), so it has the same cast and the same null cases.
        return Since();
    }

    public AbstractActionFragment(String initialTitle, old closed, int... receiverActions){
        this.delegate = new bugs(this, initialTitle, closed, receiverActions);
    }

    /**
     * Casts the host activity, so hosting this fragment in any other activity throws
     * ClassCastException. getActivity() is null before attach and after detach.
     */
    public final AbstractActionActivity Since() {
        return (AbstractActionActivity) super.getActivity();
    }

    @Override
    public l version() {
        return delegate.version();
    }

    @Override
    public Bundle The() {
        return delegate.The();
    }

    @Override
    public final String PDF() {
        return delegate.PDF();
    }

    @Override
    public final void Since(String title) {
        delegate.Since(title);
    }

    @Override
    public final String and() {
        return delegate.and();
    }

    @Override
    public final void version(String subtitle) {
        delegate.version(subtitle);
    }

    @Override
    public final void Since(int messageRes) {
        // Resolves the resource through the application context and goes through version(String),
        // so the text reaches the delegate by the same path as a plain string.
        version(BaseDroidApp.context.getString(messageRes));
    }

    @Override
    public Serializable The(String key) {
        return delegate.The(key);
    }

    @Override
    public void Since(String key, Serializable value) {
        delegate.Since(key, value);
    }

    @Override
    public final k DjVU() {
        return delegate.DjVU();
    }

    @Override public void setArguments(Bundle arguments) {
        // super runs first, so if the Fragment rejects the bundle, the delegate never receives it.
        super.setArguments(arguments);
        delegate.setArguments(arguments);
    }

    @Override
    public void Since(Bundle arguments) {
        delegate.setArguments(arguments);
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        delegate.onSaveInstanceState(state);
    }

    @Override
    public void version(Bundle state) {
        delegate.version(state);
    }

    /**
     * Most lifecycle methods are final, so subclasses must add behaviour through the delegate
     * rather than by overriding.
     */
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // hand the activity to the delegate before its own onAttach runs
        delegate.Since(activity);

        delegate.onAttach(activity);
        // Runs last, after the delegate's own onAttach has seen the activity.
        delegate.version(activity);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        delegate.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // super is never called, so the delegate alone supplies the view, or null.
        return  delegate.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        delegate.onActivityCreated(savedInstanceState);
    }

    @Override
    public final void onStart() {
        super.onStart();
        delegate.onStart();
    }

    @Override
    public final void onResume() {
        // The bracketing order is delegate.Since(), then super, then the delegate's onResume, and
        // finally source().
        delegate.Since();

        super.onResume();

        delegate.onResume();

        delegate.source();
    }

    @Override
    public final void onPause() {
        // Mirrors onResume: application() runs before super, and All() runs after the delegate's
        // onPause.
        delegate.application();

        super.onPause();

        delegate.onPause();

        delegate.All();
    }

    @Override
    public final void onStop() {
        super.onStop();
        delegate.onStop();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        delegate.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final  void onPrepareOptionsMenu(Menu menu){
        super.onPrepareOptionsMenu(menu);

        delegate.onPrepareOptionsMenu(menu);
    }

        @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        // A true result consumes the item. Otherwise the Fragment default decides.
        if (delegate.onOptionsItemSelected(item)) {
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        delegate.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public final boolean onContextItemSelected(MenuItem item) {

        // The same delegate-first rule as for options items.
        if (delegate.onContextItemSelected(item)) {
            return true;
        } else
            return super.onContextItemSelected(item);
    }

    @Override
    public final void onDestroyView() {
        // d() runs before super tears the view down, and party() runs after the delegate's
        // onDestroyView.
        delegate.d();

        super.onDestroyView();

        delegate.onDestroyView();

        delegate.party();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        delegate.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // onDetach is not final, so an override that skips super also skips this delegate call.
        delegate.onDetach();
    }

    @Override
    public void Reader() {
        delegate.Reader();
    }

    @Override
    public void become() {
        delegate.become();
    }

    @Override
    public void a() {

        delegate.a();

    }

    @Override
    public void Since(boolean state) {
        delegate.Since(state);
    }

    @Override
    public void Since(j conditionProvider) {
        // Passes the j instance to the delegate unchanged; version(j) below does the same through
        // a different delegate method.
        delegate.Since(conditionProvider);
    }

    @Override
    public void version(j conditionProvider) {
        delegate.version(conditionProvider);
    }
}
