/*
 * Tests the sticker and text screen against a real ffmpeg render; setUp opens the tool on a
 * 2-second black clip whose sticker area measures 320x240. Stickers, a picked image and text from
 * VAO_TextEditingActivity are added, moved with synthetic touches and burned in on Done. The
 * output frame at 1 s is then checked pixel by pixel through rgb. Each touch runs the main looper
 * for 50 ms through settle, so posted work lands before the next step. Other tests cover scaling
 * to a 640x480 clip, the picker's back button, the text editor's cropped bitmap, and touch
 * selection and deletion.
 */
package com.briritro.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.briritro.videoeditor.MainClass.VAO_StickerTextVideoActivity;
import com.briritro.videoeditor.MainClass.VAO_TextEditingActivity;
import com.edit.vedio.videoeditor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import unnamed.StickerView;

/** Jobs 12 and 13: stickers, images and text on a video, and the text editor. */
@RunWith(RobolectricTestRunner.class)
public class StickerTest {

    private VAO_StickerTextVideoActivity screen;

    @Before
    public void setUp() {
        App.goOffline();
        screen = (VAO_StickerTextVideoActivity) App.openTool(R.id.btn_sticker_text, App.clip("black2.mp4", "black", 2));
    }

    private static void settle() {
        // Runs the main-looper tasks due within the next 50 ms, so posted layout and selection
        // updates finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** A touch on the sticker area at (x, y), as the action given; true when a view took it. */
    private boolean touch(int action, float x, float y) {
        // Down time, event time and meta state are all 0; only the action and the position matter.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        boolean taken = screen.stickerContainer.dispatchTouchEvent(event);
        // Returned to the pool once dispatched, since obtain takes it from there.
        event.recycle();
        settle();
        return taken;
    }

    private void drag(float fromX, float fromY, float toX, float toY) {
        // Only the down is asserted, so a drag must start on a point that some view takes; the
        // move and up results are not checked.
        assertTrue(touch(MotionEvent.ACTION_DOWN, fromX, fromY));
        touch(MotionEvent.ACTION_MOVE, toX, toY);
        touch(MotionEvent.ACTION_UP, toX, toY);
    }

    /** Picks the sticker at the position from the sticker dialog. */
    private void addSticker(int position) {
        screen.findViewById(R.id.ll_sticker).performClick();
        // The sticker choices appear in a dialog, so the grid is looked up in the latest dialog
        // rather than the activity.
        GridView grid = App.latestDialog().findViewById(R.id.s_grid);
        grid.performItemClick(null, position, position);
        settle();
    }

    /** Opens the text editor from the sticker screen. */
    private VAO_TextEditingActivity openTextEditor() {
        screen.findViewById(R.id.ll_text).performClick();
        return (VAO_TextEditingActivity) App.start(shadowOf(screen).getNextStartedActivity());
    }

    private static void pick(Activity activity, int gridId, int position) {
        GridView grid = activity.findViewById(gridId);
        // Unlike addSticker, passes an item view built by the adapter instead of null.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    private static int[] rgb(byte[] frame, int width, int x, int y) {
        // Frames are packed RGB, 3 bytes per pixel in rows of the given width. For example, (60,
        // 60) at width 320 starts at (60*320+60)*3 = 57780.
        int i = (y * width + x) * 3;
        // Java bytes are signed, so & 0xff brings each channel into 0 to 255.
        return new int[]{frame[i] & 0xff, frame[i + 1] & 0xff, frame[i + 2] & 0xff};
    }

    @Test
    public void stickerImageAndTextAreBurnedIntoTheVideo() {
        assertEquals(320, screen.stickerContainer.getWidth());
        assertEquals(240, screen.stickerContainer.getHeight());
        addSticker(0);                       // red, 64x64, centred at (160, 120)
        drag(160, 120, 60, 60);
        addSticker(1);                       // green, centred
        addSticker(2);                       // blue, centred, on top and selected
        // A 64x64 sticker centred at (160, 120) has its top-left at (128, 88). Touching there hits
        // the delete corner and removes the blue sticker.
        assertTrue(touch(MotionEvent.ACTION_DOWN, 128, 88));   // its delete corner
        assertEquals(2, screen.stickerViews.size());

        File image = new File(screen.getCacheDir(), "picked.png");
        App.run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "color=c=yellow:s=40x40", "-frames:v", "1", image.getPath());
        screen.findViewById(R.id.ll_image).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Intent getContent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, getContent.getAction());
        assertEquals("image/*", getContent.getType());
        // The chooser's result carries a file URI to the yellow image written above.
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        settle();
        // Robolectric's MediaStore hands back a blank bitmap for any image, so only its place is seen.
        assertEquals(3, screen.stickerViews.size());
        // The image sticker also starts centred and is dragged to (260, 180).
        drag(160, 120, 260, 180);

