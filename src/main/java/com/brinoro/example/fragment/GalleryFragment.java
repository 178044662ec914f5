/*
 * Builds an image strip at run time. newInstance stores the URL list in the fragment's arguments.
 * onCreateView reads the list back, adds one ImageView per URL to the gallery LinearLayout, and
 * lets Picasso fill each view asynchronously.
 */
package com.brinoro.example.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;
import com.brinoro.mobilepricesinsaudiarabia.R;

import java.util.ArrayList;

/**
 * Shows a product's images, one beside the other, from the URLs that it is given.
 */
public class GalleryFragment extends Fragment {

	/**
	 * Bundle key that newInstance and onCreateView must share.
	 */
	private static final String ARG_URLS = "urls";

	public static GalleryFragment newInstance(ArrayList<String> urls) {
		GalleryFragment fragment = new GalleryFragment();
		Bundle args = new Bundle();
		// Keeping the list in the arguments lets the system rebuild the fragment with the same
		// URLs.
		args.putStringArrayList(ARG_URLS, urls);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_gallery, container, false);
		LinearLayout gallery = view.findViewById(R.id.gallery);
		// An empty list leaves the gallery with no children.
		for (String url : getArguments().getStringArrayList(ARG_URLS)) {
			ImageView image = new ImageView(getActivity());
			// Adjusting the bounds, together with a wrapped width and the parent's height, lets
			// each image fill the gallery's height at a width that keeps its aspect ratio.
			image.setAdjustViewBounds(true);
			gallery.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
			Picasso.with(getActivity()).load(url).into(image);
		}
		return view;
	}
}
