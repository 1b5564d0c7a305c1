// Stand-in for the ScratchCardLayout library's card (in.codeshuffle.scratchcardlayout.ui.ScratchCardLayout):
// its child stays hidden under the scratch drawable until touches scratch the cover away. Scratched
// area is kept on a coarse grid of cells; past setRevealFullAtPercent the whole child shows.
package in.codeshuffle.scratchcardlayout.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Unlike the library, which wipes its cover wherever the finger passes, this stub uncovers whole
 * grid cells: on a 500-pixel-square view each of the 100 cells is 50 pixels wide, so a stroke that
 * reaches a cell's centre bares all 50 by 50 pixels of it.
 */
public class ScratchCardLayout extends FrameLayout {
    public static final int GRID = 10;

    public Drawable scratchDrawable;
    public ScratchListener scratchListener;
    public float scratchWidth;
    public int revealFullAtPercent = 100;
    public boolean scratchEnabled;
    public boolean revealed;
    public boolean[][] scratched = new boolean[GRID][GRID];
    public float lastX, lastY;

    public ScratchCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScratchDrawable(Drawable scratchDrawable) {
        this.scratchDrawable = scratchDrawable;
    }

    public void setScratchListener(ScratchListener scratchListener) {
        this.scratchListener = scratchListener;
    }

    /** The brush width in pixels (callers pass dp already multiplied by the density). */
    public void setScratchWidthDip(float scratchWidth) {
        this.scratchWidth = scratchWidth;
    }

    public void setRevealFullAtPercent(int revealFullAtPercent) {
        this.revealFullAtPercent = revealFullAtPercent;
    }

    public void setScratchEnabled(boolean scratchEnabled) {
        this.scratchEnabled = scratchEnabled;
    }

    /** Lays the whole cover on again. */
    public void resetScratch() {
        scratched = new boolean[GRID][GRID];
        revealed = false;
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return scratchEnabled && !revealed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!scratchEnabled || revealed) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = x;
            lastY = y;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            scratch(lastX, lastY, x, y);
            lastX = x;
            lastY = y;
        }
        return true;
    }

    /** Uncovers every cell whose centre lies within half the brush width of the stroke. */
    public void scratch(float x0, float y0, float x1, float y1) {
        float cellW = getWidth() / (float) GRID;
        float cellH = getHeight() / (float) GRID;
        float radius = scratchWidth / 2;
        int count = 0;
        for (int col = 0; col < GRID; col++) {
            for (int row = 0; row < GRID; row++) {
                if (distance((col + 0.5f) * cellW, (row + 0.5f) * cellH, x0, y0, x1, y1) <= radius) {
                    scratched[col][row] = true;
                }
                if (scratched[col][row]) {
                    count++;
                }
            }
        }
        // Progress counts cells rather than pixels: with revealFullAtPercent 70, count * 100 must
        // reach 7000, so the card reveals once 70 of the 100 cells are scratched.
        if (count * 100 >= revealFullAtPercent * GRID * GRID) {
            revealed = true;
            scratchListener.onScratchComplete();
        }
        invalidate();
    }

    public static float distance(float px, float py, float x0, float y0, float x1, float y1) {
        float dx = x1 - x0;
        float dy = y1 - y0;
        float t = 0;
        if (dx != 0 || dy != 0) {
            t = Math.max(0, Math.min(1, ((px - x0) * dx + (py - y0) * dy) / (dx * dx + dy * dy)));
        }
        return (float) Math.hypot(px - (x0 + t * dx), py - (y0 + t * dy));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (revealed) {
            return;
        }
        // The cover is drawn only over the cells not yet scratched.
        float cellW = getWidth() / (float) GRID;
        float cellH = getHeight() / (float) GRID;
        Path cover = new Path();
        for (int col = 0; col < GRID; col++) {
            for (int row = 0; row < GRID; row++) {
                if (!scratched[col][row]) {
                    cover.addRect(col * cellW, row * cellH, (col + 1) * cellW, (row + 1) * cellH, Path.Direction.CW);
                }
            }
        }
        canvas.save();
        canvas.clipPath(cover);
        scratchDrawable.setBounds(0, 0, getWidth(), getHeight());
        scratchDrawable.draw(canvas);
        canvas.restore();
    }

    public interface ScratchListener {
        void onScratchComplete();
    }
}
