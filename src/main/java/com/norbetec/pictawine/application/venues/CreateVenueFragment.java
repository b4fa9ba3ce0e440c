/*
 * Drives a venue creation form. Each row opens a dialog, either free text or a list selection, and
 * the answer is written back into a VenueData model and its Address. Answers come back through
 * onTextReceived and onSelectionReceived and are routed by the tag constants. A picture chosen
 * from the gallery or the camera arrives through onActivityResult; the fragment adds itself as an
 * activity result listener on the hosting PWActivity in onResume and removes itself in onDestroy.
 * The model and the pending camera Uri are kept in the saved bundle. On submit the form is
 * validated and sent to the venue service, and on success the created venue is forwarded to the
 * optional listener and the form closes.
 */
package com.norbetec.pictawine.application.venues;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltarix.libraries.bootstrap.interfaces.activities.IActivityResultListener;
import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.foundation.classes.tasks.TaskResponse;
import com.zaltarix.libraries.ui.classes.fragments.AbstractFragment;
import com.zaltarix.libraries.ui.classes.navigation.FragmentControllerOptions;
import com.zaltarix.libraries.ui.classes.navigation.NavigationBarItem;
import com.zaltarix.libraries.ui.classes.utils.ImageUtils;
import com.zaltarix.libraries.ui.classes.utils.ImageViewUtils;
import com.zaltarix.libraries.ui.webcomponent.classes.WebImageView;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.activities.PWActivity;
import com.norbetec.pictawine.application.formfragments.AbstractSelectionListFragmentListener;
import com.norbetec.pictawine.application.formfragments.AlertDialogNavigationFragmentController;
import com.norbetec.pictawine.application.formfragments.SelectCountryFragment;
import com.norbetec.pictawine.application.formfragments.SelectVenueTypeFragment;
import com.norbetec.pictawine.application.formfragments.TextFragment;
import com.norbetec.pictawine.application.formfragments.TextFragmentListener;
import com.norbetec.pictawine.application.messagebox.AbstractMessageBoxFragment;
import com.norbetec.pictawine.application.tasks.AbstractPWTaskResultListener;
import com.norbetec.pictawine.domains.classes.addresses.Address;
import com.norbetec.pictawine.domains.classes.addresses.Country;
import com.norbetec.pictawine.domains.classes.data.VenueData;
import com.norbetec.pictawine.domains.classes.results.ResultCode;
import com.norbetec.pictawine.domains.classes.results.VenueResult;
import com.norbetec.pictawine.domains.classes.venues.VenueType;
import com.norbetec.pictawine.domains.interfaces.users.IUserManager;
import com.norbetec.pictawine.domains.interfaces.venues.IVenueService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.UUID;

public class CreateVenueFragment extends AbstractMessageBoxFragment implements TextFragmentListener, AbstractSelectionListFragmentListener, IActivityResultListener {
    /**
     * Fragment manager tag shared by every field dialog this form shows.
     */
    public static final String DIALOG_TAG = "DIALOG_VENUE";
    /**
     * Tags given to each dialog and handed back with its answer: NAME through CITY are handled in
     * onTextReceived, COUNTRY and TYPE in onSelectionReceived.
     */
    public static final int NAME_TAG = 1;
    public static final int ADDRESS_TAG = 2;
    public static final int ZIPCODE_TAG = 3;
    public static final int CITY_TAG = 4;
    public static final int COUNTRY_TAG = 5;
    public static final int TYPE_TAG = 6;
    /**
     * Request code of the picture chooser; onActivityResult decodes a picture only for results
     * carrying this code.
     */
    private static final int SELECT_PICTURE = 1;
    private static final String URI_BUNDLE_KEY = "URI";
    private static final String VENUE_DATA_BUNDLE_KEY = "WINE_DATA";
    /**
     * Injected lazily on the first submit, so onStop has nothing to cancel until a submit has
     * happened.
     */
    private IVenueService venueService;
    private IUserManager userManager;
    /**
     * Optional receiver of the created venue, called together with listenerTag when the service
     * answers OK.
     */
    private AbstractSelectionListFragmentListener listener;
    private int listenerTag;

    /**
     * Made visible when a valid form is submitted and hidden again when the service answers.
     */
    private View loader;

    //region Data
    private VenueData venueData;
    private View nameLayout;
    private TextView nameLabel;
    private TextView nameValue;
    private View addressLayout;
    private TextView addressLabel;
    private TextView addressValue;
    private View zipcodeLayout;
    private TextView zipcodeLabel;
    private TextView zipcodeValue;
    /**
     * Down-sampled picture decoded from the chooser result; it is compressed to JPEG only when the
     * form is submitted.
     */
    private Bitmap pictureBitmap;

