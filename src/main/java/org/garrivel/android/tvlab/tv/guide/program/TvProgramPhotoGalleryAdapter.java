/*
 * Builds a fixed list of (credit, photo) pairs once, in the constructor, and never changes it.
 * RecyclerView asks getItemCount() for its size, calls onCreateViewHolder() to inflate a row whose
 * views ButterKnife binds, then calls onBindViewHolder() with a position to hand the pair there to
 * the holder. The holder starts a Glide load for the photo and sets the credit's name. A new
 * credit list needs a new adapter.
 */
package org.garrivel.android.tvlab.tv.guide.program;

import android.content.Context;
import android.net.Uri;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvProgramCredit;

/**
 * Shows a program's credits as photos with names. Each credit shows its first photo; credits
 * without photos are dropped, so adapter positions index the filtered list, not the input.
 */
public class TvProgramPhotoGalleryAdapter extends RecyclerView.Adapter<TvProgramPhotoGalleryAdapter.GalleryItemViewHolder> {
    private final LayoutInflater mInflater;
    /**
     * Order follows the input with photoless credits skipped; e.g. credits A (no photos), B, C
     * give position 0 = B and 1 = C.
     */
    private final List<Pair<TvProgramCredit, Uri>> items = new ArrayList<>();

    public TvProgramPhotoGalleryAdapter(Context context, List<TvProgramCredit> credits) {
        for (TvProgramCredit credit : credits) {
            List<Uri> photoUris = credit.getPhotoUris();
            // A null photo list is handled like an empty one, so that credit gets no row either
            // way.
            if (photoUris == null || photoUris.isEmpty()) continue;
            items.add(new Pair<>(credit, photoUris.get(0)));
        }
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public GalleryItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.tv_program_photo_gallery_item, null);
        return new GalleryItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GalleryItemViewHolder holder, int position) {
        Pair<TvProgramCredit, Uri> entry = items.get(position);
        holder.bind(entry.first, entry.second);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class GalleryItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_program_actor_gallery_item_title)
        TextView titleView;
        @BindView(R.id.tv_program_actor_gallery_item_image)
        ImageView imageView;

        GalleryItemViewHolder(View itemView) {
            super(itemView);
            // Fills titleView and imageView through the generated binding; a row layout lacking
            // either id fails here, when the holder is created.
            ButterKnife.bind(this, itemView);
        }

        void bind(TvProgramCredit credit, Uri photoUri) {
            // Glide ties the request to the image view, so a recycled holder's earlier load is
            // replaced by this one and does not finish into the wrong row.
            Glide.with(imageView).load(photoUri).into(imageView);
            titleView.setText(credit.getName());
        }
    }
}
