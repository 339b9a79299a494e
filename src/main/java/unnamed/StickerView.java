/*
 * Draws one bitmap through a matrix that maps bitmap pixels to view pixels. The bitmap is fitted
 * and centred lazily, once the view has a size, and setBitmap clears that state so a new bitmap is
 * fitted again. A down touch on the delete corner or on the bitmap claims the gesture, and later
 * moves shift the matrix by the finger's travel.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows one bitmap over the video. Touching the bitmap selects it and brings it to the front,
 * dragging moves it; in edit mode a frame and a delete corner are drawn, and touching the corner
 * deletes it. A touch outside the bitmap is left to the views below.
 */
public class StickerView extends View {

    public interface OperationListener {
        void onDelete();

        void onSelect(StickerView stickerView);

        void onBringToFront(StickerView stickerView);
    }

    private final Matrix matrix = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float deleteRadius;
    private Bitmap bitmap;
    /**
     * True once place() has fitted the current bitmap.
     */
    private boolean placed;
    private boolean inEdit;
    private OperationListener operationListener;
    /**
     * Last touch position, updated on every handled event, so each move adds only the step since
     * the one before.
     */
    private float lastX, lastY;

    public StickerView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        deleteRadius = 12 * density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        framePaint.setColor(Color.WHITE);
        deletePaint.setColor(Color.RED);
        deletePaint.setStrokeWidth(2 * density);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        placed = false;
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /** Fits the bitmap into the view, at most at its own size, and centres it. */
    private void place() {
        // Example: a 2160x1080 bitmap in a 1080x1920 view gives ratios of 0.5 and about 1.78, so
        // the scale is 0.5; the 1080x540 image is then moved down by (1920 - 540) / 2 = 690.
        float scale = Math.min(1f, Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight()));
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        placed = true;
    }

    private RectF bitmapBounds() {
        // Before layout the size is zero, so placing is put off and the bounds come from the
        // matrix as it stands.
        if (!placed && getWidth() > 0 && getHeight() > 0) {
            place();
        }
        RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(bounds);
        return bounds;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        RectF bounds = bitmapBounds();
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        if (inEdit) {
            canvas.drawRect(bounds, framePaint);
            // The delete button is centred on the frame's top-left corner, with an X drawn across
            // it.
            canvas.drawCircle(bounds.left, bounds.top, deleteRadius, deletePaint);
            float arm = deleteRadius / 2;
            canvas.drawLine(bounds.left - arm, bounds.top - arm, bounds.left + arm, bounds.top + arm, framePaint);
            canvas.drawLine(bounds.left - arm, bounds.top + arm, bounds.left + arm, bounds.top - arm, framePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            RectF bounds = bitmapBounds();
            // The corner is tested before the bounds, so the parts of it that lie outside the
            // bitmap still delete; the listener must be set before such a touch.
            if (inEdit && Math.hypot(x - bounds.left, y - bounds.top) <= deleteRadius) {
                operationListener.onDelete();
                return true;
            }
            if (!bounds.contains(x, y)) {
                // Returning false on the down event gives up the whole gesture, so the touch goes
                // to the views below.
                return false;
            }
            bringToFront();
            operationListener.onSelect(this);
            operationListener.onBringToFront(this);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            matrix.postTranslate(x - lastX, y - lastY);
            invalidate();
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
