package com.dravotor.earnmoney.wincashreward.paisahipaisa.math.extra;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

/*
    A cell of the connect game: type 1 on the left (the expression), type 2 on the right (the
    result). Both carry the result as their number.
 */
public class ConnectView extends AppCompatTextView {
    public int number;
    public int type;

    /**
     * width is in pixels. number stays 0 until setNumber is called.
     */
    public ConnectView(Context context, int type, int width) {
        super(context);
        this.type = type;
        setWidth(width);
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getType() {
        return type;
    }
}
