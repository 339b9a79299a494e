/*
 * Adapts an array of asset paths to a grid in which each cell is a TextView showing "Abc", black
 * and centred, in the typeface loaded from that path.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/** The font grid: a sample of each font, given as asset paths, drawn in that font. */
public class FontGridAdapter extends BaseAdapter {
    private final Context context;
    private final String[] fontPaths;

    public FontGridAdapter(Context context, String[] fontPaths) {
        this.context = context;
        this.fontPaths = fontPaths;
    }

    @Override
    public int getCount() {
        return fontPaths.length;
    }

    @Override
    public Object getItem(int position) {
        return fontPaths[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused only when it is a TextView; any other view is replaced by a
        // new one.
        TextView sample = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        sample.setText("Abc");
        // The single-argument setTextSize takes scaled pixels, so the sample follows the user's
        // font size setting.
        sample.setTextSize(20);
        sample.setTextColor(Color.BLACK);
        sample.setGravity(Gravity.CENTER);
        sample.setTypeface(Typeface.createFromAsset(context.getAssets(), fontPaths[position]));
        return sample;
    }
}
