/*
 * Shows one product's details. onCreate reads the product id from the launching intent, binds the
 * views and, when the network is up, starts MyTask to fetch that product's JSON. MyTask fills
 * arrayOfItem, the gallery URL list and the store list, then calls showProduct, which fills the
 * views, attaches the gallery and store fragments and renders the description in the WebView.
 * Favorites are toggled through DatabaseHelper, keyed by _id. Rating changes are posted through
 * MyTaskRating. showProduct has to run after the fetch, because it reads arrayOfItem.get(0) and
 * sets title and img, which the favorite button and the share menu use.
 */
package com.brinoro.mobilepricesinsaudiarabia;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.github.ornolfr.ratingview.RatingView;
import com.squareup.picasso.Picasso;
import com.brinoro.example.database.DatabaseHelper;
import com.brinoro.example.fragment.GalleryFragment;
import com.brinoro.example.fragment.StoreFragment;
import com.brinoro.example.item.ItemList;
import com.brinoro.example.item.ItemStore;
import com.brinoro.example.util.ApplicationContextHolder;
import com.brinoro.example.util.JsonUtils;
import com.brinoro.example.util.PopUpAdsVideo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailsActivity extends AppCompatActivity {
	
	/**
	 * title and img stay null until showProduct runs. rate_msg is reset on each rating reply.
	 */
	String _id, img, title, rate_msg;
	TextView name, price, version, attr_1, attr_1_value, attr_2, attr_2_value,
			attr_3, attr_3_value, attr_4, attr_4_value, currency;
	WebView webView;
	ItemList objBean;
	List<ItemList> arrayOfItem;
	ImageView attr_1_image, attr_2_image, attr_3_image, attr_4_image,
			image_fav,img_yt, yt_back, image;
	RatingView ratingView;
	DatabaseHelper dbHelper;
    Dialog mDialog;
	ProgressBar pbar;
	ScrollView scrollView;
	RelativeLayout lyt_video;
	ApplicationContextHolder MyApp;
	private FragmentManager fragmentManager;

	/**
	 * Both lists are filled only by MyTask. objects holds full image URLs for GalleryFragment, and
	 * storeList holds the stores passed to StoreFragment.
	 */
	ArrayList<String> objects;
	ArrayList<ItemStore> storeList;
	/**
	 * MyTask sets the first two only when the reply holds a non-empty gallery or store array.
	 * isFromNotification changes what back navigation does.
	 */
	boolean isProductGallery=false,isStore=false,isFromNotification=false;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details_new);
		fragmentManager = getSupportFragmentManager();

		Toolbar toolbar = findViewById(R.id.toolbar_main);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		MyApp = ApplicationContextHolder.getAppInstance();
		pbar = findViewById(R.id.progressBar1);
		scrollView = findViewById(R.id.scrollView);
		lyt_video = findViewById(R.id.Video);
		img_yt = findViewById(R.id.imageView);
		yt_back = findViewById(R.id.yt_image);

		arrayOfItem = new ArrayList<ItemList>();
		objects	 = new ArrayList<>();
		storeList = new ArrayList<>();
		dbHelper = new DatabaseHelper(getApplicationContext());
		Intent intent = getIntent();
		// The same id keys the product fetch, the favorite rows and the rating request.
		_id = intent.getStringExtra("_id");
		setTitle(intent.getStringExtra("name"));

		// Only the presence of the extra counts, not its value. GcmListener adds it when building
		// a notification's intent.
		if(intent.hasExtra("isNotification")){
			isFromNotification=true;
		}

		name = findViewById(R.id.txt_name);
		price = findViewById(R.id.txt_price);
		currency = findViewById(R.id.currency_txt);
		version = findViewById(R.id.txt_version);
		attr_1_image = findViewById(R.id.img_1);
		attr_1 = findViewById(R.id.txt_1);
		attr_1_value = findViewById(R.id.txt_1_value);
		attr_2_image = findViewById(R.id.img_2);
		attr_2 = findViewById(R.id.txt_2);
		attr_2_value = findViewById(R.id.txt_2_value);
		attr_3_image = findViewById(R.id.img_3);
		attr_3 = findViewById(R.id.txt_3);
		attr_3_value = findViewById(R.id.txt_3_value);
		attr_4_image = findViewById(R.id.img_4);
		attr_4 = findViewById(R.id.txt_4);
		attr_4_value = findViewById(R.id.txt_4_value);
		image_fav = findViewById(R.id.image_fav);
		ratingView = findViewById(R.id.ratingView);
		ratingView.setIsIndicator(true);
		webView = findViewById(R.id.webView);
		webView.setBackgroundColor(Color.TRANSPARENT);
		// Sent with every rating request, together with the product id.
		deviceId = Settings.Secure.getString(
		        getContentResolver(), Settings.Secure.ANDROID_ID);

		if (JsonUtils.isNetworkAvailable(DetailsActivity.this)) {
			new MyTask().execute("http://pricing-api.example/mobile-app-pricing/mpa_api.php?appid=1&listing_id="+_id);
		} else {
			showToast(getString(R.string.conn_msg3));
		}
		// Toggles the favorite. When getFavRow finds no row for _id, the product is added and the
		// filled icon is shown. Otherwise the row is removed, but only if the first row's id
		// equals _id; any other row leaves everything unchanged.
		image_fav.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				List<ItemList> el =dbHelper.getFavRow(_id);
				if(el.size()==0){
					dbHelper.addToFavorite(new ItemList(_id, title, img));
					Toast.makeText(getApplicationContext(),"Added to Favorite",Toast.LENGTH_SHORT).show();
					image_fav.setImageResource(R.drawable.ic_fav_hov);
				}else {
					if (el.get(0).getProductId().equals(_id)) {
						dbHelper.removeFav(new ItemList(_id));
						Toast.makeText(getApplicationContext(),"Removed from Favorite",Toast.LENGTH_SHORT).show();
						image_fav.setImageResource(R.drawable.ic_fav);
					}
				}
			}
		});

		// A tap unlocks the rating bar for input. showProduct and showRateMessage lock it again.
		ratingView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ratingView.setIsIndicator(false);
			}
		});
	}
	
	/**
	 * Precondition: arrayOfItem is non-empty. If the reply held several items, only the first is
	 * shown.
	 */
	public void showProduct(){
		objBean = arrayOfItem.get(0);

		name.setText(objBean.getProductName());
		attr_1.setText(objBean.getCategoryAttributes1());
		attr_1_value.setText(objBean.getCategoryAttributes1Value());
		attr_2.setText(objBean.getCategoryAttributes2());
		attr_2_value.setText(objBean.getCategoryAttributes2Value());
		attr_3.setText(objBean.getCategoryAttributes3());
		attr_3_value.setText(objBean.getCategoryAttributes3Value());
		attr_4.setText(objBean.getCategoryAttributes4());
		attr_4_value.setText(objBean.getCategoryAttributes4Value());
		// Each attribute icon is a file name from the reply, appended to the server's upload
		// folder path.
		Picasso.with(this)
		.load("http://pricing-api.example/mobile-app-pricing/upload/"+objBean.getCategoryAttributes1Icon())
		.into(attr_1_image);
		Picasso.with(this)
		.load("http://pricing-api.example/mobile-app-pricing/upload/"+objBean.getCategoryAttributes2Icon())
		.into(attr_2_image);
		Picasso.with(this)
		.load("http://pricing-api.example/mobile-app-pricing/upload/"+objBean.getCategoryAttributes3Icon())
		.into(attr_3_image);
		Picasso.with(this)
		.load("http://pricing-api.example/mobile-app-pricing/upload/"+objBean.getCategoryAttributes4Icon())
		.into(attr_4_image);
		// An empty rate leaves the bar unchanged. A non-empty rate must parse as a float, for
		// example "3.5" sets three and a half stars.
		if(!objBean.getProductRate().equals("")) ratingView.setRating(Float.parseFloat(objBean.getProductRate()));
		// An empty video id hides the whole video block. Otherwise the video's high-quality
		// thumbnail from YouTube's image host is loaded into yt_back.
		if(objBean.getProductVideo().equals("")){
			lyt_video.setVisibility(View.GONE);
		}else {
			Picasso.with(this).load("http://img.youtube.com/vi/"+objBean.getProductVideo()+"/hqdefault.jpg")
					.into(yt_back);
		}

		// An empty price or "0" shows the coming-soon text and hides the currency label. For
		// example, "0" shows coming soon, while "1299" is shown with the currency label visible.
		if(objBean.getProductPrice().equals("") || objBean.getProductPrice().equals("0")){
			price.setText(getResources().getString(R.string.coming_soon));
			currency.setVisibility(View.GONE);
		}else {
			currency.setVisibility(View.VISIBLE);
			price.setText(objBean.getProductPrice());
		}
		ratingView.setIsIndicator(true);

		// Kept in fields so the favorite button can store them and the share action can quote the
		// title.
		title = objBean.getProductName();
		img = objBean.getProductFeaturedImage();
		version.setText(objBean.getProductText());
		String desc = objBean.getProductDescription();

		showFavState();
		// objects holds the gallery images or, when the reply had no gallery key, the featured
		// image. It is empty if the gallery key was present but its array was empty.
		if(isProductGallery){
			GalleryFragment fr = GalleryFragment.newInstance(objects);
			fragmentManager.beginTransaction().replace(R.id.Container, fr).commitAllowingStateLoss();
		}else {
			GalleryFragment fr = GalleryFragment.newInstance(objects);
			fragmentManager.beginTransaction().replace(R.id.Container, fr).commitAllowingStateLoss();
		}

		if(isStore){
			StoreFragment fragmentStore = StoreFragment.newInstance(storeList);
			fragmentManager.beginTransaction().replace(R.id.ContainerStore, fragmentStore).commitAllowingStateLoss();

		}else {
			// With no stores in the reply, the store area is hidden instead of holding an empty
			// fragment.
			findViewById(R.id.ContainerStore).setVisibility(View.GONE);
		}

		final String mimeType = "text/html";
		final String encoding = "utf-8";
		// The description is inserted into the body as HTML without escaping, with only a grey
		// text colour added.
		String text = "<html><head>"
				+ "<style type=\"text/css\">body{color: #525252;}"
				+ "</style></head>"
				+ "<body>"
				+ desc
				+ "</body></html>";

		// The base URL is null, so any links in the description must be absolute to resolve.
		webView.loadDataWithBaseURL(null, text, mimeType, encoding, null);

		// Each change sends the device id, the new rating and the product id. MyTaskRating then
		// shows the server's message and relocks the bar.
		ratingView.setOnRatingChangedListener(new RatingView.OnRatingChangedListener() {

			@Override
			public void onRatingChange(float oldRating, float newRating) {
				if (JsonUtils.isNetworkAvailable(DetailsActivity.this)) {
					new MyTaskRating().execute("http://pricing-api.example/mobile-app-pricing/api_rating.php?device_id="+deviceId+"&rate="+newRating+"&product_id="+_id);
				} else {
					showToast("No Network Connection!!!");
				}
			}
		});
		// Both the play icon and the thumbnail open YoutubePlay with the same video id.
		img_yt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DetailsActivity.this, YoutubePlay.class);
				intent.putExtra("id", objBean.getProductVideo());
				startActivity(intent);
			}
		});
		yt_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DetailsActivity.this, YoutubePlay.class);
				intent.putExtra("id", objBean.getProductVideo());
				startActivity(intent);
			}
		});
	}
	public void showToast(String message) {
		Toast.makeText(DetailsActivity.this, message, Toast.LENGTH_LONG)
		.show();
	}
	/**
	 * Fetches the product. doInBackground downloads the reply off the UI thread. onPreExecute and
	 * onPostExecute swap the spinner and the scroll view on the UI thread.
	 */
	private class MyTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pbar.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.GONE);
		}
		@Override
		protected String doInBackground(String... args) {
			return JsonUtils.getJSONString(args[0]);
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pbar.setVisibility(View.INVISIBLE);
			scrollView.setVisibility(View.VISIBLE);
			// A null or empty download shows the no-data toast, and showProduct never runs.
			if (result != null && result.length() != 0) {
				try {
					JSONObject jsonObj = new JSONObject(result);
					JSONArray postArray = jsonObj
							.getJSONArray("product_price_app");
					// getString throws JSONException if any key is missing, which ends the loop.
					// Items added before the failure are kept. For example, with two items where
					// the second lacks "product_text", the first is still shown.
					for (int i = 0; i < postArray.length(); i++) {
						JSONObject obj = postArray.getJSONObject(i);
						ItemList objItem = new ItemList();
						objItem.setProductName(obj.getString("product_name"));
						objItem.setProductId(obj.getString("product_id"));
						objItem.setProductPrice(obj.getString("product_price"));
						objItem.setProductDescription(obj.getString("product_description"));
						objItem.setProductFeaturedImage(obj.getString("product_featured_image"));
						objItem.setCategoryAttributes1(obj.getString("category_attributes1"));
						objItem.setCategoryAttributes1Icon(obj.getString("category_attributes1_icon"));
						objItem.setCategoryAttributes1Value(obj.getString("category_attributes1_value"));
						objItem.setCategoryAttributes2(obj.getString("category_attributes2"));
						objItem.setCategoryAttributes2Icon(obj.getString("category_attributes2_icon"));
						objItem.setCategoryAttributes2Value(obj.getString("category_attributes2_value"));
						objItem.setCategoryAttributes3(obj.getString("category_attributes3"));
						objItem.setCategoryAttributes3Icon(obj.getString("category_attributes3_icon"));
						objItem.setCategoryAttributes3Value(obj.getString("category_attributes3_value"));
						objItem.setCategoryAttributes4(obj.getString("category_attributes4"));
						objItem.setCategoryAttributes4Icon(obj.getString("category_attributes4_icon"));
						objItem.setCategoryAttributes4Value(obj.getString("category_attributes4_value"));
						objItem.setProductRate(obj.getString("product_rate_avg"));
						objItem.setProductText(obj.getString("product_text"));
						objItem.setProductVideo(obj.getString("video_id"));

						// A gallery key holding an empty array adds nothing and leaves
						// isProductGallery false. A missing key adds the featured image instead.
						if(obj.has("product_gallery")) {

							JSONArray jsonArrayProductGallery = obj.getJSONArray("product_gallery");
							if (jsonArrayProductGallery.length() > 0) {
								isProductGallery = true;
								for (int j = 0; j < jsonArrayProductGallery.length(); j++) {
									JSONObject jsonObjectGallery = jsonArrayProductGallery.getJSONObject(j);
									objects.add("http://pricing-api.example/mobile-app-pricing/upload/gallery/" + jsonObjectGallery.getString("image_name"));
								}
							}
						}else {
							objects.add("http://pricing-api.example/mobile-app-pricing/upload/"+obj.getString("product_featured_image"));
						}

						if(obj.has("product_stores")) {

							JSONArray jsonArrayProductStores = obj.getJSONArray("product_stores");
							if (jsonArrayProductStores.length() > 0) {
								isStore = true;
								for (int j = 0; j < jsonArrayProductStores.length(); j++) {
									JSONObject jsonObjectStore = jsonArrayProductStores.getJSONObject(j);

									ItemStore itemStore =new ItemStore();
									itemStore.setStoreName(jsonObjectStore.getString("stores_name"));
									itemStore.setStoreLogo(jsonObjectStore.getString("stores_logo"));
									itemStore.setStorePrice(jsonObjectStore.getString("store_price"));
									itemStore.setStoreUrl(jsonObjectStore.getString("store_url"));
									storeList.add(itemStore);
								}
							}
						}

						// Added only after every field and list has parsed, although gallery URLs
						// and stores from a failing item may already be in their lists.
						arrayOfItem.add(objItem);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// This covers both a reply with no items and a parse failure before the first item
				// was added.
				if (arrayOfItem.isEmpty()) {
					showToast(getString(R.string.nodata));
				} else {
					showProduct();
				}
			}else{
				showToast(getString(R.string.nodata));
			}
		}
	}

	/**
	 * Holds ANDROID_ID, read once in onCreate.
	 */
	String deviceId;

	/**
	 * Sends one rating. A non-cancelable dialog blocks the screen until the reply arrives.
	 */
	private class MyTaskRating extends AsyncTask<String, Void, String> {
		ProgressDialog pDialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(DetailsActivity.this);
			pDialog.setMessage("Loading...");
			pDialog.setCancelable(false);
			pDialog.show();
		}
		@Override
		protected String doInBackground(String... args) {
			return JsonUtils.getJSONString(args[0]);

		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pDialog != null && pDialog.isShowing()) {
				pDialog.dismiss();
			}
			if (result != null && result.length() != 0) {
				// Stays when the reply holds no message, so no earlier rating's message is shown.
				rate_msg = "No data found from web!!!";
				try {
					JSONObject jsonObj = new JSONObject(result);
					JSONArray postArray = jsonObj
							.getJSONArray("product_price_app");
					// If several entries are returned, the last one's MSG is the message shown.
					for (int i = 0; i < postArray.length(); i++) {
						JSONObject obj = postArray.getJSONObject(i);
						rate_msg = obj.getString("MSG");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				showRateMessage();
			}else{
				showToast("No data found from web!!!");
			}
		}
		/**
		 * Locks the bar again, so a further change needs another tap.
		 */
		public void showRateMessage() {
			showToast(rate_msg);
			ratingView.setIsIndicator(true);
		}
	}
	/**
	 * Applies the same lookup as the favorite button, but only sets the icon.
	 */
	public void showFavState(){

		List<ItemList> el =dbHelper.getFavRow(_id);
		if(el.size()==0){
			image_fav.setImageResource(R.drawable.ic_fav);
		}else {
			if (el.get(0).getProductId().equals(_id)) {
				image_fav.setImageResource(R.drawable.ic_fav_hov);
			}
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_details, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id)
		{
			case R.id.share:
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_SEND);
				// title is concatenated as "null" if shared before showProduct has run. The price
				// comes from the view, so it may be the coming-soon text.
				intent.putExtra(Intent.EXTRA_TEXT, "Please take a look at this Product \n Name : " +	 title + "\n Price : "+price.getText().toString()+"\n"+
						"Download it  from Google Playstore -"+"https://play.google.com/store/apps/details?id=" + getPackageName());
				intent.setType("text/plain");
				startActivity(intent);
				break;
			case android.R.id.home:
				// Goes through onBackPressed, so the notification route applies to the up button
				// too.
				onBackPressed();
				break;

			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}
	/**
	 * Shows an interstitial ad, opens YoutubePlay and puts up the loading dialog, which is
	 * dismissed after 1000 ms. objBean must already be set by showProduct.
	 */
	public void showAdsLoading(){
		PopUpAdsVideo.showInterstitialAds(getApplicationContext());

		Intent intent = new Intent(DetailsActivity.this, YoutubePlay.class);
		intent.putExtra("id", objBean.getProductVideo());
		startActivity(intent);
		showLoading();
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mDialog.dismiss();
			}
		}, 1000);
	}
	public void showLoading(){
		mDialog = new Dialog(this);
		Window window = mDialog.getWindow();
		// requestFeature has to be called before setContentView, or the window rejects it.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.activity_loading);
		// Stretched to the full screen with a transparent background, so only the layout's content
		// shows over the activity.
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mDialog.show();
	}

	@Override
	protected void onDestroy() {
		// The loading dialog closes with the screen, so the delayed dismiss finds it closed.
		if (mDialog != null) {
			mDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed(){
		// Opened from a notification, the screen starts CategoryActivity with CLEAR_TOP and
		// finishes, so back leads to the category list instead of leaving the app.
		if(isFromNotification ){
			Intent intent =new Intent(this, CategoryActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}else {
			super.onBackPressed();
		}
	}
}
