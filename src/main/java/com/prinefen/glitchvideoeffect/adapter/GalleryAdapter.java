/*
 * Feeds a list or grid widget with one tile per string in the given list, loading each string
 * through Glide into a rounded image and laying a centred play icon on top. All sizes scale from
 * the screen width against a 1080-pixel reference, so each tile takes about a third of the width
 * and is 1.2 times as tall as it is wide.
 */
package com.prinefen.glitchvideoeffect.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.prinefen.glitchvideoeffect.R;
import com.prinefen.glitchvideoeffect.roundimageview.RoundedImageView;

import java.util.ArrayList;

public class GalleryAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> items;
    LayoutInflater inflater = null;

    @SuppressLint("WrongConstant")
    public GalleryAdapter(Context context, ArrayList<String> files) {
        this.context = context;
        items = files;
        inflater = (LayoutInflater) this.context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int pos) {
        // Returns the position itself, not the string; callers that want the path must index the
        // list they passed in.
        return pos;
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        View vi = view;
        if (vi == null)
            vi = inflater.inflate(R.layout.gallery_adapter, null);
        RoundedImageView image = (RoundedImageView) vi.findViewById(R.id.image);
        ImageView playIcon = (ImageView) vi.findViewById(R.id.play_icon);

        Glide.with(context).load(items.get(pos)).into(image);

        int width = context.getResources().getDisplayMetrics().widthPixels;
        // Integer maths: a 1080-pixel width gives 17, and a 720-pixel width gives 720*17/1080 =
        // 11.
        int margin = width * 17 / 1080;

        int cornerRadius = width * 25 / 1080;
        image.setCornerRadius(cornerRadius);

        // At width 1080 with margin 17, the tile is 360-17 = 343 wide and (int)1296/3-17 = 415
        // tall, with margins on the left and top only.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width / 3 - margin, (int) (width * 1.2f) / 3 - margin);
        params.setMargins(margin, margin, 0, 0);

        image.setLayoutParams(params);

        // 92 px on a 1080-pixel-wide screen, scaled the same way as the margin.
        int playIconSize = width * 92 / 1080;
        RelativeLayout.LayoutParams playIconParams = new RelativeLayout.LayoutParams(playIconSize, playIconSize);
        playIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        playIcon.setLayoutParams(playIconParams);

        return vi;
    }

}
