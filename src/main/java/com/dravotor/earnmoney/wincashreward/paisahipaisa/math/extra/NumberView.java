package com.dravotor.earnmoney.wincashreward.paisahipaisa.math.extra;

import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.dravotor.earnmoney.wincashreward.paisahipaisa.R;

/*
    A tile of the puzzle game: role 1 a number of the pool (row, column), role 2 an answer slot
    (row, operand in column). A number of 0 is an empty tile and shows no text.
    State 1 is normal, 2 the target under a dragged tile. Colour state 1 empty, 2 right, 3 wrong,
    4 filled.
 */
public class NumberView extends AppCompatTextView {
    public int number;
    public int role;
    public int row;
    public int column;
    public int state = 1;
    public int colorState = 1;

    /**
     * Both states start at 1, so the plain background is set here already.
     */
    public NumberView(Context context, int role, int row, int column) {
        super(context);
        this.role = role;
        this.row = row;
        this.column = column;
        setGravity(Gravity.CENTER);
        updateBackground();
    }

    public int getNumber() {
        return number;
    }

    /**
     * Keeps the number and its text in step; 0 clears the text but stays the number.
     */
    public void setNumberWithText(int number) {
        this.number = number;
        setText(number == 0 ? "" : String.valueOf(number));
    }

    /**
     * Each setter redraws the background at once.
     */
    public void setState(int state) {
        this.state = state;
        updateBackground();
    }

    public void setColorState(int colorState) {
        this.colorState = colorState;
        updateBackground();
    }

    /**
     * The target highlight (state 2) wins over any colour state. A colour state outside 2 to 4
     * gets the plain background, the same as 1.
     */
    public void updateBackground() {
        if (state == 2) {
            setBackgroundResource(R.drawable.rectangle_white_selected_small);
        } else if (colorState == 2) {
            setBackgroundResource(R.drawable.rectangle_white_selected_green_small);
        } else if (colorState == 3) {
            setBackgroundResource(R.drawable.rectangle_white_selected_red_small);
        } else if (colorState == 4) {
            setBackgroundResource(R.drawable.rectangle_white_filled_small);
        } else {
            setBackgroundResource(R.drawable.rectangle_white_small);
        }
    }

    public int getRole() {
        return role;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }
}
