// Stand-in for betterpickers' CalendarDatePickerDialogFragment: every served betterpickers AAR
// extends the old support library's DialogFragment, while the app shows it with an androidx
// FragmentManager (see README). Own code: an androidx DialogFragment around the platform
// DatePicker.
package com.codetroopers.betterpickers.calendardatepicker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

/**
 * A dialog to pick a day, optionally limited to a range of days and opened on a given day; the
 * picked day goes to the OnDateSetListener.
 */
public class CalendarDatePickerDialogFragment extends DialogFragment {

    /** Receives the picked day; monthOfYear counts from 0. */
    public interface OnDateSetListener {
        void onDateSet(CalendarDatePickerDialogFragment dialog, int year, int monthOfYear, int dayOfMonth);
    }

    private MonthAdapter.CalendarDay minDate;
    private MonthAdapter.CalendarDay maxDate;
    private int year = -1;
    private int monthOfYear;
    private int dayOfMonth;
    private OnDateSetListener onDateSetListener;

    public CalendarDatePickerDialogFragment() {
    }

    /** Limits the days that can be picked to this range; null leaves that side open. */
    public CalendarDatePickerDialogFragment setDateRange(MonthAdapter.CalendarDay startDate, MonthAdapter.CalendarDay endDate) {
        minDate = startDate;
        maxDate = endDate;
        return this;
    }

    /** The day the dialog opens on; monthOfYear counts from 0. */
    public CalendarDatePickerDialogFragment setPreselectedDate(int year, int monthOfYear, int dayOfMonth) {
        this.year = year;
        this.monthOfYear = monthOfYear;
        this.dayOfMonth = dayOfMonth;
        return this;
    }

    public CalendarDatePickerDialogFragment setOnDateSetListener(OnDateSetListener listener) {
        onDateSetListener = listener;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (year < 0) {
            Calendar today = Calendar.getInstance();
            setPreselectedDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        }
        // Shows the platform DatePickerDialog rather than betterpickers' own calendar view, so the
        // library's theme and first-day-of-week settings have no counterpart here.
        DatePickerDialog dialog = new DatePickerDialog(requireContext(), (view, pickedYear, pickedMonth, pickedDay) -> {
            if (onDateSetListener != null) {
                onDateSetListener.onDateSet(this, pickedYear, pickedMonth, pickedDay);
            }
        }, year, monthOfYear, dayOfMonth);
        if (minDate != null) {
            dialog.getDatePicker().setMinDate(minDate.millis);
        }
        if (maxDate != null) {
            dialog.getDatePicker().setMaxDate(maxDate.millis);
        }
        return dialog;
    }
}
