/*
 * Shows a camera preview that reads codes and, when a scanned text contains qrPrefix, sends it to
 * the server for verification with the connecting profile's client id. onCreate builds the scanner
 * view only when camera permission is already held, or always before Android M; otherwise it asks
 * for permission, and onRequestPermissionsResult builds the view if the user grants it. onResume
 * registers this activity as the result listener and starts the camera, and onPause stops it. Each
 * decoded result pauses the preview. handleResult or the verification callbacks restart scanning
 * after a delay, except after a successful verification, which closes the screen.
 */
package com.obsavex.ui.scanner;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.Toast;

import com.obsavex.AppController;
import com.obsavex.R;
import com.obsavex.core.common.Utilities;
import com.obsavex.data.models.Header;
import com.obsavex.ui.ConnectionProfile;
import com.obsavex.ui.base.BaseActionBarActivity;

import javax.inject.Inject;

import org.json.JSONException;

import unnamed.ActivityQrcodescannerBinding;
import unnamed.AnalyticsEvents;
import unnamed.ApiRequestManager;
import androidx.databinding.DataBindingUtil;
import com.google.zxing.Result;
import unnamed.ResponseCallback;

public class QRCodeScannerActivity extends BaseActionBarActivity implements ZXingScannerView.ResultListener {

    /**
     * Filled by the component injection in onCreate; LoginTask relies on it, so injection has to
     * happen before any code is scanned.
     */
    @Inject
    public ApiRequestManager apiService;

