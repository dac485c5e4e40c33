/*
 * A form for creating a new anniversary entry or editing an existing one. An "anniv_id" extra
 * selects edit mode: the record is observed through the view model and copied into the fields and
 * widgets; without it, a random dark background colour is chosen. Each option dialog edits a
 * temporary copy and writes it to the fields only on Done, then updateUI repaints the labels and
 * the picture. The picture comes from the camera or the gallery and is copied into internal
 * storage on save. Saving validates, stores the record, may schedule notifications after a
 * permission prompt, shows a loaded interstitial ad, and finishes.
 */
package com.bravilix.annivcounter;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.bravilix.annivcounter.database.AnnivViewModel;
import com.bravilix.annivcounter.models.Anniv;
import com.bravilix.annivcounter.models.InterstitialAdObject;
import com.bravilix.annivcounter.util.AdsUtil;
import com.bravilix.annivcounter.util.ConverterUtil;
import com.bravilix.annivcounter.util.ExceptionHandler;
import com.bravilix.annivcounter.util.FileUtil;
import com.bravilix.annivcounter.util.NotifUtil;
import com.bravilix.annivcounter.util.Util;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class AnnivInputActivity extends AppCompatActivity {

    // vars
    private AnnivViewModel annivViewModel;
    /**
     * The loaded record in edit mode, or null for a new entry; saveAndClose uses its id and its
     * image uri.
     */
    private Anniv annivExisting;
    private TextView tvCountType, tvDateDisplayOptions, tvRecurringOption, tvNotificationOptions;
    private DatePicker dpDate;
    private EditText etTitle;
    private ImageView ivPic;
    /**
     * notifyArray holds four reminder flags; indices 0 to 3 map to the cbD1, cbD2, cbD3 and cbD7
     * checkboxes in that order. At least one of showYears and showDays stays true through the date
     * display dialog.
     */
    private boolean showYears = false, showDays = true, notifyArray[] = {false,false,false,false};
    private String title = "";
    /**
     * Starts as the current time and is overwritten with the chosen date on save, before it is
     * passed to NotifUtil.
     */
    private long dateMillis = Calendar.getInstance().getTimeInMillis();
    /**
     * The dialog only offers none or yearly. Any other value, including MONTHLY, is shown as None
     * when the dialog opens.
     */
    private int backgroundColor, recurringOption = RECURRING_OPTION_NONE;
    /**
     * cameraUri is the MediaStore entry the camera writes into. selectedUri is the image shown in
     * ivPic, and later saved with the record.
     */
    private Uri cameraUri, selectedUri;
    private InterstitialAdObject interstitialAdObject = new InterstitialAdObject();
    /**
     * Set when the notification permission has to be asked for. It stops saveAndClose from
     * finishing, so the permission callback or the explanation dialog can finish the screen
     * instead.
     */
    private boolean waitingForNotificationPermission = false;

    public static final int RECURRING_OPTION_NONE=0;
    public static final int RECURRING_OPTION_YEARLY=1;
    public static final int RECURRING_OPTION_MONTHLY=2;
    /**
     * Used as the default for the "anniv_id" extra, so a missing extra means create mode.
     */
    public static final int ANNIV_ID_NOT_FOUND=-1;
    private static final int REQUEST_CODE_NOTIFICATION_PERMISSION = 501;
    private static final int REQUEST_CODE_CAMERA_PERMISSION = 502;
    private static final int REQUEST_CODE_STORAGE_PERMISSION = 503;
    private static final String TAG = "AnnivInputActivity";

    // region activity_callbacks
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        setContentView(R.layout.activity_anniv_input);

        // initialize MobileAds and load ads
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                AdsUtil.loadInterstitial(
                        AnnivInputActivity.this,
                        getString(R.string.interstitial_ad_id),
                        interstitialAdObject,
                        null
                );
            }
        });


        // initialize vars
        annivViewModel = Util.getViewModel(this);
        int annivId = getIntent().getIntExtra("anniv_id", ANNIV_ID_NOT_FOUND);
        etTitle = findViewById(R.id.etTitle);
        Button btnSave = findViewById(R.id.btnSave);
        dpDate = findViewById(R.id.dpDate);
        MaterialCardView mcvDateDisplayOptions = findViewById(R.id.mcvDateDisplayOptions);
        MaterialCardView mcvRecurringOption = findViewById(R.id.mcvRecurringOption);
        MaterialCardView mcvNotificationOptions = findViewById(R.id.mcvNotificationOptions);
        tvCountType = findViewById(R.id.tvCountType);
        tvDateDisplayOptions = findViewById(R.id.tvDateDisplayOptions);
        tvRecurringOption = findViewById(R.id.tvRecurringOption);
        tvNotificationOptions = findViewById(R.id.tvNotificationOption);
        ivPic = findViewById(R.id.ivPic);

        // set listeners
        ivPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showImagePickerDialog();
            }
        });

        // Dates not after now count up and hide the recurring and notification cards, because
        // those only apply to future dates.
        dpDate.setOnDateChangedListener(new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker datePicker, int year, int month, int day) {
                Date date = Util.convertToDate(year, month, day);
                if(!Util.isDateAfterNow(date))
                {
                    tvCountType.setText("COUNT UP");
                    mcvRecurringOption.setVisibility(View.GONE);
                    mcvNotificationOptions.setVisibility(View.GONE);
                }
                else
                {
                    tvCountType.setText("COUNT DOWN");
                    mcvRecurringOption.setVisibility(View.VISIBLE);
                    mcvNotificationOptions.setVisibility(View.VISIBLE);
                }
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveAndClose();
            }
        });

        mcvDateDisplayOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDateDisplayOptionsDialog();
            }
        });

        mcvRecurringOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRecurringOptionsDialog();
            }
        });

        mcvNotificationOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showNotificationOptionsDialog();
            }
        });

        // Runs last, after every view and listener is set up, because updateUI writes to those
        // views.
        fetchExistingAnnivUpdateUI(annivId);
    }
    // endregion



    // region image_selection
    private ActivityResultLauncher<Intent> arlCamera = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // The camera app writes into the cameraUri passed as EXTRA_OUTPUT, so the
                    // result intent's data is not read. A null cameraUri means the MediaStore
                    // insert returned no entry.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        if (cameraUri != null) {
                            selectedUri = cameraUri;
                            Util.loadGlideUri(AnnivInputActivity.this,selectedUri,ivPic);
                        } else {
                            Toast.makeText(AnnivInputActivity.this, "Failed to take camera", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
    );

    private void showImagePickerDialog() {
        String[] options = {"Camera", "Gallery"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Image From");
        builder.setItems(options, (dialog, which) -> {
            // Index 0 is "Camera" and index 1 is "Gallery". The camera needs a runtime permission;
            // when it is granted, onRequestPermissionsResult opens the camera.
            if (which == 0) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA_PERMISSION);
                } else {
                    openCamera();
                }
            } else {
                openGallery();
            }
        });
        builder.show();
    }

    private void openCamera() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "New Picture");
        values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
        // An empty image entry is created first so the camera has a destination. The uri is kept
        // in a field because the result callback only receives the result code.
        cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        arlCamera.launch(intent);
    }

    private void openGallery() {
        Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        arlGallery.launch(pickPhoto);
    }

    private final ActivityResultLauncher<Intent> arlGallery = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    // The picked content uri is only shown here. It is copied into internal
                    // storage when the entry is saved.
                    selectedUri = data.getData();
                    Util.loadGlideUri(this,selectedUri,ivPic);
                }
            });



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Dispatches on the request code. Only the notification branch finishes the screen,
        // completing the save that saveAndClose left open.
        if (requestCode == REQUEST_CODE_NOTIFICATION_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                NotifUtil.setNotification(this,title,  dateMillis, notifyArray);
            } else {
                Toast.makeText(this, "Notification permission denied", Toast.LENGTH_SHORT).show();
            }
            // Finishes whether or not permission was granted; without this call the screen would
            // stay open after saving.
            finish();
        } else if (requestCode == REQUEST_CODE_CAMERA_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                Toast.makeText(this, "Camera permission denied", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == REQUEST_CODE_STORAGE_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openGallery();
            } else {
                Toast.makeText(this, "Storage permission denied", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // endregion



    // region dialog_boxes
    private void showRecurringOptionsDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_recurring_options, null);
        RadioGroup rgRecurringOption = dialogView.findViewById(R.id.rgRecurringOption);

        // Preselects the current choice. Any value other than yearly, including MONTHLY, checks
        // None.
        if (recurringOption == RECURRING_OPTION_YEARLY) rgRecurringOption.check(R.id.rbYearly);
        else rgRecurringOption.check(R.id.rbNone);

        // A one-element array lets the lambda change the value. Cancelling the dialog throws the
        // choice away, because recurringOption is only written on Done.
        final int[] recurringOptionTemp = {recurringOption};

        rgRecurringOption.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rbYearly) recurringOptionTemp[0] = RECURRING_OPTION_YEARLY;
            else recurringOptionTemp[0] = RECURRING_OPTION_NONE;
        });

        new MaterialAlertDialogBuilder(this)
                .setTitle("Select recurring option")
                .setView(dialogView)
                .setPositiveButton("Done", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        recurringOption = recurringOptionTemp[0];
                        updateUI();
                    }
                })
                .setCancelable(true)
                .show();
    }


    private void showDateDisplayOptionsDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_date_display_options, null);
        CheckBox cbYears = dialogView.findViewById(R.id.cbYears);
        CheckBox cbDays = dialogView.findViewById(R.id.cbDays);

        cbYears.setChecked(showYears);
        cbDays.setChecked(showDays);

        boolean[] showYearsTemp = {showYears};
        boolean[] showDaysTemp = {showDays};

        cbYears.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Keeps at least one box checked. For example, if days is unchecked and the user
            // unchecks years, the count is 0 and the box is re-checked. That re-check fires this
            // listener again with isChecked true and a count of 1, so true is stored.
            if(Util.countTrueBooleans(isChecked, showDaysTemp[0])==0) cbYears.setChecked(true);
            else showYearsTemp[0] = isChecked;
        });

        cbDays.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(Util.countTrueBooleans(showYearsTemp[0],isChecked)==0) cbDays.setChecked(true);
            else showDaysTemp[0] = isChecked;
        });


        new MaterialAlertDialogBuilder(this)
                .setTitle("Select date display options")
                .setView(dialogView)
                .setPositiveButton("Done", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showYears = showYearsTemp[0];
                        showDays = showDaysTemp[0];
                        updateUI();
                    }
                })
                .setCancelable(true)
                .show();
    }


    private void showNotificationOptionsDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_notification_options, null);
        CheckBox cbD1 = dialogView.findViewById(R.id.cbD1);
        CheckBox cbD2 = dialogView.findViewById(R.id.cbD2);
        CheckBox cbD3 = dialogView.findViewById(R.id.cbD3);
        CheckBox cbD7 = dialogView.findViewById(R.id.cbD7);

        cbD1.setChecked(notifyArray[0]);
        cbD2.setChecked(notifyArray[1]);
        cbD3.setChecked(notifyArray[2]);
        cbD7.setChecked(notifyArray[3]);

        // Edits go to a copy, so closing the dialog without Done leaves notifyArray as it was.
        final boolean[] notifyArrayTemp = Arrays.copyOf(notifyArray, notifyArray.length);

        cbD1.setOnCheckedChangeListener((buttonView, isChecked) -> notifyArrayTemp[0] = isChecked);
        cbD2.setOnCheckedChangeListener((buttonView, isChecked) -> notifyArrayTemp[1] = isChecked);
        cbD3.setOnCheckedChangeListener((buttonView, isChecked) -> notifyArrayTemp[2] = isChecked);
        cbD7.setOnCheckedChangeListener((buttonView, isChecked) -> notifyArrayTemp[3] = isChecked);

        new MaterialAlertDialogBuilder(this)
                .setTitle("Select notification options")
                .setView(dialogView)
                .setPositiveButton("Done", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Copies again so the field does not share its array with the dialog's
                        // listeners.
                        notifyArray = Arrays.copyOf(notifyArrayTemp, notifyArrayTemp.length);
                        updateUI();
                    }
                })
                .setCancelable(true)
                .show();
    }

    // endregion



    // region main_methods
    private void fetchExistingAnnivUpdateUI(int annivId) {
        // retrieve existing anniv if annivId is not ANNIV_ID_NOT_FOUND
        if (annivId != ANNIV_ID_NOT_FOUND) {
            // onChanged runs for each value the LiveData delivers while this activity is active.
            // Each run overwrites the fields and widgets with the stored values.
            annivViewModel.getAnnivByIdLiveData(annivId).observe(this, new Observer<Anniv>() {
                @Override
                public void onChanged(Anniv anniv) {
                    if (anniv != null) {
                        annivExisting = anniv;
                        title = anniv.getTitle();
                        showDays = anniv.isShowDays();
                        showYears = anniv.isShowYears();
                        recurringOption = anniv.getRecurringOption();
                        // Copied so that dialog edits never write into the array held by the
                        // loaded entity.
                        notifyArray = Arrays.copyOf(anniv.getNotifyArray(), anniv.getNotifyArray().length);
                        backgroundColor = anniv.getBackgroundColor();

                        // The stored string is turned back into a Uri. At save time it is compared
                        // with the record's image to decide whether a new copy is needed.
                        selectedUri = ConverterUtil.toUri(anniv.getStringImageUri());

                        etTitle.setText(title);
                        if(annivExisting!=null) {
                            Util.setDatePickerDate(annivExisting.getDate(), dpDate);
                        }
                        updateUI();
                    }
                }
            });
        } else {
            // new anniv: pick a random background color
            backgroundColor = Util.getRandomDarkColorRgb();
            // A new entry gets its colour once, here; later updateUI calls reuse it.
            updateUI();
        }
    }

    private void updateUI() {
        // formulate date display options text
        String dateDisplayText;
        // Builds the labels from the fields. For example, showYears true and showDays false gives
        // "Show Years". The empty label only appears if both flags are false.
        if(showYears && showDays) dateDisplayText = "Show Years, Days";
        else if(showYears) dateDisplayText = "Show Years";
        else if(showDays) dateDisplayText = "Show Days";
        else dateDisplayText = "";

        // recurring option text
        String recurringOptionText;
        if(recurringOption==RECURRING_OPTION_YEARLY) recurringOptionText = "Recurring Yearly";
        else if(recurringOption==RECURRING_OPTION_MONTHLY) recurringOptionText = "Recurring Monthly";
        else recurringOptionText = "Not Recurring";

        // notification string
        String notificationString = NotifUtil.getNotificationString(notifyArray);

        // update UI
        tvDateDisplayOptions.setText(dateDisplayText);
        tvRecurringOption.setText(recurringOptionText);
        tvNotificationOptions.setText(notificationString);
        ivPic.setBackgroundColor(backgroundColor);

        // Reloads the picture on every repaint, so a newly picked or loaded uri shows up.
        Util.loadGlideUri(this,selectedUri,ivPic);
    }

    private void saveAndClose() {

        // variables retrieval from inputs
        title = etTitle.getText().toString().trim();
        Date date = Util.getDateFromDatePicker(dpDate);
        // Validation order: a date equal to today is rejected first, then an empty or blank title.
        // Either failure leaves the screen open with nothing saved.
        if(Util.isSameDateAsToday(date)) {
            Toast.makeText(this, "Select a date different from today", Toast.LENGTH_SHORT).show();
        }
        else if(Util.isEmptyNS(title)) {
            Toast.makeText(this, "Please provide a title", Toast.LENGTH_SHORT).show();
        }
        else {
            dateMillis = date.getTime();

            // anniv_is_future and notification parameters
            boolean annivIsFuture;
            // A past date cannot recur or remind. Recurrence is reset to none and notifyArray to
            // all false, sized by Anniv.NOTIFY_ARRAY_SIZE.
            if(Util.isDateAfterNow(date)) {
                annivIsFuture = true;
            }
            else {
                annivIsFuture = false;
                recurringOption = RECURRING_OPTION_NONE;
                notifyArray = new boolean[Anniv.NOTIFY_ARRAY_SIZE];
            }

            // The file name is generated whether or not a copy turns out to be needed.
            String fileNameToSave = FileUtil.generateImageFileName();
            // if this is a new anniv or anniv image uri is not the same as selectedUri, save the image
            if(selectedUri!=null){
                // A new entry always copies the picked image into internal storage. An existing
                // entry copies it only when it differs from the stored file, and the old file is
                // deleted only after the new copy is made.
                if(annivExisting==null) {
                    selectedUri = FileUtil.saveUriToInternalStorage(this,selectedUri,fileNameToSave);
                }
                else {
                    if(!FileUtil.areUrisSameFile(this,selectedUri,annivExisting.getImageUri())) {
                        selectedUri =  FileUtil.saveUriToInternalStorage(this,selectedUri,fileNameToSave);
                        FileUtil.deleteUri(this,annivExisting.getImageUri());
                    }
                }
            }

            // selectedUri now points at the internal copy, or at the unchanged stored image, or is
            // null when no picture was chosen.
            Anniv anniv = new Anniv(
                    dateMillis,
                    title,
                    backgroundColor,
                    selectedUri,
                    annivIsFuture,
                    recurringOption,
                    showYears,
                    showDays,
                    notifyArray
            );

            // Reusing the loaded id makes the update replace that record instead of adding a new
            // one.
            if(annivExisting!=null) {
                anniv.setId(annivExisting.getId());
                annivViewModel.update(anniv);
            }
            else annivViewModel.insert(anniv);


            // store notification
            if(notifyArray[0] || notifyArray[1] || notifyArray[2] || notifyArray[3]) {
                checkAndRequestNotificationPermission();
            }


            // show interstitial ad after save (if the interstitial ad is loaded)
            if(interstitialAdObject.getInterstitialAd()!=null ) interstitialAdObject.getInterstitialAd().show(this);

            // RESULT_OK with an empty Intent tells the caller that a save happened. While the
            // notification permission is asked for, finishing waits for the answer.
            setResult(RESULT_OK, new Intent());
            if(!waitingForNotificationPermission) finish();
        }
    }

    private void checkAndRequestNotificationPermission() {
        // Below Android 13 (TIRAMISU) there is no runtime notification permission, so reminders
        // are scheduled at once. The same happens on 13 and above when the permission is already
        // granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                // Set before any dialog or request is shown, so that saveAndClose skips its own
                // finish call.
                waitingForNotificationPermission = true;
                // After an earlier denial, an explanation is shown first. Cancel leaves the
                // notifications unscheduled and closes the screen.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.POST_NOTIFICATIONS)) {
                    // Allow goes on to the system prompt. Cancel, or dismissing the dialog,
                    // finishes the screen without scheduling.
                    new AlertDialog.Builder(this)
                            .setTitle("Notification Permission Needed")
                            .setMessage("This app requires notification permissions to alert you of important updates.")
                            .setPositiveButton("Allow", (dialog, which) -> requestNotificationPermission())
                            .setNegativeButton("Cancel", (dialog, which) -> finish())
                            .setOnCancelListener(dialog -> finish())
                            .create()
                            .show();
                } else {
                    requestNotificationPermission();
                }
            } else {
                NotifUtil.setNotification(this, title, dateMillis, notifyArray);
            }
        } else {
            NotifUtil.setNotification(this, title, dateMillis, notifyArray);
        }
    }

    private void requestNotificationPermission() {
        // The answer arrives in onRequestPermissionsResult under
        // REQUEST_CODE_NOTIFICATION_PERMISSION. That branch schedules the reminders if permission
        // was granted and finishes the screen either way.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, REQUEST_CODE_NOTIFICATION_PERMISSION);
    }

    // endregion
}
