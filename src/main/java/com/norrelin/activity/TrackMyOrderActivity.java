/*
 * Loads tracking details for the order whose id arrives in the KEY_ORDER_ID extra, then lists each
 * destination as a row with its date, status and address. The response handler decodes either the
 * body or the error body into the same response type. On success it stores the data and fills the
 * views; otherwise it shows an error dialog whose OK leaves the screen. Tapping the tracking site
 * opens it in a browser.
 */
package com.norrelin.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norrelin.App;
import com.norrelin.model.response.OrderTrackResponse;
import com.norrelin.util.AppUtils;
import com.norrelin.util.ConfirmDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import net.rxasap.R;

public class TrackMyOrderActivity extends BaseActivity {

  @BindView(R.id.ll_track_container) LinearLayout llTrackContainer;
  @BindView(R.id.tv_tracking_site) TextView tvTrackingSite;
  @BindView(R.id.tv_tracking_number) TextView tvTrackingNumber;

  /**
   * Null until a successful response arrives; populateTrackingInfo and onSiteClick do nothing
   * while it is null.
   */
  private OrderTrackResponse.Data trackingData;

  /**
   * Gives three lines: month and day, then year, then 12-hour time with the AM/PM marker.
   * Locale.US keeps month names and the marker in English.
   */
  public static final SimpleDateFormat dateFormat =
      new SimpleDateFormat("MMM d\nyyyy\nh:mm a", Locale.US);

  private void populateTrackingInfo() {
    if (trackingData == null) {
      return;
    }
    tvTrackingSite.setText(trackingData.trackingSite);
    // Slashes separating several numbers become commas: "A/B" shows as "A, B".
    tvTrackingNumber.setText(trackingData.trackingNumber.replaceAll("/", ", "));
    if (trackingData.destinations == null) {
      return;
    }
    final LayoutInflater inflater = LayoutInflater.from(this);
    final List<OrderTrackResponse.Data.Destination> destinations = trackingData.destinations;
    for (int i = 0; i < destinations.size(); i++) {
      final OrderTrackResponse.Data.Destination destination = destinations.get(i);
      // The row is inflated with the container as parent only for its layout params. addView below
      // attaches it, giving one row per destination in list order.
      LinearLayout trackItemLayout =
          (LinearLayout)
              inflater.inflate(R.layout.item_track_middle, llTrackContainer, false);
      Calendar cal = AppUtils.parseDate(destination.date);
      String formatted = dateFormat.format(cal.getTime());
      // AM -> am, PM -> pm
      String lastTwoLetters = formatted.substring(formatted.length() - 2);
      formatted = formatted.replace(lastTwoLetters, lastTwoLetters.toLowerCase());
      ((TextView) trackItemLayout.findViewById(R.id.tv_date)).setText(formatted);
      ((TextView) trackItemLayout.findViewById(R.id.tv_status)).setText(destination.status);
      ((TextView) trackItemLayout.findViewById(R.id.tv_address)).setText(destination.address);
      llTrackContainer.addView(trackItemLayout);
    }
  }

  /**
   * With finishOnOk, OK goes back and closes the screen; otherwise the dialog just closes.
   */
  public void showErrorDialog(String error, final boolean finishOnOk) {
    ConfirmDialog dialog =
        ConfirmDialog.newInstance(
            getString(R.string.error),
            error,
            () -> {
              if (finishOnOk) {
                onBackPressed();
              }
            });
    dialog.show(getFragmentManager(), "InfoDialog");
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_track_my_order);
    setTitle(R.string.track_my_order);
    String orderId = getIntent().getStringExtra("KEY_ORDER_ID");
    // The result arrives through apiClient, which BaseActivity.onCreate attached to this screen.
    apiClient.runObservable(
        getApiService().getOrderTrack(orderId),
        response -> {
          // A non-null errorBody means an error status. Its JSON is parsed with the app's Gson
          // into the same type, so the server's errors text can be shown.
          OrderTrackResponse responseData =
                  (response.errorBody() == null
                      ? response.body()
                      : App.getInstance()
                          .gson
                          .fromJson(response.errorBody().string(), OrderTrackResponse.class));
          // With no usable body, a generic error is shown and the screen closes on OK.
          if (responseData == null) {
            showErrorDialog(getString(R.string.error), true);
          } else if (responseData.isSuccessful()) {
            trackingData = responseData.data;
            populateTrackingInfo();
          } else {
            showErrorDialog(responseData.errors, true);
          }
        });

  }

  /**
   * The click is wired to tv_tracking_site by TrackMyOrderActivity_ViewBinding.
   */
  @OnClick
  void onSiteClick() {
    if (trackingData != null && trackingData.trackingSite != null) {
      try {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(trackingData.trackingSite));
        startActivity(intent);
      } catch (ActivityNotFoundException e) {
        showErrorDialog(getString(R.string.browser_not_found), false);
      }
    }
  }
}