    /**
     * Stays null while camera permission is missing, which is why onPause and onResume check it
     * before use.
     */
    public ZXingScannerView scannerView;
    public ViewGroup contentFrame;
    /**
     * Passed to requestPermissions and compared in onRequestPermissionsResult to pick out this
     * request's answer.
     */
    public int cameraRequestCode = 1001;
    public ActivityQrcodescannerBinding binding;
    /**
     * handleResult matches with contains, so the prefix may appear anywhere in the scanned text,
     * not only at its start.
     */
    public String qrPrefix = "IVACYAPP_";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_qrcodescanner);
        // The toolbar setup and the content_frame lookup below need the layout that the binding
        // has just inflated.
        AppController.Companion.getAppControllerFromActivity(this).getAppComponent().injectQrCodeScannerActivity(this);

        AppController application = (AppController) getApplication();

        setupToolbar(binding.toolbar, getResources().getString(R.string.login_android_tv));

        contentFrame = (ViewGroup) findViewById(R.id.content_frame);
        // Before Android M, the camera permission is granted at install time, so the view is
        // created directly in the else branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {

                scannerView = new ZXingScannerView(this);   // Programmatically initialize the scanner view
                contentFrame.addView(scannerView);


            } else {

                // The system returns true here only after an earlier denial, so the explanatory
                // toast appears only on repeat requests.
                if (shouldShowRequestPermissionRationale(android.Manifest.permission.CAMERA)) {
                    Toast.makeText(this, R.string.camera_permission_text, Toast.LENGTH_LONG).show();
                }

                // The answer arrives asynchronously in onRequestPermissionsResult; until then
                // scannerView stays null and the lifecycle methods skip it.
                requestPermissions(new String[]{Manifest.permission.CAMERA}, cameraRequestCode);
            }
        } else {

            scannerView = new ZXingScannerView(this);   // Programmatically initialize the scanner view
            contentFrame.addView(scannerView);

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (scannerView != null) {
            scannerView.stopCamera();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (scannerView != null) {
            // The listener must be set before the camera starts, because
            // ZXingScannerView.onPreviewFrame drops frames while its handler is null.
            scannerView.setResultHandler(this);
            scannerView.startCamera();
        }
    }

    @Override
    public void handleResult(Result rawResult) {

        // ZXingScannerView delivers this on the main thread after clearing its handler and
        // stopping the preview, so no further result arrives until startScanning is called again.
        if (!TextUtils.isEmpty(rawResult.getText())) {
            if (Utilities.isNetworkAvailable()) {

                if (rawResult.getText().contains(qrPrefix)) {
                    // Scanning is not resumed on this branch; the LoginTask callbacks either close
                    // the screen or restart the scanner.
                    new LoginTask(rawResult.getText(), ConnectionProfile.getConnectingProfile().getClientId()).execute();

                } else {

                    try {
                        // The empty catch keeps a toast failure from skipping the delayed restart
                        // below.
                        Toast.makeText(this, R.string.scan_from_tv, Toast.LENGTH_LONG).show();
                    } catch (Exception e) {

                    }

                    // Waiting 2000 ms before restarting keeps the same wrong code, which is likely
                    // still in view, from being decoded and rejected again at once.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Resume scanning
                            scannerView.startScanning(QRCodeScannerActivity.this);
                        }
                    }, 2000);
                }
            } else {

                try {
                    // When offline, the scan is dropped without being checked for the prefix, and
                    // scanning resumes after the same 2000 ms delay.
                    Toast.makeText(this, R.string.connect_internet_message, Toast.LENGTH_LONG).show();
                } catch (Exception e) {

                }

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Resume scanning
                        scannerView.startScanning(QRCodeScannerActivity.this);
                    }
                }, 2000);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Routing the up arrow through onBackPressed gives it the same finish and slide
                // animation as the back key.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        finish();
        // Called right after finish so the slide animations apply to this activity's exit.
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == cameraRequestCode) {
            // An empty result array, which is returned when the request is interrupted, is handled
            // the same way as a denial.
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    try {
                        Toast.makeText(this, R.string.camera_permission_granted, Toast.LENGTH_LONG).show();
                    } catch (Exception e) {

                    }
                    // Only creates and attaches the view; the listener and the camera are started
                    // by onResume.
                    scannerView = new ZXingScannerView(this);   // Programmatically initialize the scanner view
                    contentFrame.addView(scannerView);
                    binding.descriptionText.setText(R.string.open_obsavex_app_on_your_tv_device);
                } else {
                    try {
                        Toast.makeText(this, R.string.camera_permission_denied, Toast.LENGTH_LONG).show();
                    } catch (Exception e) {

                    }
                    // With permission denied, scannerView stays null, so the screen only shows the
                    // denial text and never starts the camera.
                    binding.descriptionText.setText(R.string.camera_denied_text);
                }
            } else {
                try {
                    Toast.makeText(this, R.string.camera_permission_denied, Toast.LENGTH_LONG).show();
                } catch (Exception e) {

                }
                binding.descriptionText.setText(R.string.camera_denied_text);
            }
        }
    }

    /**
     * Only starts the verification request: doInBackground hands it to apiService together with a
     * callback and returns at once, so the outcome is handled in the callback, not in
     * onPostExecute.
     */
    public class LoginTask extends AsyncTask<Void, Void, Void> {

        /**
         * Written only by the callbacks and read only for the analytics event, recording whether
         * verification succeeded.
         */
        public boolean success = false;

        public String qrContent, clientId;

        public LoginTask(String qrContent, String clientId) {
            this.qrContent = qrContent;
            this.clientId = clientId;
        }

        @SuppressLint("InlinedApi")
        @Override
        public void onPreExecute() {

            this.success = false;
        }

        @Override
        public Void doInBackground(Void... params) {
            apiService.verifyQrCode(qrContent, clientId, new ResponseCallback<Header>() {
                @Override
                public void onSuccess(Header header) {

                    // Only a non-null header counts as success. The event is logged and the screen
                    // closes without resuming the scanner, while a null header leads to no action
                    // at all.
                    if (header != null) {
                        success = true;

                        try {
                            AnalyticsEvents.sendQrCodeScanned(qrContent, success);
                        } catch (JSONException ignored) {

                        }

                        onBackPressed();


                    }
                }

                @Override
                public void onError(String message) {

                    // A failed verification resumes scanning after 3000 ms, a longer wait than
                    // handleResult's 2000 ms.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Resume scanning
                            scannerView.startScanning(QRCodeScannerActivity.this);
                        }
                    }, 3000);

                    success = false;

                    try {
                        // The analytics event is sent with success false, and a JSON failure while
                        // building it is ignored.
                        AnalyticsEvents.sendQrCodeScanned(qrContent, success);
                    } catch (JSONException ignored) {

                    }

                    try {
                        Toast.makeText(QRCodeScannerActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onNetworkError(String errorBody) {

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Resume scanning
                            scannerView.startScanning(QRCodeScannerActivity.this);
                        }
                    }, 3000);

                    success = false;

                    try {
                        AnalyticsEvents.sendQrCodeScanned(qrContent, success);
                    } catch (JSONException ignored) {

                    }

                    try {
                        Toast.makeText(QRCodeScannerActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {

                    }
                }

                // A status error is handled the same as onError.
                @Override
                public void onFailure(int status, String message) {
                    onError(message);
                }
            });
            // Returns before the server responds; the task is complete while the request is still
            // in flight.
            return null;
        }

        @Override
        public void onPostExecute(Void result) {

        }
    }
}