        VAO_TextEditingActivity editor = openTextEditor();
        ((EditText) editor.findViewById(R.id.edittext)).setText("Hi");
        pick(editor, R.id.colorGV, 2);
        editor.findViewById(R.id.btn_share).performClick();
        // The editor's result is handed back to the sticker screen by hand. The text image then
        // appears centred and is dragged down to (60, 190).
        shadowOf(screen).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(), null);
        settle();
        drag(160, 120, 60, 190);

        screen.findViewById(R.id.afv_act_video_done).performClick();
        App.waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(VAO_ShareVideoActivity.class.getName(), share.getComponent().getClassName());
        File output = new File(share.getStringExtra("filepath"));
        assertEquals(App.outputs(screen).get(0), output);

        byte[] frame = App.frame(output, 1);
        // After the drags, the red sticker sits at (60, 60) and the green one is still at the
        // centre (160, 120).
        int[] red = rgb(frame, 320, 60, 60), green = rgb(frame, 320, 160, 120);
        assertTrue(red[0] > 180 && red[1] < 80 && red[2] < 80);
        assertTrue(green[1] > 180 && green[0] < 80 && green[2] < 80);
        // The top-right point (300, 20) is expected to show the black clip.
        assertTrue(rgb(frame, 320, 300, 20)[0] < 30);
        int textPixels = 0;
        // Scans an 80x40 box around (60, 190), where the text was dropped, counting pixels whose
        // red channel is above 120. The text coloured with choice 2 must light more than 20 of
        // them.
        for (int y = 170; y < 210; y++) {
            for (int x = 20; x < 100; x++) {
                textPixels += rgb(frame, 320, x, y)[0] > 120 ? 1 : 0;
            }
        }
        assertTrue(textPixels > 20);
    }

    @Test
    public void stickersKeepTheirPlaceAndSizeOnALargerVideo() {
        // Same steps on a 640x480 clip, so view positions scale by 2. The red sticker spans 28 to
        // 92 in the view, which becomes 56 to 184 in the output. Points (120, 120) and (170, 170)
        // must therefore be red and (40, 40) black.
        screen = (VAO_StickerTextVideoActivity) App.openTool(R.id.btn_sticker_text, App.clip("black640.mp4", "black", 2, "scale=640:480"));
        addSticker(0);                       // red, 64x64, centred at (160, 120) of the 320x240 view
        drag(160, 120, 60, 60);
        screen.findViewById(R.id.afv_act_video_done).performClick();
        App.waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        File output = new File(shadowOf(screen).getNextStartedActivity().getStringExtra("filepath"));
        assertEquals("640x480", App.size(output));
        byte[] frame = App.frame(output, 1);
        assertTrue(rgb(frame, 640, 120, 120)[0] > 180);
        assertTrue(rgb(frame, 640, 170, 170)[0] > 180);
        assertTrue(rgb(frame, 640, 40, 40)[0] < 30);
    }

    @Test
    public void backInTheStickerPickerClosesOnlyThePicker() {
        addSticker(0);
        screen.findViewById(R.id.ll_sticker).performClick();
        Dialog picker = App.latestDialog();
        // The picker's back button only dismisses the dialog; the sticker added earlier stays.
        picker.findViewById(R.id.btn_back).performClick();
        assertFalse(picker.isShowing());
        assertFalse(screen.isFinishing());
        assertEquals(1, screen.stickerViews.size());
    }

    @Test
    public void textEditorReturnsTheTextAsATightlyCroppedImage() {
        VAO_TextEditingActivity editor = openTextEditor();
        EditText text = editor.findViewById(R.id.edittext);
        editor.findViewById(R.id.btn_share).performClick();
        // Empty text is refused with a toast, and the editor stays open.
        assertEquals("PLASE ENTER TEXT", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());

        text.setText("Hello");
        Typeface before = text.getTypeface();
        pick(editor, R.id.fontGV, 1);
        assertNotEquals(before, text.getTypeface());
        pick(editor, R.id.colorGV, 2);
        assertEquals(editor.textColors[2], text.getCurrentTextColor());
        pick(editor, R.id.bgGV, 3);
        ((SeekBar) editor.findViewById(R.id.seek_opacity)).setProgress(200);
        // The opacity seek bar maps 0 to 255 onto alpha, so 200 gives about 0.78.
        assertEquals(200 / 255f, text.getAlpha(), 0.01);
        editor.findViewById(R.id.text_shadow).performClick();
        assertEquals(R.drawable.ic_shadow_fill, shadowOf(((ImageView) editor.findViewById(R.id.ic_shadow)).getDrawable()).getCreatedFromResId());
        assertTrue(text.getShadowRadius() > 0);

        editor.findViewById(R.id.btn_share).performClick();
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        Bitmap image = VAO_TextEditingActivity.textBitmap;
        assertNotNull(image);
        // The bitmap is smaller than the EditText, and the loops below find a non-transparent
        // pixel on each of its four edges, so it is cropped to the drawn text.
        assertTrue(image.getWidth() < text.getWidth() && image.getHeight() < text.getHeight());
        int w = image.getWidth(), h = image.getHeight();
        boolean top = false, bottom = false, left = false, right = false;
        for (int x = 0; x < w; x++) {
            top |= Color.alpha(image.getPixel(x, 0)) > 0;
            bottom |= Color.alpha(image.getPixel(x, h - 1)) > 0;
        }
        for (int y = 0; y < h; y++) {
            left |= Color.alpha(image.getPixel(0, y)) > 0;
            right |= Color.alpha(image.getPixel(w - 1, y)) > 0;
        }
        assertTrue(top && bottom && left && right);
    }

    @Test
    public void touchesSelectMoveToFrontAndDeleteOnlyTheTouchedSticker() {
        addSticker(0);
        StickerView first = screen.currentStickerView;
        drag(160, 120, 60, 60);
        addSticker(1);
        StickerView second = screen.currentStickerView;
        assertNotEquals(first, second);

        // (300, 20) is on no sticker, so the container does not take the touch.
        assertFalse(touch(MotionEvent.ACTION_DOWN, 300, 20));
        assertTrue(touch(MotionEvent.ACTION_DOWN, 60, 60));
        touch(MotionEvent.ACTION_UP, 60, 60);
        // Touching the first sticker selects it and brings it to the front: it becomes last in
        // stickerViews and the last, topmost child of the container.
        assertSame(first, screen.currentStickerView);
        assertSame(first, screen.stickerViews.get(1));
        assertSame(first, screen.stickerContainer.getChildAt(screen.stickerContainer.getChildCount() - 1));

        // The first sticker, centred at (60, 60), has its delete corner at (28, 28). After the
        // delete, the second sticker remains visible and attached, while the first is detached.
        assertTrue(touch(MotionEvent.ACTION_DOWN, 28, 28));     // first's delete corner
        assertEquals(1, screen.stickerViews.size());
        assertSame(second, screen.stickerViews.get(0));
        assertEquals(View.VISIBLE, second.getVisibility());
        assertSame(screen.stickerContainer, second.getParent());
        assertEquals(null, first.getParent());
    }
}
