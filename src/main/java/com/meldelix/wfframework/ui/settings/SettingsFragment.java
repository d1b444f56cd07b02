/*
 * Builds a ListView of settings rows from the presenter made by createPresenter. A version header
 * is added on top when shouldShowHeader says so. A tap on a row gives onMenuItemSelected the row's
 * id, which starts an activity, opens the browser, asks the page listener to show a screen, or
 * signs out. The page listener is the hosting activity whenever it implements PageChangeListener,
 * and it hears of attach, resume, detach, the account editor, the terms and the next screen after
 * logout. With no such activity, those calls are skipped.
 */
package com.meldelix.wfframework.ui.settings;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meldelix.gems.ActivityRouter;
import com.meldelix.gems.Analytics;
import com.meldelix.gems.PageChangeListener;
import com.meldelix.gems.ServiceLocator;
import com.meldelix.gems.SettingsListBase;
import com.meldelix.gems.SettingsListItem;
import com.meldelix.gems.googleplay.R;
import com.meldelix.sdk.mobileads.util.IntentHelper;

import java.util.List;

/**
 * A settings list: the rows of {@link #createPresenter()}, under an optional header. A tapped row
 * goes to {@link #onMenuItemSelected(int)}. The hosting activity hears from it as a
 * {@link PageChangeListener} when it is one.
 */
public abstract class SettingsFragment extends Fragment implements AdapterView.OnItemClickListener {
    /** The list of rows. */
    protected View contentView;
    /** The news panel; null, as this app has no news. */
    protected NewsView newsView;

    /**
     * Subclasses give the kind of settings list; no code in this class reads it.
     */
    protected abstract int getSettingsType();

    protected abstract SettingsListBase createPresenter();

    /**
     * Each shouldShow flag defaults to false for subclasses to override; of them, only
     * shouldShowHeader is read in this class.
     */
    public boolean shouldShowLogout() {
        return false;
    }

    /** The framework's own support row, which this app doesn't show. */
    public boolean shouldShowSupport() {
        return false;
    }

    public boolean shouldShowRateUs() {
        return false;
    }

    public boolean shouldShowHeader() {
        return false;
    }

    /** The framework's social row, which this app doesn't show. */
    public boolean shouldShowSocial() {
        return false;
    }

    public boolean shouldShowAccount() {
        return false;
    }

    public boolean shouldShowLegalLinks() {
        return false;
    }

    /**
     * The attached activity, or null when detached; every intent, browser launch, package lookup
     * and finish here goes through it.
     */
    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The layout's root is the ListView itself, so it becomes both the content view and the
        // return value.
        ListView list = (ListView) inflater.inflate(R.layout.settings_fragment, container, false);
        contentView = list;
        if (shouldShowHeader()) {
            TextView header = (TextView) inflater.inflate(R.layout.settings_header, list, false);
            header.setText(getString(R.string.settings_header, getString(R.string.app_name),
                    getVersionName()));
            // The header is added as not selectable, so tapping it never reaches onItemClick.
            list.addHeaderView(header, null, false);
        }
        SettingsListBase presenter = createPresenter();
        // The presenter is given the fragment before getItems is called, so it can consult this
        // fragment's settings while building the rows.
        presenter.setFragment(this);
        list.setAdapter(new RowAdapter(inflater.getContext(), presenter.getItems()));
        list.setOnItemClickListener(this);
        return list;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Each page event is sent only when the activity implements PageChangeListener; otherwise
        // it is silently skipped.
        if (getPageListener() != null) {
            getPageListener().onFragmentAttached(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getPageListener() != null) {
            getPageListener().onFragmentResumed(this);
        }
    }

    @Override
    public void onDetach() {
        // The listener hears of the detach before the base class runs its own detach.
        if (getPageListener() != null) {
            getPageListener().onFragmentDetached(this);
        }
        super.onDetach();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition goes through the list's adapter, which counts the header. With a
        // header present, position 1 is the first row, not the second.
        onMenuItemSelected(((SettingsListItem) parent.getItemAtPosition(position)).getId());
    }

