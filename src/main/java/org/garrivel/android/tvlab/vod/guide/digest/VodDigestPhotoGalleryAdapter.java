/*
 * Shows credit photos in a RecyclerView. The constructor keeps only gallery items that have a
 * photo URI and pairs each with that URI. Each bound cell loads that URI with Glide and shows the
 * item's name. The list is filled only in the constructor, so count and positions refer to the
 * filtered list.
 */
package org.garrivel.android.tvlab.vod.guide.digest;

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
import org.garrivel.android.tvlab.vod.domain.model.VodPhotoGalleryItem;

class VodDigestPhotoGalleryAdapter extends RecyclerView.Adapter<VodDigestPhotoGalleryAdapter.GalleryItemViewHolder> {
    private final LayoutInflater mInflater;
    private final List<Pair<VodPhotoGalleryItem, Uri>> items = new ArrayList<>();

    public VodDigestPhotoGalleryAdapter(Context context, List<VodPhotoGalleryItem> creditGalleryItems) {
        // For example, five items whose first two have no photo URI give three cells, and position
        // 2 maps to the fifth input item.
        for (VodPhotoGalleryItem vodPhotoGalleryItem : creditGalleryItems) {
            if (vodPhotoGalleryItem.getPhotoUri() == null) continue;
            items.add(new Pair<>(vodPhotoGalleryItem, vodPhotoGalleryItem.getPhotoUri()));
        }
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public GalleryItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent the root's layout_ attributes are not applied; RecyclerView supplies
        // default layout params when the cell is attached.
        View view = mInflater.inflate(R.layout.tv_program_photo_gallery_item, null);
        return new GalleryItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GalleryItemViewHolder holder, int position) {
        Pair<VodPhotoGalleryItem, Uri> entry = items.get(position);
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
            ButterKnife.bind(this, itemView);
        }

        void bind(VodPhotoGalleryItem galleryItem, Uri imageUri) {
            // Loading into the same view cancels any earlier request on it, which matters when a
            // cell is recycled for another position.
            Glide.with(imageView).load(imageUri).into(imageView);
            titleView.setText(galleryItem.getName());
        }
    }
}
