/*
 * Backs the countries ListView and drives connecting to a chosen country. displayedCountries is
 * rebuilt either from favoriteCountries followed by allCountries or from a name filter. getView
 * switches each row between the section-header and country layouts, and between Connect and
 * Upgrade, according to the freemium restriction and the premium flag. A row tap checks the VPN
 * state. connectToCountry then finishes the activity, fills the shared ConnectionProfile after a
 * delay and picks promotion, login, pricing or a direct connect.
 */
package unnamed;

import androidx.databinding.DataBindingUtil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obsavex.AppController;
import com.obsavex.R;
import com.obsavex.core.FreemiumManager;
import com.obsavex.core.common.Utilities;
import com.obsavex.ui.ConnectionProfile;
import com.obsavex.ui.authentication.login.LoginActivity;
import com.obsavex.ui.fttp_pricing.FttpPricingActivity;
import com.obsavex.ui.main.locations.LocationCountriesFragment;
import com.obsavex.ui.main.locations.countriesListBinder.CountriesListModel;
import com.obsavex.ui.main.quickConnect.QuickConnectPresenter;
import com.obsavex.ui.promotion.PromotionActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * List adapter that shows favorite countries first, then all countries including section header
 * rows; displayedCountries is exactly what the list renders.
 */
public class CountriesListAdapter extends BaseAdapter {
	/**
	 * Rows in render order; getView, getItem and toggleFavorite all index this list. A favorite
	 * therefore appears twice: once in the top block and once in allCountries.
	 */
	public List<CountriesListModel> displayedCountries = new ArrayList<CountriesListModel>();
	public Context context;
	/**
	 * Kept by reference from the constructor; toggleFavorite edits it and reloadList saves it.
	 */
	public List<CountriesListModel> favoriteCountries = new ArrayList<>();
	/**
	 * Holds section header rows as well as countries; filter and toggleFavorite skip rows where
	 * isSection is true.
	 */
	public List<CountriesListModel> allCountries = new ArrayList<CountriesListModel>();
	/**
	 * Boxed; it is unboxed by getView's premiumFlag && check, so a null throws there whenever the
	 * freemium restriction is on.
	 */
	public Boolean premiumFlag;

	/**
	 * The given lists are kept by reference, so toggling favorites changes the caller's lists too.
	 */
	public CountriesListAdapter(Context context, List<CountriesListModel> countryList, List<CountriesListModel> favCountryList, Boolean isPremium) {
		this.context = context;
		this.allCountries = countryList;
		this.favoriteCountries = favCountryList;
		this.premiumFlag = isPremium;
		// The list is already empty here; reloadList fills it and also saves the favorites.
		displayedCountries.clear();
		reloadList();
	}

	@Override
	public int getCount() {
		return displayedCountries.size();
	}

	@Override
	public CountriesListModel getItem(int position) {
		return displayedCountries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ItemCountriesBinding binding;
		if (convertView == null) {
			// A fresh row is inflated without attaching; a recycled one gets its binding back from
			// the view.
			LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			binding = ItemCountriesBinding.inflate(inflater, parent, false);
		} else {
			binding = (ItemCountriesBinding) DataBindingUtil.getBinding(convertView);
		}
		CountriesListModel country = displayedCountries.get(position);
		// itemLayout and, below, countryLayout share one listener. It works out the row from the
		// clicked view's parent, not from this position.
		binding.itemLayout.setOnClickListener(itemClickListener);
		binding.setModel(country);

		// The favorites badge needs a header whose title equals the favorites string and at most
		// one entry in favoriteCountries. For example, it stays visible with 0 or 1 favorites and
		// hides at 2.
		if (country.isSection()) {
			binding.sectionLayout.setVisibility(View.VISIBLE);
			binding.countryLayout.setVisibility(View.GONE);
			// The favorites header shows its badge while no favorite has been added under it.
			binding.favoritesBadge.setVisibility(favoriteCountries.size() <= 1
					&& context.getString(R.string.favorites).equals(country.getSectionTitle()) ? View.VISIBLE : View.GONE);
		} else {
			binding.sectionLayout.setVisibility(View.GONE);
			binding.favoritesBadge.setVisibility(View.GONE);
			binding.countryLayout.setVisibility(View.VISIBLE);
		}
		// Under the restriction, headers and stars are hidden on every row, overriding the choice
		// above. A header row then shows neither of its two layouts.
		if (FreemiumManager.Companion.shouldRestrictFreemium()) {
			binding.sectionLayout.setVisibility(View.GONE);
			binding.ratingStar.setVisibility(View.GONE);
		}
		// The star image always follows isFavorite, even while hidden. Its click passes the
		// adapter position, which toggleFavorite turns into a country id.
		binding.ratingStar.setImageResource(country.isFavorite() ? R.drawable.ic_fav_ratingstar_active : R.drawable.ic_fav_ratingstar_inactive);
		binding.ratingStar.setOnClickListener(v -> toggleFavorite(position));

		if (FreemiumManager.Companion.shouldRestrictFreemium()) {
			// Under the restriction a row can connect only when it has isFree 1 and premiumFlag is
			// true. Every other row becomes an upgrade entry that opens pricing.
			if (premiumFlag && country.isFree() == 1) {
				binding.connectButton.setVisibility(View.VISIBLE);
				binding.upgradeButton.setVisibility(View.GONE);
				binding.countryLayout.setOnClickListener(itemClickListener);
			} else {
				binding.connectButton.setVisibility(View.GONE);
				binding.upgradeButton.setVisibility(View.VISIBLE);
				binding.countryLayout.setOnClickListener(v -> {
					Intent i = new Intent(context, FttpPricingActivity.class);
					// Relies on the adapter's context being an Activity; the cast throws
					// otherwise. The pricing screen receives from_loc_screen and the row's icon.
					Activity activity = (Activity) context;
					i.putExtra("from_loc_screen", true);
					i.putExtra("serverIcon", country.getCountryIcon());
					activity.startActivity(i);
					activity.overridePendingTransition(R.anim.enter, R.anim.exit);
				});
			}
		} else {
			binding.connectButton.setVisibility(View.VISIBLE);
			binding.upgradeButton.setVisibility(View.GONE);
			// Without the restriction, the star is shown only when login_chk is set.
			if (Utilities.getBooleanPref(context, "login_chk"))
				binding.ratingStar.setVisibility(View.VISIBLE);
			binding.countryLayout.setOnClickListener(itemClickListener);
		}
		// The row's Connect and Upgrade buttons do what a tap on the row does.
		binding.connectButton.setOnClickListener(v -> binding.countryLayout.performClick());
		binding.upgradeButton.setOnClickListener(v -> binding.countryLayout.performClick());
		return binding.getRoot();
	}