    /** Back: true when the fragment used it. */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * By default the fragment does not use Back, so false lets the host handle it.
     */
    public boolean handleBackPressed() {
        return onBackPressed();
    }

    protected void onMenuItemSelected(int id) {
        // Ids 4 and 5, and any id without a case, do nothing. Id 7 reaches openPrivacyPolicy,
        // which is empty in this class, so it too does nothing unless a subclass overrides it.
        switch (id) {
            case 0:
                startActivity(new Intent(getHostActivity(),
                        ActivityRouter.getInstance().getBuySpinsActivityClass()));
                break;
            case 1:
                startActivity(new Intent(getHostActivity(),
                        ActivityRouter.getInstance().getOptionsActivity()));
                break;
            case 2:
                onAccountSettingsOpened();
                // The account row calls onAccountSettingsOpened even when no page listener is
                // there to show the editor.
                if (getPageListener() != null) {
                    getPageListener().showAccountEditor(this);
                }
                break;
            case 3:
                onSupportSelected();
                break;
            case 6:
                openTermsOfService();
                break;
            case 7:
                openPrivacyPolicy();
                break;
            case SettingsListBase.ID_RATE_US:
                openBrowser("market://details?id=" + getHostActivity().getPackageName());
                break;
            case SettingsListBase.ID_LOGOUT:
                logout();
                break;
            default:
                break;
        }
    }

    protected void onAccountSettingsOpened() {
    }

    /** The help row: the app's support page, in the browser. */
    public void onSupportSelected() {
        // The support address comes from the analytics config under SupportUrl, and the built-in
        // address is used only when the config has none.
        openBrowser(Analytics.getConfig().getString("SupportUrl", "https://www.meldelix.com/support"));
    }

    public void openTermsOfService() {
        if (getPageListener() != null) {
            getPageListener().showTermsOfService(this);
        }
    }

    public void openPrivacyPolicy() {
    }

    /** Signs the user out and leaves for the next screen, the login. */
    protected void logout() {
        // The session ends before the listener is told to open the next screen, so that screen
        // already finds no user signed in.
        ServiceLocator.getSessionManager().signOut();
        if (getPageListener() != null) {
            getPageListener().onOpenNextScreen(this);
        }
        // Finishing the host runs even without a page listener, so logout always leaves this
        // screen.
        getHostActivity().finish();
    }

    private PageChangeListener getPageListener() {
        Activity activity = getActivity();
        // A cast only after the instanceof check, so an activity that is not a listener gives null
        // instead of throwing.
        return activity instanceof PageChangeListener ? (PageChangeListener) activity : null;
    }

    private void openBrowser(String url) {
        // With no app able to open the address, the tap does nothing and no error shows.
        try {
            IntentHelper.launchBrowser(getHostActivity(), url);
        } catch (ActivityNotFoundException e) {
            // nothing on the device shows it
        }
    }

    private String getVersionName() {
        Context context = getHostActivity();
        try {
            // The header shows an empty version if the package manager cannot find the app's own
            // package.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    private static class RowAdapter extends ArrayAdapter<SettingsListItem> {
        RowAdapter(Context context, List<SettingsListItem> items) {
            super(context, R.layout.settings_list_item, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is filled again in place; a new one is inflated only when the list
            // offers none to reuse.
            View row = convertView != null ? convertView : LayoutInflater.from(getContext())
                    .inflate(R.layout.settings_list_item, parent, false);
            SettingsListItem item = getItem(position);
            ((ImageView) row.findViewById(R.id.settings_item_icon)).setImageResource(item.getIconResId());
            ((TextView) row.findViewById(R.id.settings_item_title)).setText(item.getTitleResId());
            ((TextView) row.findViewById(R.id.settings_item_description))
                    .setText(item.getDescriptionResId());
            return row;
        }
    }
}
