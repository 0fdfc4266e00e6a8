/*
 * Backs a ListView of city rows for a location picker: it shows the favorite cities first and then
 * every city or section header, and it lets the user star a city, narrow the list by name, and
 * connect to a city. The constructor and toggleFavorite rebuild displayedCities from
 * favoriteCities and allCities through reloadList, which also saves the favorites as JSON; filter
 * rebuilds it from matching cities only. A tap on a row goes to itemClickListener, which calls
 * connectToCity; that fills the shared connecting profile, then passes to connectOrPromote or
 * connectOrLogin, which open a login, pricing or promotion screen or dial.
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
import com.obsavex.ui.main.locations.LocationCitiesFragment;
import com.obsavex.ui.main.locations.citiesListBinder.CitiesListModel;
import com.obsavex.ui.main.quickConnect.QuickConnectPresenter;
import com.obsavex.ui.promotion.PromotionActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class CitiesListAdapter extends BaseAdapter {
	/**
	 * The rows the list actually shows, in order; getCount, getItem and getView all index into it,
	 * and every rebuild clears it first.
	 */
	public List<CitiesListModel> displayedCities = new ArrayList<CitiesListModel>();
	public Context context;
	public List<CitiesListModel> favoriteCities = new ArrayList<>();
	public List<CitiesListModel> allCities = new ArrayList<CitiesListModel>();
	public Boolean premiumFlag;

	/**
	 * The city and favorite lists are kept as the caller's own references, so toggleFavorite
	 * changes the caller's lists in place.
	 */
	public CitiesListAdapter(Context context, List<CitiesListModel> cityList, List<CitiesListModel> favCityList, Boolean isPremium) {
		this.context = context;
		this.allCities = cityList;
		this.favoriteCities = favCityList;
		this.premiumFlag = isPremium;
		// reloadList only appends, so displayedCities must be empty before each call or every row
		// would appear twice.
		displayedCities.clear();
		reloadList();
	}

	@Override
	public int getCount() {
		return displayedCities.size();
	}

	@Override
	public CitiesListModel getItem(int position) {
		return displayedCities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		CitiesItemBinding binding;

		// Check if an existing view is being reused, otherwise inflate the view
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
			binding = CitiesItemBinding.inflate(inflater,parent,false);
		} else {
			// A recycled row already carries its binding, so it is fetched back instead of
			// inflating the layout again.
			binding = (CitiesItemBinding) DataBindingUtil.getBinding(convertView);
		}

		// Populate the data into the template view using the data object

		binding.itemLayout.setOnClickListener(itemClickListener);
		binding.setModel(displayedCities.get(position));

		if (displayedCities.get(position).isSection()) {
			binding.sectionLayout.setVisibility(View.VISIBLE);
			binding.cityLayout.setVisibility(View.GONE);
			binding.sectionTitleView.setText(displayedCities.get(position).getSectionTitle());
			// The favorites badge appears only on the header whose title equals the favorites
			// string, and only while at most one city is a favorite; with two or more favorites it
			// is hidden.
			if (favoriteCities.size() > 1) {
				binding.favoritesBadge.setVisibility(View.GONE);
			} else {
				binding.sectionLayout.setVisibility(View.VISIBLE);
				if (displayedCities.get(position).getSectionTitle().equals(context.getString(R.string.favorites))) {
					binding.favoritesBadge.setVisibility(View.VISIBLE);
				}

				binding.cityLayout.setVisibility(View.GONE);
			}
		} else {
			binding.sectionLayout.setVisibility(View.GONE);
			binding.favoritesBadge.setVisibility(View.GONE);
			binding.cityLayout.setVisibility(View.VISIBLE);
		}
		// Under freemium restriction, section headers and the favorite star are hidden for every
		// row.
		if (FreemiumManager.Companion.shouldRestrictFreemium()){
			binding.sectionLayout.setVisibility(View.GONE);
			binding.ratingStar.setVisibility(View.GONE);
		}

		if (displayedCities.get(position).isFavorite()) {
			binding.ratingStar.setImageResource(R.drawable.ic_fav_ratingstar_active);
		} else {
			binding.ratingStar.setImageResource(R.drawable.ic_fav_ratingstar_inactive);
		}

		// The listener captures this row's position, so the star toggles whichever city sits at
		// that index in displayedCities.
		binding.ratingStar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleFavorite(position);
			}
		});

		if ((FreemiumManager.Companion.shouldRestrictFreemium())) {
			// premiumFlag is unboxed here, so it must be non-null whenever freemium restriction is
			// on; Connect appears only when it is true and the city's isFree value is 1.
			if (premiumFlag && displayedCities.get(position).isFree() == 1) {
				binding.connectButton.setVisibility(View.VISIBLE);
				binding.upgradeButton.setVisibility(View.GONE);
				binding.cityLayout.setOnClickListener(itemClickListener);
			} else {
				binding.connectButton.setVisibility(View.GONE);
				binding.upgradeButton.setVisibility(View.VISIBLE);
				FreemiumManager freemiumManager = new FreemiumManager();
				binding.setFreemiumManager(freemiumManager);
				EmailPopupChecker emailPopupChecker = new EmailPopupChecker();
				binding.setEmailPopupChecker(emailPopupChecker);
				// Any other row opens the pricing screen instead of connecting, passing the city's
				// country icon as serverIcon.
				binding.cityLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(context,FttpPricingActivity.class);
						Activity activity = (Activity) context;
						i.putExtra("from_loc_screen", true);
						i.putExtra("serverIcon", displayedCities.get(position).getCountryIcon());
						activity.startActivity(i);
						activity.overridePendingTransition(R.anim.enter, R.anim.exit);
					}
				});
			}
		} else {
			binding.connectButton.setVisibility(View.VISIBLE);
			binding.upgradeButton.setVisibility(View.GONE);
			// The star comes back only when the login_chk preference is true.
			if(Utilities.getBooleanPref(context, "login_chk"))
                binding.ratingStar.setVisibility(View.VISIBLE);
			binding.cityLayout.setOnClickListener(itemClickListener);
		}
		// The row's Connect and Upgrade buttons do what a tap on the row does.
		binding.connectButton.setOnClickListener(v -> binding.cityLayout.performClick());
		binding.upgradeButton.setOnClickListener(v -> binding.cityLayout.performClick());

		// Return the completed view to render on screen
		return binding.getRoot();
	}

	public View.OnClickListener itemClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Utilities.hideKeyboard((Activity) context);
			// The row is found by asking the fragment's shared ListView for the position of the
			// clicked view's parent, so the clicked view must be a direct child of the row's root
			// view.
			int position = LocationCitiesFragment.binding.listView.getPositionForView((View) v.getParent());
			final CitiesListModel connectSettings = (CitiesListModel) LocationCitiesFragment.binding.listView.getItemAtPosition(position);
			// While a connection is still being set up, the tap closes the screen and shows a
			// snackbar without changing the profile.
			if (Utilities.isVpnConnecting(context)) {
				((Activity) context).finish();
				QuickConnectPresenter.Companion.showConnectingSnackbar();
				return;
			}
			if (Utilities.isVpnConnected(context)) {
				// An empty city id counts as 0 (Smart Connect); parseInt throws if any other city
				// id is not numeric.
				if (ConnectionProfile.getConnectingProfile().getCityId() == (TextUtils.isEmpty(connectSettings.getCityId()) ? 0 : Integer.parseInt(connectSettings.getCityId()))) {
					Utilities.showToast(context, context.getString(R.string.already_connected));
				} else {
					// Switching cities while connected goes through disconnectThen, which sets
					// the rating flag before connecting.
					QuickConnectPresenter.Companion.disconnectThen(context, () -> {
						QuickConnectPresenter.isRatingShown = true;
						connectToCity(connectSettings);
						return null;
					});
				}
			} else {
				connectToCity(connectSettings);
			}
		}
	};

	/**
	 * The screen is closed first, and the profile is filled in 600 ms later on a Handler bound to
	 * the calling thread's looper.
	 */
	public final void connectToCity(final CitiesListModel connectSettings) {
		((Activity) context).finish();
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if (connectSettings != null) {
					// An empty city id or "0" selects Smart Connect, with the country, channel and
					// proxy fields reset to 0 or an empty string.
					if (TextUtils.isEmpty(connectSettings.getCityId()) || connectSettings.getCityId().equals("0")) {
						ConnectionProfile.getConnectingProfile().setSmartConnectEnabled(true);
						ConnectionProfile.getConnectingProfile().setCityId(0);
						ConnectionProfile.getConnectingProfile().setIsFree(FreemiumManager.Companion.getSmartConnectMode());
						ConnectionProfile.getConnectingProfile().setCountryId(0);
						ConnectionProfile.getConnectingProfile().setChannelId(0);
						ConnectionProfile.getConnectingProfile().setPurposeId(0);
						ConnectionProfile.getConnectingProfile().setPurposeName("");
						ConnectionProfile.getConnectingProfile().setProxyChannelId(0);
						ConnectionProfile.getConnectingProfile().setProxyChannelIconUrl("");
						ConnectionProfile.getConnectingProfile().setProxyChannelName("");
						ConnectionProfile.getConnectingProfile().setSelectedServerType("Smart Connect");
					} else {
						ConnectionProfile.getConnectingProfile().setSelectedServerType("City");
						ConnectionProfile.getConnectingProfile().setChannelId(0);
						ConnectionProfile.getConnectingProfile().setPurposeId(0);
						ConnectionProfile.getConnectingProfile().setPurposeName("");
						ConnectionProfile.getConnectingProfile().setProxyChannelId(0);
						ConnectionProfile.getConnectingProfile().setProxyChannelIconUrl("");
						ConnectionProfile.getConnectingProfile().setProxyChannelName("");
						ConnectionProfile.getConnectingProfile().setSmartConnectEnabled(false);
						// A city row must have numeric country id, country icon and city id
						// strings, or Integer.valueOf throws inside the delayed task.
						ConnectionProfile.getConnectingProfile().setCountryId(Integer.valueOf(connectSettings.getCountryId()));
						ConnectionProfile.getConnectingProfile().setCountryName(connectSettings.getCountryName());
						ConnectionProfile.getConnectingProfile().setCountrySlug(connectSettings.getCountrySlug());
						ConnectionProfile.getConnectingProfile().setCountryIcon(Integer.valueOf(connectSettings.getCountryIcon()));
						ConnectionProfile.getConnectingProfile().setCityId(Integer.valueOf(connectSettings.getCityId()));
						ConnectionProfile.getConnectingProfile().setIsFree(connectSettings.isFree());
						ConnectionProfile.getConnectingProfile().setCityName(connectSettings.getCityName());
					}
				}
				// Both branches reach these steps, and they clear the torrenting and advanced
				// feature settings from any earlier selection.
				ConnectionProfile.getConnectingProfile().setSmartTorrentingEnabled(false);
				ConnectionProfile.getConnectingProfile().setAdvanceFeatureJSON("");
				ConnectionProfile.getConnectingProfile().setAdvanceFeatureId("");
				if (FreemiumManager.Companion.shouldRestrictFreemium()) {
					connectOrPromote();
				} else {
					connectOrLogin();
				}
				// connectOrLogin already calls connectProfile in each of its branches, so on that
				// path updateSelectedLocation runs twice, and this last call always passes
				// isdialed true.
				connectProfile(context, true,false);
			}
		}, 600);
	}

	/**
	 * Matching is case-insensitive, using the default locale, and checks only the city name; for
	 * example "par" keeps "Paris" but drops every section header.
	 */
	public void filter(String charText) {
		charText = charText.toLowerCase(Locale.getDefault());
		displayedCities.clear();
		// An empty query restores the full list with favorites on top; a non-empty one scans only
		// allCities, so a favorite city shows once, not twice.
		if (charText.length() == 0) {
			reloadList();
		} else {
			for (CitiesListModel city : allCities) {
				if (!city.isSection()){
					if (city.getCityName().toLowerCase(Locale.getDefault()).contains(charText)) {
						displayedCities.add(city);
					}
				}
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Any exception, such as a context that is not an Activity, is ignored, so a failed finish
	 * does not stop the caller.
	 */
	public final void finishActivity() {
		try {
			Activity activity = (Activity) context;
			activity.finish();
		} catch (Exception e) {
		}
	}


	/**
	 * The favorites list is written to the "fav_cities_list" preference before the rows are added;
	 * a failed write is ignored and the list is still built.
	 */
	public final List<CitiesListModel> reloadList() {

		try {
			Utilities.putObjectAsJson(AppController.Companion.getInstance(), "fav_cities_list", favoriteCities);
		} catch (Exception e) {
		}
		displayedCities.addAll(favoriteCities);
		displayedCities.addAll(allCities);
		return displayedCities;
	}

	public final void toggleFavorite(int position) {
		for (int i = 0; i < allCities.size(); i++) {
			if (!allCities.get(i).isSection()){
				// A city is matched by its city id, so every non-section entry in allCities with
				// the same id as the tapped row is flipped.
				if (allCities.get(i).getCityId().equals(displayedCities.get(position).getCityId())) {
					if (!allCities.get(i).isFavorite()) {
						allCities.get(i).setFavorite(true);
						// Adding stores the same model object that allCities holds, so its
						// favorite flag is shared by both lists.
						favoriteCities.add(allCities.get(i));
					} else {
						allCities.get(i).setFavorite(false);
						// Removing deletes every favorite whose id matches, so duplicates left in
						// favoriteCities are cleared as well.
						Iterator it = favoriteCities.iterator();
						while (it.hasNext()) {
							CitiesListModel obj = (CitiesListModel) it.next();
							if (allCities.get(i).getCityId().equals(obj.getCityId())) {
								it.remove();
							}
						}
					}
				}
			}
		}
		displayedCities.clear();
		reloadList();
		notifyDataSetChanged();
	}

	/**
	 * A city that is not free leads to the promotion screen, and the profile is not dialed from
	 * this method.
	 */
	public final void connectOrPromote() {
		// a free profile can connect directly
		if (ConnectionProfile.getConnectingProfile().getIsFree() == 1) {
			connectProfile(context,true,false);

			finishActivity();
		} else {
			Intent i = new Intent(context, PromotionActivity.class);
			context.startActivity(i);
			Activity activity = (Activity) context;
			activity.overridePendingTransition(R.anim.enter, R.anim.exit);
		}
	}

	public final void connectOrLogin() {

		// A user who is not logged in is sent to the login screen, and the location is saved with
		// isdialed false.
		if (!Utilities.getBooleanPref(context, "login_chk")) {
			Intent i = new Intent(context, LoginActivity.class);
			context.startActivity(i);
			Activity activity = (Activity) context;
			activity.overridePendingTransition(R.anim.enter, R.anim.exit);
			connectProfile(context, false,false);
		} else if (((ConnectionProfile.getConnectingProfile().getiIsPremium() < 1) && (!Utilities.getBooleanPref(context, "dialed_with_default_account_chk")))) {
			Intent i = new Intent(context, FttpPricingActivity.class);
			context.startActivity(i);
			Activity activity = (Activity) context;
			activity.overridePendingTransition(R.anim.enter, R.anim.exit);
			connectProfile(context, false,false);
		} else {
			connectProfile(context, true,false);

			finishActivity();
		}
	}

	/**
	 * Forwards to QuickConnectPresenter.updateSelectedLocation with both flags unchanged.
	 */
	public final void connectProfile(Context context,Boolean isdialed,Boolean isdialedwithdefaultaccount) {
		QuickConnectPresenter.Companion.updateSelectedLocation(context, isdialed, isdialedwithdefaultaccount);
	}
}
