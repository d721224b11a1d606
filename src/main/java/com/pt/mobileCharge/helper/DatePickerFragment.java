/*
 * Opens a DatePickerDialog set to today. When the user confirms, it writes the chosen date into
 * the TextView given to the constructor, such as the profile's date-of-birth field.
 */
package com.pt.mobileCharge.helper;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

/**
 * Date picker dialog that writes the chosen date, as yyyy-MM-dd, into the view it was given.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    private TextView dateView;

    public DatePickerFragment(TextView dateView) {
        this.dateView = dateView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Calendar.getInstance() uses the default time zone and locale, so the dialog starts on
        // the device's local date.
        Calendar calendar = Calendar.getInstance();
        return new DatePickerDialog(getActivity(), this, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * For example, picking 17 May 1990 arrives as (1990, 4, 17) and is written as 1990-05-17.
     * Locale.US keeps the digits ASCII whatever the device locale.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // month is zero-based.
        dateView.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
    }
}
