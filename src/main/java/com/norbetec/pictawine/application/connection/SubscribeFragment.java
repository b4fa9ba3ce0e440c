/*
 * Runs the sign-up screen. Listeners copy each field into a UserData object as the user edits it,
 * and the date picker and image chooser add the birthdate and the picture. On submit the three
 * required fields are checked, then the last known location and the picture as JPEG are attached,
 * and the data goes to IUserService.subscribe. On success a shared preference flag is set, the
 * sign-up is tracked, and the expertise selection screen opens. userData, bitmap and newPhotoUri
 * are shared by the view setup, the picker result and the saved bundle, and onCreateView fills the
 * views from whatever userData holds when it runs.
 */
package com.norbetec.pictawine.application.connection;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.foundation.classes.environments.EnvironmentManager;
import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.foundation.classes.tasks.TaskResponse;
import com.zaltarix.libraries.foundation.classes.utils.DateUtils;
import com.zaltarix.libraries.foundation.classes.utils.StringUtils;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;
import com.zaltarix.libraries.foundation.classes.utils.StreamUtils;
import com.zaltarix.libraries.ui.classes.navigation.FragmentControllerOptions;
import com.zaltarix.libraries.ui.classes.navigation.NavigationBarItem;
import com.zaltarix.libraries.ui.classes.utils.ImageUtils;
import com.zaltarix.libraries.ui.classes.utils.ImageViewUtils;
import com.zaltarix.libraries.ui.component.classes.DGTextView;
import com.zaltarix.libraries.ui.webcomponent.classes.WebImageView;
import com.dorvarix.model.S4MSubscriptionDataObject;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.activities.PWActivity;
import com.norbetec.pictawine.application.expertises.SelectExpertiseFragment;
import com.norbetec.pictawine.application.profile.DatePickerDialogFragment;
import com.norbetec.pictawine.application.profile.DatePickerDialogFragmentListener;
import com.norbetec.pictawine.application.terms.PolicyFragment;
import com.norbetec.pictawine.application.terms.TermsFragment;
import com.norbetec.pictawine.domains.classes.addresses.Address;
import com.norbetec.pictawine.domains.classes.coordinates.Coordinate;
import com.norbetec.pictawine.domains.classes.data.UserData;
import com.norbetec.pictawine.domains.classes.results.ResultCode;
import com.norbetec.pictawine.domains.classes.results.UserResult;
import com.norbetec.pictawine.domains.interfaces.users.IUserService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

/**
 * Implements DatePickerDialogFragmentListener so the birthdate dialog opened by
 * handleBirthDateClick reports its choice back through onDateSet.
 */
public class SubscribeFragment extends AbstractTwButtonConnectFragment implements DatePickerDialogFragmentListener {

	public final static String DIALOG_TAG = "DIALOG";

	/**
	 * Request code for the picture chooser; onActivityResult acts only on results carrying this
	 * code.
	 */
	private final static int SELECT_PICTURE = 1;

	/**
	 * Tag given to the date picker and matched in onDateSet to recognise the birthdate.
	 */
	private final static int BIRTHDATE_TAG = 2;

	// data
	private static final String CRITERIA_BUNDLE_KEY = "CRITERIA";

	// uri
	private static final String URI_BUNDLE_KEY = "URI";
	// bitmap
	private static final String BITMAP_BUNDLE_KEY = "BITMAP";

	// date format
	private static final String BIRTHDATE_FORMAT = "dd MMMM yyyy";

	// view
	private EditText emailEditText;
	private EditText passwordEditText;
	private DGTextView birthDateInput;
	private EditText userNameEditText;
	private CheckBox geolocCheckBox;
	private CheckBox partnersCheckBox;
	/**
	 * Its measured width and height set the decode sample size in onActivityResult.
	 */
	private WebImageView pictureImageView;
	private View loader;

	// data
	private UserData userData;

	// task
	private IUserService userService;

	// picture
	private Uri newPhotoUri;
	/**
	 * Last decoded picture, kept so it survives view recreation and can be compressed on submit;
	 * newPhotoUri above is the MediaStore entry made for a camera capture.
	 */
	private Bitmap bitmap;

