/*
 * Reformats a TextView's text as an amount on each change. The digits are parsed as an int and
 * written back with the last two as decimals after a comma and the rest grouped in threes by
 * spaces. Writing the text back fires this listener again, so a static flag makes it skip the call
 * that follows each rewrite. onTouch consumes every touch, and the other callbacks do nothing.
 */
package com.ralbetra.dpw.app.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Formats the digits of the watched text as an amount with space-separated
 * thousands and two decimals after a comma.
 */
public class NumberTextViewWatcher implements TextWatcher, View.OnFocusChangeListener, View.OnTouchListener {
    private static final String TAG = "NumberTextViewWatcher";
    private static boolean returnNext;
    private TextView textT;
    private String numbers;

    public NumberTextViewWatcher(TextView textT){
        this.textT =  textT;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String str = s.toString();
        String resp = new String();
        String saveThousand = new String();
        String end = new String();
        try{
            // Parsing drops leading zeros, so "0,05" becomes "5". Text with no digits, or with a
            // value beyond int range, throws here and resets the skip flag.
            this.numbers = Integer.toString(Integer.parseInt(str.replaceAll("[^0-9]","")));
        }catch (NumberFormatException numberFormatException){
            returnNext = false;
            return;
        }

        // Skip the change caused by our own setText below
        if (returnNext) {
            returnNext = false;
            return;
        }else {
            returnNext = true;
        }

        if (this.numbers.equals("0")){
            resp += "0,00";
        }else if(this.numbers.length() <= 2){
            // One or two digits are padded to two decimals, so "5" gives "0,05".
            resp += "0,"+String.format("%02d", Integer.parseInt(this.numbers));
        }else if(this.numbers.length() >= 3){
            end = this.numbers.substring(this.numbers.length()-2);
            int jump = 0;
            // Walks the integer digits from right to left, inserting a space before every fourth,
            // and the result is then reversed. For example, "123456" gives "1 234,56".
            for(int x=this.numbers.length()-3;x>=0;x--){
                if(jump == 3){
                    saveThousand+= " ";
                    jump = 0;
                }

                saveThousand += this.numbers.charAt(x);
                jump++;
            }
            resp = new StringBuilder(saveThousand).reverse().toString() +","+  end;
        }
        textT.setText(resp);
    }
}
