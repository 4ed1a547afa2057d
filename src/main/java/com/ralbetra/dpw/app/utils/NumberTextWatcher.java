package com.ralbetra.dpw.app.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import java.util.Calendar;

/**
 * Specifies a TextWatcher to be added to the EditText to allow for user-friendly formatting of the date, including slashes.
 */
public class NumberTextWatcher implements TextWatcher, View.OnFocusChangeListener, View.OnTouchListener {
    private static final String TAG = "NumberTextWatcher";
        /**
         * The text this watcher last set. Input equal to it is skipped, which stops setText from
         * recursing forever.
         */
        private String current = "";
        /**
         * Letters that fill the positions not yet typed.
         */
        private String ddmmyyyy = "DDMMYYYY";
        private Calendar cal = Calendar.getInstance();

        private EditText date;

        public NumberTextWatcher(EditText date){
            this.date = date;
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!s.toString().equals(current)) {
                // Strips everything but digits, so slashes and placeholder letters go.
                String clean = s.toString().replaceAll("[^\\d.]|\\.", "");
                String cleanC = current.replaceAll("[^\\d.]|\\.", "");

                int cl = clean.length();
                // Cursor index after the digits plus one per slash passed, e.g. 4 digits give 6
                // and 8 digits give 10.
                int sel = cl;
                for (int i = 2; i <= cl && i < 6; i += 2) {
                    sel++;
                }
                //Fix for pressing delete next to a forward slash
                if (clean.equals(cleanC)) sel--;

                if (clean.length() < 8){
                    // Pads to eight characters, e.g. 123 becomes 123MYYYY and is shown as
                    // 12/3M/YYYY.
                    clean = clean + ddmmyyyy.substring(clean.length());
                }else{
                    //This part makes sure that when we finish entering numbers
                    //the date is correct, fixing it otherwise
                    int day  = Integer.parseInt(clean.substring(0,2));
                    int mon  = Integer.parseInt(clean.substring(2,4));
                    int year = Integer.parseInt(clean.substring(4,8));

                    // The month is clamped to 1..12.
                    if(mon < 1) {
                        mon = 1;
                    } else if(mon > 12) {
                        mon = 12;
                    }
                    // keep the month from rolling over when today's day is past its end
                    cal.set(Calendar.DATE, 1);
                    cal.set(Calendar.MONTH, mon-1);
                    // The year is clamped to 1900..2100.
                    year = (year<1900)?1900:(year>2100)?2100:year;
                    cal.set(Calendar.YEAR, year);
                    // ^ first set year for the line below to work correctly
                    //with leap years - otherwise, date e.g. 29/02/2012
                    //would be automatically corrected to 28/02/2012

                    day = (day < 1)?1:(day > cal.getActualMaximum(Calendar.DATE))? cal.getActualMaximum(Calendar.DATE):day;
                    // Day, month and four-digit year are rebuilt after the day has been clamped to
                    // 1..the month's length, e.g. 31/04 becomes 30/04 and 00/04 becomes 01/04.
                    clean = String.format("%02d%02d%02d",day, mon, year);
                }

                clean = String.format("%s/%s/%s", clean.substring(0, 2),
                        clean.substring(2, 4),
                        clean.substring(4, 8));

                // Keeps the selection within 0..length of the new text.
                sel = sel < 0 ? 0 : sel;
                current = clean;
                date.setText(current);
                date.setSelection(sel < current.length() ? sel : current.length());
            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Gaining focus always puts the cursor at the end.
            if(hasFocus){
                date.setSelection(date.getText().length());
            }
        }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The EditText handles the touch first, then the cursor is forced to the end. Returning
        // true consumes the event.
        date.onTouchEvent(event);
        date.setSelection(date.getText().length());
        return true;
    }

}