	/**
	 * Built through the dependency injector rather than the constructor.
	 */
	public static SubscribeFragment newInstance() {
		return DependencyInjectorHelper.inject(SubscribeFragment.class);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Assigned before anything else because cancelCurrentServicesTask also uses it and checks
		// it for null.
		userService = DependencyInjectorHelper.inject(IUserService.class);

		View v = super.onCreateView(inflater, container, savedInstanceState);

		// view
		this.emailEditText = searchView(R.id.fragment_subscribe_mail, v, EditText.class);
		this.passwordEditText = searchView(R.id.fragment_subscribe_password, v, EditText.class);
		this.userNameEditText = searchView(R.id.fragment_subscribe_username, v, EditText.class);
		
		this.birthDateInput = searchView(R.id.fragment_subscribe_birthdate, v, DGTextView.class);
		this.birthDateInput.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SubscribeFragment.this.handleBirthDateClick();
			}
		});
		this.geolocCheckBox = searchView(R.id.fragment_subscribe_geoloc, v, CheckBox.class);
		this.partnersCheckBox = searchView(R.id.fragment_subscribe_partners, v, CheckBox.class);
		
		this.pictureImageView = searchView(R.id.fragment_subscribe_picture_layout_picture, v, WebImageView.class);
		this.loader = searchView(R.id.fragment_subscribe_login_loader, v);

		// An empty click listener makes the loader consume taps while it is visible, so buttons
		// underneath cannot be pressed during a request.
		this.loader.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// do nothing
			}
		});
		//validate button
		this.searchView(R.id.fragment_subscribe_validate_button, v, View.class)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						SubscribeFragment.this.handleSubmitClick();
					}
				});
		
		//picture
		this.searchView(R.id.fragment_subscribe_picture_layout, v, View.class)
		.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						SubscribeFragment.this.handlePictureClick();
					}
				});

		// Terms of Service
		this.searchView(R.id.fragment_subscribe_terms_bottom_terms, v).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SubscribeFragment.this.getNavigationFragmentController().pushFragment(new TermsFragment(),
						new FragmentControllerOptions(true));
			}
		});

		// Privacy policy
		this.searchView(R.id.fragment_subscribe_terms_bottom_policy, v).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SubscribeFragment.this.getNavigationFragmentController().pushFragment(new PolicyFragment(),
						new FragmentControllerOptions(true));
			}
		});

		// init data
		if (this.userData == null) {
			// Only created when nothing was restored, so data brought back by onReceiveBundle is
			// kept.
			this.userData = new UserData();
		}

		// email
		this.emailEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// nothing

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// nothing

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each watcher stores the whole text after every change, so userData always
				// mirrors the fields; the setText calls further down fire these watchers again
				// with the same value.
				SubscribeFragment.this.userData.setEmail(s.toString());

			}
		});

		// password
		this.passwordEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// nothing

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// nothing

			}

			@Override
			public void afterTextChanged(Editable s) {
				SubscribeFragment.this.userData.setPassword(s.toString());

			}
		});

		// user name
		this.userNameEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// nothing

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// nothing

			}

			@Override
			public void afterTextChanged(Editable s) {
				SubscribeFragment.this.userData.setUsername(s.toString());

			}
		});

		

		// geoloc
		this.geolocCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The checkbox listeners are set before the restore block, so the setChecked calls
				// below also write back into userData.
				SubscribeFragment.this.userData.setAllowLocation(isChecked);
			}
		});

		// parteners
		this.partnersCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Partner consent is stored as a newsletter level: 5 when checked, 1 when not.
				SubscribeFragment.this.userData.setNotificationsNewsletter(isChecked ? 5 : 1);
			}
		});

	
		// restore the views from the data
		
		// email
		if (this.userData.getEmail() != null) {
			this.emailEditText.setText(this.userData.getEmail());
		}

		// password
		if (this.userData.getPassword() != null) {
			this.passwordEditText.setText(this.userData.getPassword());
		}

		// user name
		if (this.userData.getUsername() != null) {
			this.userNameEditText.setText(this.userData.getUsername());
		}

	
		// birth date
		if (this.userData.getBirthdate() != null) {
			this.birthDateInput.setText(DateUtils.format(this.userData.getBirthdate(), BIRTHDATE_FORMAT));
		}

		// geoloc
		if (this.userData.getAllowLocation() != null) {
			this.geolocCheckBox.setChecked(this.userData.getAllowLocation());
		}

		// parteners
		if (this.userData.getNotificationsNewsletter() != null
				&& (this.userData.getNotificationsNewsletter() != 1 && this.userData.getNotificationsNewsletter() != 0)) {
			// Any level other than null, 0 or 1 counts as consent. A stored 5 checks the box,
			// while 1 or 0 clears it.
			this.partnersCheckBox.setChecked(true);
		} else {
			this.partnersCheckBox.setChecked(false);
		}

		

		// picture
		if (this.bitmap != null) {
			// Without a stored bitmap the image view keeps what the layout gives it.
			this.pictureImageView.setImageBitmap(this.bitmap);
		}

		return v;
	}

	private void handleBirthDateClick() {
		// The latest allowed date is today minus 18 years, so the picker cannot produce an age
		// under 18.
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.YEAR, -18);
		long maxDate = calendar.getTimeInMillis();
		// The earliest date is 1 January 1900 at the current time of day.
		// maxDate must be read first because set() overwrites the calendar.
		calendar.set(1900, Calendar.JANUARY, 1);
		long minDate = calendar.getTimeInMillis();

		DatePickerDialogFragment datePickerDialogFragment = DatePickerDialogFragment.newInstance(this, BIRTHDATE_TAG,
				minDate, maxDate);

		// Opens on the birthdate already chosen, if any, instead of the picker's default.
		if (this.userData.getBirthdate() != null) {
			datePickerDialogFragment.setDate(this.userData.getBirthdate());
		}

		datePickerDialogFragment.show(getActivity().getSupportFragmentManager(), DIALOG_TAG);
	}

	

	protected void handleSubmitClick() {

		// Shown before validation; it is hidden again in the invalid branch or in the service
		// callback.
		this.loader.setVisibility(View.VISIBLE);

		// Validation reads the values mirrored into userData, not the text views.
		if (this.checkValidity(this.userData.getEmail(), this.userData.getPassword(), this.userData.getUsername())) {
			// geoloc
			Location geolocation = ((PWActivity) getActivity()).getLastLocation();

			// With no known location no address is set, and any address userData already held
			// stays.
			if (geolocation != null) {
				Address address = new Address();
				address.setCoordinate(new Coordinate(geolocation.getLatitude(), geolocation.getLongitude()));
				this.userData.setAddress(address);
			}

			// picture
			if (this.bitmap != null) {
				try {
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					// Compressed at full quality into memory and handed over as an input stream.
					// If this throws, the error is logged and sign-up continues without a picture.
					this.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

					ByteArrayInputStream bais = new ByteArrayInputStream(stream.toByteArray());
					this.userData.setPicture(bais);
				} catch (Exception e) {
					LogManager.e(e);
				}
			}
			
		
			// run signup task
			this.userService.subscribe(this.userData, new ITaskResultListener<UserResult>() {

				@Override
				public void onResult(TaskResponse<UserResult> response) {
					SubscribeFragment.this.loader.setVisibility(View.GONE);

					// A response with an exception shows the generic network message. Otherwise
					// the result code picks the message, and a code not listed leaves messageId at
					// 0, so nothing is shown.
					if (response.getException() == null) {
						int messageId = 0;
						switch (response.getResult().getCode()) {
							case ResultCode.OK:
							
								// On success the first-launch flag is written with commit, which
								// saves it synchronously before tracking and navigation run.
								SharedPreferences sharedPrefs = SubscribeFragment.this.getActivity().getSharedPreferences("MY_SHARED_PREFS", Context.MODE_PRIVATE);
					        	SharedPreferences.Editor sharedPrefsEditor = sharedPrefs.edit();
					        	
				        		sharedPrefsEditor.putBoolean("MY_SHARED_PREFS_FIRST_LAUNCH", true);
					        	
					        	sharedPrefsEditor.commit();
								
			        			S4MSubscriptionDataObject dataObject = new S4MSubscriptionDataObject();
			        			// The tracking label comes from an environment variable instead of
			        			// a constant.
			        			dataObject.setLabel(EnvironmentManager.getSharedInstance().getVariable("s4m_tracking_classic_subscription_label"));
			        			
			        			((PWActivity) SubscribeFragment.this.getActivity()).getS4MTracker().trackSubscription(dataObject);
								
								// The next screen receives the user returned by the service.
								SubscribeFragment.this.getNavigationFragmentController().pushFragment(
										SelectExpertiseFragment.newInstance(response.getResult().getUser()),
										new FragmentControllerOptions(true));
								
								break;
							case ResultCode.UNKNOWN_ERROR:
								messageId = R.string.UNKNOWN_ERROR;
								break;
							case ResultCode.MALFORMATED_EMAIL:
								messageId = R.string.MALFORMATED_EMAIL;
								break;
							case ResultCode.USERNAME_NOT_AVAILABLE:
								messageId = R.string.USERNAME_NOT_AVAILABLE;
								break;
							case ResultCode.EMAIL_NOT_AVAILABLE:
								messageId = R.string.EMAIL_NOT_AVAILABLE;
								break;
						}
						if (messageId != 0) {
							SubscribeFragment.this.displayErrorMessage(messageId, true);
						}

					} else {
						SubscribeFragment.this.displayErrorMessage(R.string.network_error_try_again, true);
					}

				}
			});
		} else {
			this.loader.setVisibility(View.GONE);
		}
	}

	/**
	 * All three hints are reset to gray before each check, so fields fixed since the last attempt
	 * lose their red colour. Every failing check turns its hint red, but each one overwrites
	 * errorMessage, so only the last failure is shown: username beats password, which beats email.
	 * For example, a bad email plus a 5-character password gives two red hints and the password
	 * message.
	 */
	private boolean checkValidity(String email, String password, String userName) {

		// The keyboard is hidden first so it does not cover the error message shown below.
		this.hideKeyboard();

		boolean isValid = true;
		int errorMessage = 0;

		this.emailEditText.setHintTextColor(getResources().getColor(R.color.pw_light_gray_text_color));
		this.passwordEditText.setHintTextColor(getResources().getColor(R.color.pw_light_gray_text_color));
		this.userNameEditText.setHintTextColor(getResources().getColor(R.color.pw_light_gray_text_color));

		if (!StringUtils.isEmail(email)) {
			errorMessage = R.string.MALFORMATED_EMAIL;
			this.emailEditText.setHintTextColor(getResources().getColor(R.color.pw_error));
		}

		// Eight characters is the minimum; a null password counts as too short.
		if (password == null || password.length() < 8) {
			errorMessage = R.string.password_too_short;
			this.passwordEditText.setHintTextColor(getResources().getColor(R.color.pw_error));
		}

		if (userName == null || userName.isEmpty()) {
			errorMessage = R.string.fill_username;
			this.userNameEditText.setHintTextColor(getResources().getColor(R.color.pw_error));
		}

		if (errorMessage != 0) {
			this.displayErrorMessage(errorMessage, true);
			isValid = false;
		}
		return isValid;
	}

	/**
	 * Offers picking any image or taking a photo in a single chooser. The camera needs a target,
	 * so an empty MediaStore entry with a random .jpg title is inserted in advance, and its URI is
	 * kept in newPhotoUri so it can be read or deleted when the result arrives.
	 */
	protected void handlePictureClick() {
		Intent pickIntent = new Intent();
		pickIntent.setType("image/*");
		pickIntent.setAction(Intent.ACTION_GET_CONTENT);

		Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, UUID.randomUUID().toString() + ".jpg");
		this.newPhotoUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				values);
		takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, this.newPhotoUri);

		String pickTitle = getString(R.string.title_picture_picker);
		Intent chooserIntent = Intent.createChooser(pickIntent, pickTitle);

		// Add the camera options
		chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] { takePhotoIntent });

		// Started from the fragment so the result comes back to this fragment's onActivityResult
		// with SELECT_PICTURE.
		startActivityForResult(chooserIntent, SELECT_PICTURE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The entry inserted for the camera is removed when the chooser is cancelled or another picture is picked.
		if (requestCode == SELECT_PICTURE && this.newPhotoUri != null && (resultCode != Activity.RESULT_OK || (data != null && data.getData() != null && !this.newPhotoUri.equals(data.getData())))) {
			try {
				getActivity().getContentResolver().delete(this.newPhotoUri, null, null);
			} catch (Exception e) {
				LogManager.e(e);
			}
			this.newPhotoUri = null;
		}

		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == SELECT_PICTURE) {
				Uri uri;
				if (data != null && data.getData() != null) {
					uri = data.getData();
				} else {
					// Camera case: the photo is in the entry inserted earlier. Clearing the field
					// means a later cancel will not delete it.
					uri = this.newPhotoUri;
					this.newPhotoUri = null;
				}

				if (uri != null) {
					try {
						// Decoding happens in two passes, first the bounds and then the image, so
						// a large picture is scaled down to roughly the view size. If the bounds
						// pass fails, inSampleSize stays 1 and the full size is decoded.
						BitmapFactory.Options opts = new BitmapFactory.Options();
						opts.inSampleSize = 1;
						InputStream input = null;
						try {
							// read the bounds only to compute the sample size
							input = getActivity().getContentResolver().openInputStream(uri);
							opts.inJustDecodeBounds = true;
							BitmapFactory.decodeStream(input, null, opts);
							opts.inSampleSize = ImageViewUtils.calculateInSampleSize(opts,
									this.pictureImageView.getMeasuredWidth(), this.pictureImageView.getMeasuredHeight());
							input.close();
						} catch (Exception e) {
							LogManager.e(e);
						} finally {
							StreamUtils.close(input);
						}

						// Only the computed sample size is passed on, so the flags set during the
						// bounds pass do not affect this decode. If this throws, bitmap keeps its
						// previous value and the view shows that.
						this.bitmap = ImageUtils.getOrientedBitmapFromUri(getActivity(), uri, 0, opts.inSampleSize);
					} catch (Exception e) {
						LogManager.e(e);
					}

					this.pictureImageView.setImageBitmap(this.bitmap);
				}
			}
		}
	}

	/**
	 * A null date and unknown tags are ignored; the birthdate is stored and shown in the same
	 * format used when the view is rebuilt.
	 */
	@Override
	public void onDateSet(int elementTag, Date date) {

		switch (elementTag) {
			case BIRTHDATE_TAG:
				if (date != null) {
					this.userData.setBirthdate(date);
					this.birthDateInput.setText(DateUtils.format(date, BIRTHDATE_FORMAT));
				}
				break;
			default:
				break;
		}

	}

	@Override
	public String getTrackedViewName() {
		return "Subscribe";
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.fragment_subscribe;
	}

	@Override
	public NavigationBarItem getNavigationBarItem(Context context) {
		NavigationBarItem item = new NavigationBarItem();
		item.setTitle(R.string.subscribe);
		return item;
	}

	/**
	 * The pending camera URI is saved as a string so its entry can still be used or deleted after
	 * recreation. userData and the bitmap are saved as parcelables, and either may be null.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if (this.newPhotoUri != null) {
			outState.putString(URI_BUNDLE_KEY, this.newPhotoUri.toString());
		}
		// data
		outState.putParcelable(CRITERIA_BUNDLE_KEY, this.userData);

		// bitmap
		outState.putParcelable(BITMAP_BUNDLE_KEY, this.bitmap);
	}

	@Override
	protected void onReceiveBundle(Bundle bundle) {
		super.onReceiveBundle(bundle);
		String uri = bundle.getString(URI_BUNDLE_KEY);

		if (uri != null) {
			this.newPhotoUri = Uri.parse(uri);
		}
		// data
		this.userData = bundle.getParcelable(CRITERIA_BUNDLE_KEY);

		// bitmap
		this.bitmap = bundle.getParcelable(BITMAP_BUNDLE_KEY);
	}

	

	@Override
	public void onStop() {
		// Stopping cancels any running sign-up and hides the loader before the superclass runs.
		this.cancelCurrentServicesTask();
		this.loader.setVisibility(View.GONE);
		super.onStop();
	}

	@Override
	protected void cancelCurrentServicesTask() {
		super.cancelCurrentServicesTask();
		// The null check covers a stop that happens before onCreateView has injected the service.
		if (this.userService != null) {
			this.userService.cancel();
		}
	}
}
