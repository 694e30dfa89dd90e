/*
 * Sets up the app process at startup: it starts in-app billing, creates an analytics tracker from
 * an XML config, and, if a purchase is recorded, marks every locked song in the database as shown.
 * It then installs a process-wide uncaught-exception handler. It keeps the application context in
 * a static field for getContext. A single ResourceLoader is built on first use and shared by
 * loadResource, getResourceLoader and dispose. The billing restore callback records the purchase
 * when the SKU from resources is among the owned products.
 */
package com.quanotra.core;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.quanotra.core.dbhelper.Dbhelper;
import com.quanotra.core.exception.ExceptionHandler;
import com.quanotra.core.model.SongInfo;
import com.quanotra.core.utils.BillingUtils;
import com.quanotra.core.utils.ResourceLoader;
import com.piano.keyboard.piano.tiles.R;

import java.util.List;

public class PianoTileApplication extends Application{
	private ResourceLoader mResourceLoader;
	private ExceptionHandler mHandler;
	/**
	 * Assigned at the start of onCreate, so getContext returns null until then.
	 */
	static Context mContext;
	private GoogleAnalytics ga;
	BillingProcessor mBilling;
	@Override
	public void onCreate() {
		super.onCreate();
		mContext = getApplicationContext();
		initBilling();
		ga = GoogleAnalytics.getInstance(PianoTileApplication.this);
		ga.newTracker(R.xml.global_tracker);
		
		// A purchase unlocks every locked song
		if(BillingUtils.isPurcharsed(this)){
			// Each song whose show flag is 0 gets it set to 1, so it moves from getAllLockSong to
			// getFreeSong results.
			Dbhelper dbhelper = Dbhelper.getInstance(this);
			List<SongInfo> arr = dbhelper.getAllLockSong();
			for (SongInfo si : arr) {
				si.setShowState(true);
				dbhelper.updateShowFlag(si);
			}
		}
		// The override only calls the parent with the same arguments, so behaviour is that of
		// ExceptionHandler built with true.
		mHandler = new ExceptionHandler(PianoTileApplication.this, true) {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				super.uncaughtException(thread, ex);
			}
		};
		// Replaces the default handler for all threads, but only after billing, analytics and the
		// database work above have run.
		Thread.setDefaultUncaughtExceptionHandler(mHandler);
	}
	private void initBilling(){
		mBilling = new BillingProcessor(this, null, new BillingProcessor.IBillingHandler() {
			
			@Override
			public void onProductPurchased(String productId, TransactionDetails details) {
				
			}
			
			@Override
			public void onPurchaseHistoryRestored() {
				// Restore the purchase state if the configured sku is among the owned products
				if(!BillingUtils.isPurcharsed(getApplicationContext())){
					String desSku = getString(R.string.sku);
					for (String sku : mBilling.listOwnedProducts()) {
						if(sku.equals(desSku)){
							// Stops at the first match, so the state is stored once.
							BillingUtils.setPurchaseStateSuccessfully(getApplicationContext(), sku);
							break;
						}
					}
				}
			}
			
			@Override
			public void onBillingInitialized() {
				
			}
			
			@Override
			public void onBillingError(int errorCode, Throwable error) {
				
			}
		});
	}
	/**
	 * The loader is built once with the screen density, and later calls reuse it. A null or empty
	 * name skips JSON loading and just returns the shared loader.
	 */
	public ResourceLoader loadResource(String fileName){
		if(mResourceLoader == null){
			mResourceLoader = new ResourceLoader(getApplicationContext(),
				getResources().getDisplayMetrics().density);
		}
		
		if(!TextUtils.isEmpty(fileName)){
			mResourceLoader.loadJson(fileName);
		}
		return mResourceLoader;
	}
	public void dispose(){
		if(mResourceLoader != null){
			mResourceLoader.dispose();
		}
	}
	
	/**
	 * Returns null until loadResource has been called at least once.
	 */
	public ResourceLoader getResourceLoader(){
		return mResourceLoader;
	}

	public static Context getContext() {
		return mContext;
	}
}
