/*
 * Adapts file names under the assets folder "sticker" to a grid of square image cells, decoding
 * each file when its cell is drawn; a null name array gives an empty grid.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/** The sticker grid: one image from assets/sticker per cell. */
public class StickerAdapter extends BaseAdapter {
    private final Context context;
    private final String[] names;

    public StickerAdapter(Context context, String[] names) {
        this.context = context;
        this.names = names == null ? new String[0] : names;
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        // 64 dp square: at density 3.0 each cell is 192 px wide and 192 px high.
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        image.setLayoutParams(new AbsListView.LayoutParams(size, size));
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Decoding happens on every getView call, so scrolling back re-reads the asset.
        try (InputStream in = context.getAssets().open("sticker/" + names[position])) {
            image.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            // Clearing the image stops a recycled cell from showing the previous sticker when this
            // file cannot be opened.
            image.setImageBitmap(null);
        }
        return image;
    }
}