    private View cityLayout;
    private TextView cityLabel;
    private TextView cityValue;
    private View countryLayout;
    private TextView countryLabel;
    private TextView countryValue;
    private View typeLayout;
    private TextView typeLabel;
    private TextView typeValue;
    private WebImageView pictureImageView;
    /**
     * MediaStore entry inserted for the camera before the chooser opens. It becomes the picture
     * when the camera returns no data Uri, and is deleted on cancel or on a different pick. It is
     * saved in the instance bundle so it survives recreation.
     */
    private Uri newPhotoUri;

    //endregion

    public static CreateVenueFragment newInstance(VenueData venueData, AbstractSelectionListFragmentListener listener, int listenerTag) {
        // Created through the dependency injector, and the three setters run before any view
        // exists, so onCreateView fills the rows from the given venueData, which may be null.
        CreateVenueFragment fragment = DependencyInjectorHelper.inject(CreateVenueFragment.class);
        fragment.setVenueData(venueData);
        fragment.setListener(listener);
        fragment.setListenerTag(listenerTag);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // A null model or address is replaced with an empty one, so every later handler can call
        // venueData.getAddress() without null checks.
        if (venueData == null) {
            venueData = new VenueData();
        }
        if (venueData.getAddress() == null) {
            venueData.setAddress(new Address());
        }
        nameLayout = searchView(R.id.fragment_create_post_parallax_create_venue_name, v);
        nameLabel = searchView(R.id.fragment_create_post_parallax_create_venue_name_label, v, TextView.class);
        nameValue = searchView(R.id.fragment_create_post_parallax_create_venue_name_value, v, TextView.class);
        nameValue.setText(venueData.getName());
        nameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleNameClick();
            }
        });
        addressLayout = searchView(R.id.fragment_create_post_parallax_create_venue_address, v);
        addressLabel = searchView(R.id.fragment_create_post_parallax_create_venue_address_label, v, TextView.class);
        addressValue = searchView(R.id.fragment_create_post_parallax_create_venue_address_value, v, TextView.class);
        addressValue.setText(venueData.getAddress().getStreet());
        addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleAddressClick();
            }
        });
        zipcodeLayout = searchView(R.id.fragment_create_post_parallax_create_venue_zipcode, v);
        zipcodeLabel = searchView(R.id.fragment_create_post_parallax_create_venue_zipcode_label, v, TextView.class);
        zipcodeValue = searchView(R.id.fragment_create_post_parallax_create_venue_zipcode_value, v, TextView.class);
        zipcodeValue.setText(venueData.getAddress().getZip());
        zipcodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleZipcodeClick();
            }
        });
        cityLayout = searchView(R.id.fragment_create_post_parallax_create_venue_city, v);
        cityLabel = searchView(R.id.fragment_create_post_parallax_create_venue_city_label, v, TextView.class);
        cityValue = searchView(R.id.fragment_create_post_parallax_create_venue_city_value, v, TextView.class);
        cityValue.setText(venueData.getAddress().getCity());
        cityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleCityClick();
            }
        });
        countryLayout = searchView(R.id.fragment_create_post_parallax_create_venue_country, v);
        countryLabel = searchView(R.id.fragment_create_post_parallax_create_venue_country_label, v, TextView.class);
        countryValue = searchView(R.id.fragment_create_post_parallax_create_venue_country_value, v, TextView.class);
        // Country and type are objects that may be absent, so their rows stay blank until a choice
        // is made.
        if (venueData.getAddress().getCountry() != null) {
            countryValue.setText(venueData.getAddress().getCountry().getName());
        }
        countryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleCountryClick();
            }
        });
        typeLayout = searchView(R.id.fragment_create_post_parallax_create_venue_type, v);
        typeLabel = searchView(R.id.fragment_create_post_parallax_create_venue_type_label, v, TextView.class);
        typeValue = searchView(R.id.fragment_create_post_parallax_create_venue_type_value, v, TextView.class);
        if (venueData.getType() != null) {
            typeValue.setText(venueData.getType().getName());
        }
        typeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleTypeClick();
            }
        });
        searchView(R.id.fragment_create_post_parallax_create_venue_create_button, v).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleCreateVenueClick();
            }
        });
        loader = searchView(R.id.fragment_create_post_parallax_create_venue_create_button_loader, v);
        loader.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Consumes clicks while the loader is shown
            }
        });
        pictureImageView = searchView(R.id.fragment_create_post_parallax_create_venue_picture_layout_picture, v, WebImageView.class);

        searchView(R.id.fragment_create_post_parallax_create_venue_picture_layout, v, View.class).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handlePictureClick();
            }
        });
        return v;
    }

    protected void handleCityClick() {
        // Each text row opens a TextFragment inside a dialog controller on the child fragment
        // manager. The dialog is titled from the row's label (the name row uses a string resource
        // instead), seeded with the current model value and tagged, so onTextReceived knows which
        // field to update.
        AlertDialogNavigationFragmentController.newInstance(TextFragment.newInstance(cityLabel.getText().toString(), 150, this, CITY_TAG, venueData.getAddress().getCity())).show(getChildFragmentManager(), DIALOG_TAG);
    }

    protected void handleTypeClick() {
        // Selection rows hand the list fragment the current choice, and the answer returns through
        // onSelectionReceived with TYPE_TAG or COUNTRY_TAG.
        AlertDialogNavigationFragmentController.newInstance(SelectVenueTypeFragment.newInstance(getString(R.string.venue_type), this, TYPE_TAG, venueData.getType())).show(getChildFragmentManager(), DIALOG_TAG);
    }

    protected void handleCountryClick() {
        AlertDialogNavigationFragmentController.newInstance(SelectCountryFragment.newInstance(getString(R.string.country), this, COUNTRY_TAG, venueData.getAddress().getCountry())).show(getChildFragmentManager(), DIALOG_TAG);
    }

    protected void handleZipcodeClick() {
        AlertDialogNavigationFragmentController.newInstance(TextFragment.newInstance(zipcodeLabel.getText().toString(), 10, this, ZIPCODE_TAG, venueData.getAddress().getZip())).show(getChildFragmentManager(), DIALOG_TAG);
    }


    protected void handleNameClick() {
        AlertDialogNavigationFragmentController.newInstance(TextFragment.newInstance(getString(R.string.name), 150, this, NAME_TAG, venueData.getName())).show(getChildFragmentManager(), DIALOG_TAG);
    }

    protected void handleAddressClick() {
        AlertDialogNavigationFragmentController.newInstance(TextFragment.newInstance(addressLabel.getText().toString(), 150, this, ADDRESS_TAG, venueData.getAddress().getStreet())).show(getChildFragmentManager(), DIALOG_TAG);
    }

    @Override
    public String getTrackedViewName() {
        return null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_create_post_parallax_create_venue;
    }

    @Override
    public void onTextReceived(String text, int tag) {
        // Stores the answer in the model and shows it in its row. Only the name label is reset
        // from the error color to black, and only for non-empty text, because checkForm marks it
        // when empty; street, zip and city are never validated.
        switch (tag) {
            case NAME_TAG:
                venueData.setName(text);
                nameValue.setText(text);
                if (text != null && !text.isEmpty()) {
                    nameLabel.setTextColor(getResources().getColor(R.color.black));
                }
                break;
            case ADDRESS_TAG:
                venueData.getAddress().setStreet(text);
                addressValue.setText(text);
                break;
            case ZIPCODE_TAG:
                venueData.getAddress().setZip(text);
                zipcodeValue.setText(text);
                break;
            case CITY_TAG:
                venueData.getAddress().setCity(text);
                cityValue.setText(text);
                break;

            default:
                break;
        }
    }

    @Override
    public void onSelectionReceived(Object choice, int tag) {
        // A country or type answer replaces the model's value and resets to black the label color
        // that checkForm may have set to the error color.
        switch (tag) {
            case COUNTRY_TAG:
                countryValue.setText(((Country) choice).getName());
                venueData.getAddress().setCountry((Country) choice);
                if (choice != null) {
                    countryLabel.setTextColor(getResources().getColor(R.color.black));
                }
                break;
            case TYPE_TAG:
                typeValue.setText(((VenueType) choice).getName());
                venueData.setType((VenueType) choice);
                if (choice != null) {
                    typeLabel.setTextColor(getResources().getColor(R.color.black));
                }
                break;

            default:
                break;
        }
    }

    /**
     * Does nothing beyond marking fields when checkForm fails. Otherwise it shows the loader,
     * injects both services on first use, puts the connected user's token on the model and
     * attaches the picture as JPEG bytes before calling addVenue.
     */
    private void handleCreateVenueClick() {
        if (checkForm()) {
            loader.setVisibility(View.VISIBLE);
            if (venueService == null) {
                venueService = DependencyInjectorHelper.inject(IVenueService.class);
            }
            if (userManager == null) {
                userManager = DependencyInjectorHelper.inject(IUserManager.class);
            }
            // getConnectedUser() is dereferenced directly, so a user must be connected when the
            // form is submitted.
            venueData.setToken(userManager.getConnectedUser().getToken());
            if (pictureBitmap != null) {
                try {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // A failure while compressing the picture is only logged, and the venue is
                    // still submitted.
                    pictureBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    ByteArrayInputStream bais = new ByteArrayInputStream(stream.toByteArray());
                    venueData.setPicture(bais);
                } catch (Exception e) {
                    LogManager.e(e);
                }
            }
            venueService.addVenue(venueData, new AbstractPWTaskResultListener<VenueResult>() {
                @Override
                public void onResult(TaskResponse<VenueResult> response) {
                    // The loader is hidden before any outcome is handled, so every failure path
                    // leaves the form usable again.
                    super.onResult(response);
                    loader.setVisibility(View.GONE);
                    // An exception in the response shows the network error message; a result code
                    // other than OK shows the unknown error message. In both cases the form stays
                    // open with its data.
                    if (response.getException() == null) {
                        if (response.getResult().getCode() == ResultCode.OK) {
                            if (CreateVenueFragment.this.listener != null) {
                                CreateVenueFragment.this.listener.onSelectionReceived(response.getResult().getVenue(), CreateVenueFragment.this.listenerTag);
                            }
                            // When the navigation controller sits inside a DialogFragment, the
                            // whole dialog is dismissed. Otherwise this fragment is popped from
                            // the navigation stack and a success toast is shown.
                            if (((AbstractFragment) getNavigationFragmentController()).getParentFragment() instanceof DialogFragment) {
                                ((DialogFragment) ((AbstractFragment) getNavigationFragmentController()).getParentFragment()).dismiss();
                            } else {
                                getNavigationFragmentController().popFragment(new FragmentControllerOptions(true));
                                Toast.makeText(getActivity(), R.string.message_create_venue_success, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            displayInfoMessage(R.string.message_unknown_error, true);
                        }
                    } else {
                        displayInfoMessage(R.string.message_network_error, true);
                    }
                }
            });
        }
    }

    /**
     * Builds a chooser whose main entry picks any image content and whose extra initial entry is
     * the camera. The camera is told to write into a freshly inserted MediaStore entry, whose Uri
     * is kept in newPhotoUri.
     */
    protected void handlePictureClick() {
        Intent pickIntent = new Intent();
        pickIntent.setType("image/*");
        pickIntent.setAction(Intent.ACTION_GET_CONTENT);


        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ContentValues values = new ContentValues();
        // A random UUID title keeps each inserted entry's title distinct.
        values.put(MediaStore.Images.Media.TITLE, UUID.randomUUID().toString() + ".jpg");
        // This inserts an entry on every tap. onActivityResult deletes it again when the user
        // cancels or picks from the gallery.
        newPhotoUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, newPhotoUri);


        String pickTitle = getString(R.string.title_picture_picker);
        Intent chooserIntent = Intent.createChooser(pickIntent, pickTitle);

        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{takePhotoIntent});
        // Started on the activity rather than the fragment, so the result arrives at the activity
        // with SELECT_PICTURE as its request code.
        getActivity().startActivityForResult(chooserIntent, SELECT_PICTURE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Deletes the inserted camera entry when the chooser did not return RESULT_OK, or when it
        // returned a data Uri other than that entry. For example, a pick that returns Uri X, which
        // differs from newPhotoUri, deletes the entry and clears newPhotoUri.
        if (requestCode == SELECT_PICTURE && newPhotoUri != null && (resultCode != Activity.RESULT_OK || (data != null && data.getData() != null && !newPhotoUri.equals(data.getData())))) {
            getActivity().getContentResolver().delete(newPhotoUri, null, null);
            newPhotoUri = null;
        }


        // When no data Uri comes back, the picture is taken from newPhotoUri, which is then
        // cleared so it is neither reused nor deleted later.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_PICTURE) {
                Uri selectedImageUri = null;
                if (data != null && data.getData() != null) {
                    selectedImageUri = data.getData();
                } else {
                    selectedImageUri = newPhotoUri;
                    newPhotoUri = null;
                }
                if (selectedImageUri != null) {
                    try {
                        InputStream imageStream = null;
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        opts.inSampleSize = 1;
                        try {
                            imageStream = getActivity().getContentResolver().openInputStream(selectedImageUri);
                            // The first pass decodes only the image bounds, so the sample size can
                            // be chosen against the image view's measured size. If that pass
                            // fails, inSampleSize stays 1 and the full-size image is decoded.
                            opts.inJustDecodeBounds = true;
                            BitmapFactory.decodeStream(imageStream, null, opts);
                            opts.inSampleSize = ImageViewUtils.calculateInSampleSize(opts, pictureImageView.getMeasuredWidth(), pictureImageView.getMeasuredHeight());
                            imageStream.close();
                        } catch (Exception e) {
                            LogManager.e(e);
                        }
                        // The second decode uses the chosen sample size; any failure is logged and
                        // leaves the previous picture in place.
                        pictureBitmap = ImageUtils.getOrientedBitmapFromUri(getActivity(), selectedImageUri, 0, opts.inSampleSize);
                    } catch (Exception e) {
                        LogManager.e(e);
                    }
                }
            }
        }
        // Runs for every result, so a previously chosen picture is set again even when this result
        // was cancelled or unrelated.
        if (pictureBitmap != null) {
            pictureImageView.setImageBitmap(pictureBitmap);
        }
    }

    /**
     * Activity results reach this fragment only while it is registered with the host, and the cast
     * requires the host to be a PWActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((PWActivity) getActivity()).addActivityResultListener(this);
    }

    /**
     * Unregisters from the hosting PWActivity after the superclass teardown, so the fragment stops
     * receiving activity results.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ((PWActivity) getActivity()).removeActivityResultListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The model is saved as a Parcelable and the pending camera Uri as a string;
        // onReceiveBundle restores both.
        outState.putParcelable(VENUE_DATA_BUNDLE_KEY, venueData);
        if (newPhotoUri != null) {
            outState.putString(URI_BUNDLE_KEY, newPhotoUri.toString());
        }
    }

    @Override
    protected void onReceiveBundle(Bundle bundle) {
        super.onReceiveBundle(bundle);
        // getParcelable gives null when the key is missing, and onCreateView replaces a null model
        // with an empty one if it runs afterwards.
        venueData = bundle.getParcelable(VENUE_DATA_BUNDLE_KEY);
        String uri = bundle.getString(URI_BUNDLE_KEY);
        if (uri != null) {
            newPhotoUri = Uri.parse(uri);
        }
    }

    public VenueData getVenueData() {
        return venueData;
    }

    public void setVenueData(VenueData venueData) {
        this.venueData = venueData;
    }

    public int getListenerTag() {
        return listenerTag;
    }

    public void setListenerTag(int listenerTag) {
        this.listenerTag = listenerTag;
    }

    public AbstractSelectionListFragmentListener getListener() {
        return listener;
    }

    public void setListener(AbstractSelectionListFragmentListener listener) {
        this.listener = listener;
    }

    /**
     * Marks every missing required field at once instead of stopping at the first. Required are a
     * non-empty name, a country with a name and a type with an id. With a null venueData nothing
     * is checked and the form passes.
     */
    private boolean checkForm() {
        boolean valid = true;
        if (venueData != null) {
            if (venueData.getName() == null || venueData.getName().isEmpty()) {
                nameLabel.setTextColor(getResources().getColor(R.color.pw_error));
                valid = false;
            }
            if (venueData.getAddress() == null || venueData.getAddress().getCountry() == null || venueData.getAddress().getCountry().getName() == null) {
                countryLabel.setTextColor(getResources().getColor(R.color.pw_error));
                valid = false;
            }
            if (venueData.getType() == null || venueData.getType().getId() == null) {
                typeLabel.setTextColor(getResources().getColor(R.color.pw_error));
                valid = false;
            }
        }
        if (!valid) {
            displayErrorMessage(R.string.fill_all_marked_fields, true);
        }
        return valid;
    }


    @Override
    public NavigationBarItem getNavigationBarItem(Context context) {
        NavigationBarItem item = new NavigationBarItem();
        item.setTitle(R.string.detailed);
        return item;
    }

    @Override
    public void onStop() {
        // Cancels any running venue service task when the fragment stops; nothing is cancelled if
        // no submit ever created the service.
        cancelCurrentServicesTask();
        super.onStop();
    }

    private void cancelCurrentServicesTask() {
        if (venueService != null) {
            venueService.cancel();
        }
    }
}
