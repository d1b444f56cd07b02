/*
 * Builds the settings menu entries for the attached fragment. Each entry is added only when its
 * shouldShow check passes, in the order store, options, account, help, news, terms, privacy, with
 * fixed numbers 0 to 4, 6 and 7 as the second constructor argument. On the help fragment,
 * learn-to-play and tutorial entries (10 and 11) are then inserted before the last entry.
 */
package com.meldelix.gems;

import android.content.Context;

import com.meldelix.gems.googleplay.R;
import com.meldelix.gems.ui.settings.GemsHelpFragment;

import java.util.ArrayList;
import java.util.List;

public class SettingsListProvider extends SettingsListBase
{
	public SettingsListProvider(Context context) {
		super(context);
	}

	@Override
	protected List<SettingsListItem> buildItems() {

		List<SettingsListItem> items = new ArrayList<SettingsListItem>();

		// nothing to list without a fragment
		if (null == getFragment()) {
			return items;
		}

		// add items
		if(shouldShowStore()) {
			// Every entry passes 1 as the first number after this; only the second number differs
			// between entries.
			items.add(new SettingsListItem(this, 1, 0, R.string.settings_list_item_store_title, R.string.settings_list_item_store_description, R.drawable.settings_list_item_store));
		}

		if(shouldShowOptions()) {
			items.add(new SettingsListItem(this, 1, 1, R.string.settings_list_item_options_title, R.string.settings_list_item_options_description, R.drawable.settings_list_item_options));
		}

		if(shouldShowAccount()) {
			items.add(new SettingsListItem(this, 1, 2, R.string.settings_list_item_user_account_settings_title, R.string.settings_list_item_user_account_settings_description, R.drawable.settings_list_item_user_account_settings));
		}

		if(shouldShowHelp()) {

			 //On the help screen the plain help texts are used, elsewhere the "more help" texts
			if (getFragment() instanceof GemsHelpFragment) {
				items.add(new SettingsListItem(this, 1, 3, R.string.settings_list_item_help_title, R.string.settings_list_item_help_description, R.drawable.settings_list_item_help));
			}
			else {
				items.add(new SettingsListItem(this, 1, 3, R.string.settings_list_item_more_help_title, R.string.settings_list_item_more_help_description, R.drawable.settings_list_item_help));
			}
		}

		if (shouldShowNews()) {
			items.add(new SettingsListItem(this, 1, 4, R.string.settings_list_item_news_title, R.string.settings_list_item_news_description, R.drawable.settings_list_item_news));
		}

		if (shouldShowTerms()) {
			items.add(new SettingsListItem(this, 1, 6, R.string.terms_of_service_header_title, R.string.settings_list_item_terms_of_service_description, R.drawable.settings_list_item_legal));
		}

		if (shouldShowPrivacy()) {
			items.add(new SettingsListItem(this, 1, 7, R.string.settings_list_item_pp_title, R.string.settings_list_item_pp_description, R.drawable.settings_list_item_pp));
		}

		//if current fragment is GemsHelpFragment add L2P
		if(getFragment() instanceof GemsHelpFragment)
		{
			//insert learn to play before the last item
			items.add(Math.max(0, items.size() - 1), new SettingsListItem(this, 1, 10, R.string.settings_list_item_l2p_title, R.string.settings_list_item_l2p_description, R.drawable.settings_list_item_help));
			//insert tutorial before the last item
			items.add(Math.max(0, items.size() - 1), new SettingsListItem(this, 1, 11, R.string.settings_list_item_tutorial_title, R.string.settings_list_item_tutorial_description, R.drawable.settings_list_item_help));
		}

		// Example on the help fragment with all checks passing: store, options, account, help,
		// news, terms, learn-to-play, tutorial, privacy. Each insert goes at size-1, so tutorial
		// lands after learn-to-play. With an empty list, Math.max keeps both inserts at index 0,
		// which leaves tutorial first.
		return items;
	}
}
