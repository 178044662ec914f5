/*
 * Renders a product's stores as rows in a LinearLayout. newInstance puts the ItemStore list into
 * the arguments as a Serializable. onCreateView casts the list back and inflates one row per
 * store. It fills each row's name, price and logo, then attaches a click handler that passes the
 * store's URL to the system, and adds the row.
 */
package com.brinoro.example.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;
import com.brinoro.example.item.ItemStore;
import com.brinoro.example.util.Constant;
import com.brinoro.mobilepricesinsaudiarabia.R;

import java.util.ArrayList;

/**
 * Lists the stores that sell a product, each with its logo, name and price. Tapping a store opens
 * its page.
 */
public class StoreFragment extends Fragment {

	private static final String ARG_STORES = "stores";

	public static StoreFragment newInstance(ArrayList<ItemStore> stores) {
		StoreFragment fragment = new StoreFragment();
		Bundle args = new Bundle();
		// Both ArrayList and ItemStore are Serializable, which is what lets the list be stored
		// here.
		args.putSerializable(ARG_STORES, stores);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	@SuppressWarnings("unchecked")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout stores = (LinearLayout) inflater.inflate(R.layout.fragment_store, container, false);
		// The cast is unchecked, hence the suppression, and it holds only when the arguments were
		// built by newInstance.
		for (final ItemStore store : (ArrayList<ItemStore>) getArguments().getSerializable(ARG_STORES)) {
			// Inflated with the layout as parent but not attached, so the row gets that layout's
			// params and is attached once, by addView below.
			View row = inflater.inflate(R.layout.row_store, stores, false);
			((TextView) row.findViewById(R.id.name)).setText(store.getStoreName());
			((TextView) row.findViewById(R.id.txt_price)).setText(store.getStorePrice());
			Picasso.with(getActivity()).load(Constant.IMAGE_PATH + store.getStoreLogo())
					.into((ImageView) row.findViewById(R.id.image));
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// ACTION_VIEW with the parsed URL lets the system pick an app, such as a
					// browser, to open the store page.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(store.getStoreUrl())));
				}
			});
			stores.addView(row);
		}
		return stores;
	}
}
