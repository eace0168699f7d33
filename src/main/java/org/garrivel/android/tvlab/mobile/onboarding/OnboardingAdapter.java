/*
 * RecyclerView adapter that shows one image per URL string. The list is kept by reference, so the
 * item count and bindings follow the caller's list. Each holder finds its ImageView once; bind
 * then has Glide load the URL into it, using the context taken from the parent view when holders
 * are created.
 */
package org.garrivel.android.tvlab.mobile.onboarding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import org.garrivel.android.tvlab.R;

public class OnboardingAdapter extends RecyclerView.Adapter<OnboardingAdapter.OnboardingViewHolder> {

    /**
     * Set in onCreateViewHolder from the parent; RecyclerView creates a holder before binding it,
     * so bind never runs while this is null.
     */
    private Context mContext;
    private final ArrayList<String> currentList;

    public OnboardingAdapter(ArrayList<String> currentList) {
        this.currentList = currentList;

    }

    @NonNull
    @Override
    public OnboardingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_slider, parent, false);
        return new OnboardingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OnboardingViewHolder holder, int position) {
        // position indexes currentList directly; getItemCount keeps it within the list's size.
        holder.bind(currentList.get(position));
    }

    @Override
    public int getItemCount() {
        return currentList.size();
    }

    public class OnboardingViewHolder extends RecyclerView.ViewHolder {

        ImageView image;

        OnboardingViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
        }

        void bind(String url) {
            // Glide loads the image from the URL asynchronously and puts it into this holder's
            // ImageView.
            Glide.with(mContext).load(url).into(image);
        }
    }
}