	public View.OnClickListener itemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Utilities.hideKeyboard((Activity) context);
			// The row is found through the ListView held by LocationCountriesFragment's companion,
			// starting from the clicked view's parent, so the click must come from a view inside a
			// row of that list.
			int position = LocationCountriesFragment.Companion.getBinding().listView.getPositionForView((View) v.getParent());
			final CountriesListModel connectSettings = (CountriesListModel) LocationCountriesFragment.Companion.getBinding().listView.getItemAtPosition(position);
			// While a connection is in progress, the screen closes and a snackbar reports it; no
			// new connection starts.
			if (Utilities.isVpnConnecting(context)) {
				((Activity) context).finish();
				QuickConnectPresenter.Companion.showConnectingSnackbar();
				return;
			}
			if (Utilities.isVpnConnected(context)) {
				// Already connected to a whole country (city id 0) with the same id gives only a
				// toast. The ids are compared as strings; for example, country 12 matches "12" but
				// not "012".
				if (ConnectionProfile.getConnectingProfile().getCityId() == 0
						&& String.valueOf(ConnectionProfile.getConnectingProfile().getCountryId()).equals(connectSettings.getCountryId())) {
					Utilities.showToast(context, context.getString(R.string.already_connected));
				} else {
					// Any other target disconnects first and hands over the connect step as a
					// lambda. Returning null gives the Kotlin function type its Unit result from
					// Java.
					QuickConnectPresenter.Companion.disconnectThen(context, () -> {
						QuickConnectPresenter.isRatingShown = true;
						connectToCountry(connectSettings);
						return null;
					});
				}
			} else {
				connectToCountry(connectSettings);
			}
		}
	};

	/**
	 * Closes the screen first, then points the shared connecting profile at the country after
	 * 600 ms and connects.
	 */
	public final void connectToCountry(final CountriesListModel connectSettings) {
		((Activity) context).finish();
		// new Handler() binds to the calling thread's looper, which is the main thread for click
		// handlers. The profile changes 600 ms after finish is requested.
		new Handler().postDelayed(() -> {
			// The connecting profile is shared state. City, purpose and proxy channel fields are
			// reset so that a country choice does not carry over a previous city or channel.
			ConnectionProfile profile = ConnectionProfile.getConnectingProfile();
			profile.setCityId(0);
			profile.setCityName("");
			profile.setChannelId(0);
			profile.setPurposeId(0);
			profile.setPurposeName("");
			profile.setProxyChannelId(0);
			profile.setProxyChannelIconUrl("");
			profile.setProxyChannelName("");
			// An empty id or "0" is the "Automatic" row: Smart Connect.
			if (TextUtils.isEmpty(connectSettings.getCountryId()) || connectSettings.getCountryId().equals("0")) {
				// Smart Connect takes its free flag from FreemiumManager rather than from the row.
				profile.setSmartConnectEnabled(true);
				profile.setIsFree(FreemiumManager.Companion.getSmartConnectMode());
				profile.setCountryId(0);
				profile.setSelectedServerType("Smart Connect");
			} else {
				profile.setSelectedServerType("Country");
				profile.setSmartConnectEnabled(false);
				// Integer.valueOf throws NumberFormatException for a non-numeric id or icon; for
				// example, "12" becomes 12.
				profile.setCountryId(Integer.valueOf(connectSettings.getCountryId()));
				profile.setCountrySlug(connectSettings.getCountrySlug());
				profile.setCountryName(connectSettings.getCountryName());
				profile.setCountryIcon(Integer.valueOf(connectSettings.getCountryIcon()));
				profile.setIsFree(connectSettings.isFree());
			}
			// Smart torrenting and the advanced feature data are cleared on every choice.
			profile.setSmartTorrentingEnabled(false);
			profile.setAdvanceFeatureJSON("");
			profile.setAdvanceFeatureId("");
			// The path is chosen when the delayed task runs, 600 ms after the tap, not at tap
			// time.
			if (FreemiumManager.Companion.shouldRestrictFreemium()) {
				connectOrPromote();
			} else {
				connectOrLogin();
			}
		}, 600);
	}

	/**
	 * Case-insensitive substring match on country names; an empty query restores favorites plus
	 * all countries, and section rows are never matched.
	 */
	public void filter(String charText) {
		// Both sides are lowercased with the default locale, so a query like "SWE" matches
		// "Sweden". A null query throws here.
		charText = charText.toLowerCase(Locale.getDefault());
		displayedCountries.clear();
		// While a search is active, the favorites block is not listed, so each matching country
		// appears once.
		if (charText.length() == 0) {
			reloadList();
		} else {
			for (CountriesListModel country : allCountries) {
				if (!country.isSection() && country.getCountryName() != null
						&& country.getCountryName().toLowerCase(Locale.getDefault()).contains(charText)) {
					displayedCountries.add(country);
				}
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Swallows any failure, including a ClassCastException when the context is not an Activity.
	 */
	public final void finishActivity() {
		try {
			((Activity) context).finish();
		} catch (Exception e) {
		}
	}

	/**
	 * Saves favorites under "fav_countries_list", then appends favorites and all countries.
	 */
	public final List<CountriesListModel> reloadList() {
		try {
			// A failed save is ignored and the list is still rebuilt. Callers must clear
			// displayedCountries first, because this method only appends.
			Utilities.putObjectAsJson(AppController.Companion.getInstance(), "fav_countries_list", favoriteCountries);
		} catch (Exception e) {
		}
		// Favorites come first, then every entry of allCountries, which includes headers and the
		// favorites again. For example, 2 favorites and 10 entries give 12 rows.
		displayedCountries.addAll(favoriteCountries);
		displayedCountries.addAll(allCountries);
		return displayedCountries;
	}

	/**
	 * Matches by country id across all non-section entries.
	 */
	public final void toggleFavorite(int position) {
		// The id is read from the shown row, so tapping a country in the favorites block or in the
		// full list toggles the same country.
		String countryId = displayedCountries.get(position).getCountryId();
		for (CountriesListModel country : allCountries) {
			if (!country.isSection() && TextUtils.equals(country.getCountryId(), countryId)) {
				// Adding appends the country object itself; removing drops every favorite with
				// that id.
				if (!country.isFavorite()) {
					country.setFavorite(true);
					favoriteCountries.add(country);
				} else {
					country.setFavorite(false);
					Iterator<CountriesListModel> it = favoriteCountries.iterator();
					while (it.hasNext()) {
						if (TextUtils.equals(countryId, it.next().getCountryId())) {
							it.remove();
						}
					}
				}
			}
		}
		// Rebuilding also saves the favorites and refreshes the view; any active filter is
		// dropped.
		displayedCountries.clear();
		reloadList();
		notifyDataSetChanged();
	}

	public final void connectOrPromote() {
		// Under the restriction, only a free profile is dialed and the screen closed; any other
		// profile opens the promotion screen and nothing is dialed.
		if (ConnectionProfile.getConnectingProfile().getIsFree() == 1) {
			connectProfile(context, true, false);
			finishActivity();
		} else {
			context.startActivity(new Intent(context, PromotionActivity.class));
			((Activity) context).overridePendingTransition(R.anim.enter, R.anim.exit);
		}
	}

	public final void connectOrLogin() {
		// Not logged in: open login and record the location without dialing (isdialed is false).
		if (!Utilities.getBooleanPref(context, "login_chk")) {
			context.startActivity(new Intent(context, LoginActivity.class));
			((Activity) context).overridePendingTransition(R.anim.enter, R.anim.exit);
			connectProfile(context, false, false);
		} else if (ConnectionProfile.getConnectingProfile().getiIsPremium() < 1 && !Utilities.getBooleanPref(context, "dialed_with_default_account_chk")) {
			// Logged in, but with premium below 1 and never dialed with the default account: open
			// pricing, again without dialing.
			context.startActivity(new Intent(context, FttpPricingActivity.class));
			((Activity) context).overridePendingTransition(R.anim.enter, R.anim.exit);
			connectProfile(context, false, false);
		} else {
			// Every other case dials and closes the screen.
			connectProfile(context, true, false);
			finishActivity();
		}
	}

	/**
	 * Passes both flags straight to QuickConnectPresenter.updateSelectedLocation; the context
	 * parameter shadows the field.
	 */
	public final void connectProfile(Context context, Boolean isdialed, Boolean isdialedwithdefaultaccount) {
		QuickConnectPresenter.Companion.updateSelectedLocation(context, isdialed, isdialedwithdefaultaccount);
	}
}
