/*
 * Hosts a full-screen Unity player and connects it to MoPub and Chartboost ads, a Google Play
 * checkout observer and an Amazon purchasing observer, and stores two values in SharedPreferences:
 * whether anything was ever bought, and the first launch day. onCreate sets things up in a fixed
 * order. Billing comes first, then the Unity view, then Chartboost, then loadSave, and last the
 * interstitial, whose keywords need the loaded values. The other entry points post their UI work
 * through runOnUiThread, so they can be called from any thread. The purchase dialog and MyObserver
 * coordinate through the static iap flags, and ad state lives in isInterstitial and banner1.
 */
package com.lantatra.ionracer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.Item;
import com.amazon.inapp.purchasing.ItemDataResponse;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.chartboost.sdk.ChartBoost;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.melvitor.googleiap.CheckoutPurchaseObserver;
import com.unity3d.player.UnityPlayer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class IonracerActivity extends Activity implements MoPubInterstitial.MoPubInterstitialListener
{	
	/**
	 * Stays null until showBanner1 or showBanner2 looks up the adview, which is why onDestroy and
	 * the hide methods check it first.
	 */
	private MoPubView banner1 =null;
	/**
	 * Created and loaded in onCreate; onDestroy calls it without a null check, so onCreate must
	 * have got that far.
	 */
	MoPubInterstitial interstitial;
	public static final String BANNER1 = "YOUR_MOPUB_BANNER1_AD_UNIT_ID";
	public static final String BANNER2 = "YOUR_MOPUB_BANNER2_AD_UNIT_ID";
	public static final String INTERSTITIAL = "YOUR_MOPUB_INTERSTITIAL_AD_UNIT_ID";
	public static final String ZONE0 = "YOUR_MOPUB_ZONE0_AD_UNIT_ID";
	static final int iapno = 4;
	private static MyObserver _observer = null;
	/**
	 * Product ids indexed 0 to 3, matching the dialog's first four items and the amounts table in
	 * onPurchaseResponse.
	 */
	static String[] iapsy = {"sgn0kions", "sgn1kions", "sgn2kions", "sgn3kions"};
	/**
	 * Set to true by onItemDataResponse once the item-data response lists at least one item; the
	 * exchange dialog refuses to buy until then.
	 */
	static boolean iapIsReady = false;
	/**
	 * Allows one purchase at a time: the dialog sets it before purchase() and onPurchaseResponse
	 * clears it for any outcome.
	 */
	static boolean iapIsBusy = false;
	/**
	 * Keeps the chosen index between the request and the asynchronous response, so the response
	 * can pick the matching toast and amount.
	 */
	static int iapWhich = 0;
	CheckoutPurchaseObserver checkout;
	Handler handler;
	private UnityPlayer m_UnityPlayer;
	/**
	 * True only after a load reports the ad ready; cleared on close so showInterstitial does
	 * nothing until the reload finishes.
	 */
	boolean isInterstitial = false;
	/**
	 * Stops a second exchange dialog from stacking on the first; cleared when an item is clicked
	 * or when the dialog cannot be shown.
	 */
	boolean isAlert = false;
	/**
	 * -666 is the "nothing pending" sentinel, also used by checkout.kionsIncoming and returned by
	 * chkKions.
	 */
	int kionsIncoming = -666;
	PowerManager powerManager;
    PowerManager.WakeLock wakeLock;
    ChartBoost cb;
	/**
	 * First launch day as a yyyyMMdd integer, sent to the ad networks as the "date" keyword.
	 */
	int launchDate;
	/**
	 * Read from preferences by loadSave; the first successful purchase sets it and persists it
	 * through saveSave.
	 */
	boolean iapWasPurchased = false;

      @Override
      protected void onResume()
      {
            super.onResume();
            // The Unity player has to follow the activity lifecycle, or rendering and audio keep
            // running while the activity is in the background.
            m_UnityPlayer.resume();
      }                 

      @Override
      protected void onPause()
      {
            super.onPause();
            m_UnityPlayer.pause();
      }                 

      @Override
      protected void onDestroy()
      {
            // Ads are released before the player quits and before super.onDestroy, while the
            // activity is still valid.
            interstitial.destroy();
            if(banner1 != null)
            {
                  banner1.destroy();
            }
            m_UnityPlayer.quit();
            super.onDestroy();
      }
      
      @Override
      public void onCreate (Bundle savedInstanceState)
      {
		  super.onCreate(savedInstanceState);		  

		// Android requires window features to be requested before any content is set, so this must
		// stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Fullscreen
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		//iap
		Log.d("IAP: ", "Will iapInit now!");
		// The try block keeps a failure to set up billing from stopping onCreate; the game still
		// starts, but checkout may then be null.
		try
		{
			iapInitGP();
		}
		catch (Exception e)
		{
			Log.d("EXCEPTION: ", "iapInit unsuccesfull");
		}
		
		m_UnityPlayer = new UnityPlayer(this);
    		// Uses the player's stored gles_mode setting, falling back to 1 when none is saved.
    		int glesMode = m_UnityPlayer.getSettings().getInt("gles_mode", 1);
    		boolean trueColor8888 = false;
    		m_UnityPlayer.init(glesMode, trueColor8888);
    		setContentView(R.layout.main);
      		FrameLayout layout = (FrameLayout) findViewById(R.id.frameLayout1);
      		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT);
      		// Adding at index 0 puts the Unity view under every other child of frameLayout1, so
      		// views declared in the layout draw on top of the game.
      		layout.addView(m_UnityPlayer.getView(), 0, lp);

    		Log.d("chartboost", "will instance");
      		cb = ChartBoost.getSharedChartBoost();
      		
    		Log.d("chartboost", "will set context");
      		// The context is set before install() so that Chartboost has the activity when it
      		// installs.
      		cb.setContext(this);
    		
    		Log.d("chartboost", "will pass signatures");
      		cb.setAppId("YOUR_CHARTBOOST_APP_ID");
      		cb.setAppSignature("YOUR_CHARTBOOST_APP_SIGNATURE");
    		
    		Log.d("chartboost", "will install");
      		cb.install();
		  
		  Log.d("SAVE", "load now");
		  // Has to run before the interstitial keywords are built, because it fills launchDate and
		  // iapWasPurchased.
		  loadSave();
		  
	      // Screen wont sleep during the get busy..
	      getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	      
	      //mopub interstitial
	        Log.d("moPub", "inter create");
	        interstitial = new MoPubInterstitial(this, INTERSTITIAL);
	        int spending = 0;
	    	if(iapWasPurchased)
	    	{ 
	    		spending = 1;
	    	}
	    	
	    	// Gives for example "date:<launchDate>,spending:1" after a purchase and "spending:0"
	    	// otherwise; showBanner1 and showBanner2 build the same string.
	    	String keywordz = String.format("date:%d,spending:%d",launchDate, spending);
	    	
	        interstitial.setKeywords(keywordz);
	        interstitial.setListener(this);
	        interstitial.load();   
      }
      
      // MOPUB
      public void OnInterstitialLoaded()
      {
      	// The listener alone does not set the flag; isReady() has to confirm it.
      	if ( interstitial.isReady() ) {
      		isInterstitial = true;
      	}
      	
      }
      
      /**
       * No retry happens here, so after a failed load isInterstitial keeps its last value until
       * another load succeeds.
       */
      public void OnInterstitialFailed()
      {
      }
      
      public void OnInterstitialClosed()
      {
        isInterstitial = false;
      	// Loads the next ad at once, so a later showInterstitial has one ready.
      	interstitial.load();
      }
      
      // END MOPUB
      
      // Google Play in-app billing init
      public void iapInitGP()
      {
    	Log.d("IAP: ", "will instantiate handler");
  		  // A Handler binds to the looper of the thread that creates it, here the main thread
  		  // inside onCreate, and is passed to the checkout observer.
  		  handler = new Handler();
    	Log.d("IAP: ", "will instantiate COPurchaseObserver");
  		  checkout = new CheckoutPurchaseObserver(this, handler);
      }
      
      public void iapInit()
      {
    	Log.d("IAP: ", "will init amazon observer");
        _observer = new MyObserver(this);
        Log.d("IAP: ", "will register amazon observer");
        PurchasingManager.registerObserver(_observer);
        // Joins the four ids with commas, which chkProducts splits again; the result comes back in
        // MyObserver.onItemDataResponse.
        chkProducts(iapsy[0] + ","+ iapsy[1] + ","+ iapsy[2] + ","+ iapsy[3]);
      }
      
      // AMAZON IM-APS CONTROL
      public static void chkProducts(String pProductIds)
      {
    	  Log.d("IAP: ", "will check products:");
    	  Log.d("IAP: ", pProductIds);

    	    // Each comma-separated piece becomes one id, and the HashSet drops duplicates before
    	    // the request is sent.
    	    String[] bits = pProductIds.split(",");
    	    Set<String> ids = new HashSet<String>();
    	    for (int i = 0; i < bits.length; i++)
    	    {
    	      ids.add(bits[i]);
    	    }
    	    PurchasingManager.initiateItemDataRequest(ids);
      }
      
      public static void purchase(String pProductId)
      {
  	    // Returns immediately; the result arrives later in MyObserver.onPurchaseResponse.
  	    PurchasingManager.initiatePurchaseRequest(pProductId);
      }
        
      public void iapAlert666()
      {
    	  // Indices 0 to 3 map to iapsy and to the amounts in onPurchaseResponse; index 4, LEAVE
    	  // PANEL, only clears isAlert.
    	  CharSequence[] items = {"Transfer 15000 KIONS", "Transfer 50000 KIONS", 
                                  "Transfer 200000 KIONS", "Transfer 500000 KIONS", 
                                  "LEAVE PANEL"
                                 };
    	  
    	    AlertDialog.Builder entered = new AlertDialog.Builder(this);
    	    entered.setTitle("KION EXCHANGE PANEL");

    	    entered.setItems(items, new DialogInterface.OnClickListener() 
    	    {
    	        public void onClick(DialogInterface dialog, int item)
    	        {
    	        	// Cleared for every choice, including LEAVE PANEL, so iapAlert can open the
    	        	// panel again.
    	        	isAlert = false;
    	        	if(item < 4) //some item bought 
    	        	{
    	        		// A tap while the item list has not arrived or a purchase is still pending
    	        		// only shows a toast.
    	        		if (iapIsReady && !iapIsBusy)
    	 				{
    	        			iapIsBusy = true;
    	 					iapWhich = item;
                       		purchase(iapsy[item]);
    	 				}
    	 				else
    	 				{
    	 					Log.d("IAP:", "no response received");
    	 			        Toast.makeText(IonracerActivity.this.getApplicationContext(), "IAP NOT READY!", Toast.LENGTH_SHORT).show();
    	 				}
    	         	}
    	        }
    	    });
    	  
    	    AlertDialog alert = entered.create();
    	    
    	    try
    	    {
    	    	// show() throws BadTokenException when the activity window is already gone, for
    	    	// example after the user leaves the activity.
    	    	alert.show();
    	    }
    	    catch (WindowManager.BadTokenException e)
    	    {
    	    	Log.d(">>CATCH>>", "Back button was used to exit activity??");
		        Toast.makeText(IonracerActivity.this.getApplicationContext(), "Please re-launch Ion Racer!", Toast.LENGTH_SHORT).show();
        		// Reset here because no click will ever come to clear it.
        		isAlert = false;
    	    }
      }
      
      /**
       * buy0kions to buy3kions differ only in the iapsy index. Each checks the checkout observer's
       * ready and busy flags on the UI thread, which toasts also need, before sending the checkout
       * request.
       */
      void buy0kions()
      {
    	  runOnUiThread(new Runnable() {
  			public void run() 
  			{
  				if (!checkout.iapIsReady)
  				{
			        Toast.makeText(IonracerActivity.this.getApplicationContext(),
			                "In-App Billing not supported!", Toast.LENGTH_SHORT).show();
  				}
  				else if (!checkout.iapIsBusy)
  				{
  					Log.d("IAP", "kions 0 panel request U3D");
  					checkout.sendCheckoutRequest(iapsy[0],null);
  				}
  				else
  				{
		        	Toast.makeText(IonracerActivity.this.getApplicationContext(),
		                    "Transaction in progress!", Toast.LENGTH_SHORT).show();
  				}
  			}
    	  });  
      }
   
      void buy1kions()
      {
    	  runOnUiThread(new Runnable() {
  			public void run() 
  			{
  				if (!checkout.iapIsReady)
  				{
			        Toast.makeText(IonracerActivity.this.getApplicationContext(),
			                "In-App Billing not supported!", Toast.LENGTH_SHORT).show();
  				}
  				else if (!checkout.iapIsBusy)
  				{
  					Log.d("IAP", "kions 1 panel request U3D");
  					checkout.sendCheckoutRequest(iapsy[1],null);
  				}
  				else
  				{
		        	Toast.makeText(IonracerActivity.this.getApplicationContext(),
		                    "Transaction in progress!", Toast.LENGTH_SHORT).show();
  				}
  			}
    	  });  	  
      }

      void buy2kions()
      {
    	  runOnUiThread(new Runnable() {
  			public void run() 
  			{
  				if (!checkout.iapIsReady)
  				{
			        Toast.makeText(IonracerActivity.this.getApplicationContext(),
			                "In-App Billing not supported!", Toast.LENGTH_SHORT).show();
  				}
  				else if (!checkout.iapIsBusy)
  				{
  					Log.d("IAP", "kions 2 panel request U3D");
  					checkout.sendCheckoutRequest(iapsy[2],null);
  				}
  				else
  				{
		        	Toast.makeText(IonracerActivity.this.getApplicationContext(),
		                    "Transaction in progress!", Toast.LENGTH_SHORT).show();
  				}
  			}
    	  });  	  
      }
   
      void buy3kions()
      {
    	  runOnUiThread(new Runnable() {
  			public void run() 
  			{
  				if (!checkout.iapIsReady)
  				{
			        Toast.makeText(IonracerActivity.this.getApplicationContext(),
			                "In-App Billing not supported!", Toast.LENGTH_SHORT).show();
  				}
  				else if (!checkout.iapIsBusy)
  				{
  					Log.d("IAP", "kions 3 panel request U3D");
  					checkout.sendCheckoutRequest(iapsy[3],null);
  				}
  				else
  				{
		        	Toast.makeText(IonracerActivity.this.getApplicationContext(),
		                    "Transaction in progress!", Toast.LENGTH_SHORT).show();
  				}
  			}
    	  });  	  
      }

      /**
       * Designed to be polled. It returns a pending amount once and then -666. For example, if
       * checkout.kionsIncoming is 50000, the first call marks the purchase, clears
       * checkout.iapIsBusy and returns 50000, and the next call returns -666.
       */
      public int chkKions()
      {
    	  int incomingKions;
    	  if(checkout.kionsIncoming != -666) //some item bought 
    	  {
    		  Log.d("IAP", "przyszly kionsy!!!");
    		  // Persists only on the first purchase; later purchases leave the saved flag as it
    		  // is.
    		  if(!iapWasPurchased)
    		  {
    			  iapWasPurchased = true;
    			  saveSave();
    		  }
          	
    		  checkout.iapIsBusy = false;
	  		  incomingKions = checkout.kionsIncoming;
	  		  // Resetting the sentinel stops the same amount from being returned twice.
	  		  checkout.kionsIncoming = -666;
    	  }
    	  else
    	  {
    		  incomingKions = -666;
    	  }
    	  
    	  return incomingKions;
      }
      
      void zeroKions()
      {
            	   Log.d("activity.call", "zeroKions");
      }
            
      void iapAlert()
      {
    	  Log.d("activity.call", "iapAlert");
    	  
    	  // isAlert is set here before the post, so a second call that arrives before the dialog
    	  // appears is ignored too.
    	  if(isAlert)
    	  {
	         	Log.d("IAP", "alert shown aldready");
    	  }
    	  else
    	  {
	          isAlert = true;
	          
	          runOnUiThread(new Runnable() 
	          {
	              public void run() 
	              {
	            	  // The dialog needs the UI thread, so it is posted instead of built on the
	            	  // caller's thread.
	            	  iapAlert666();
	              }
	          });
	          
	   	      Log.d("activity.call", "iapAlert passed");
    	  }
      } 
      
      void moreGames()
      {
    	  Log.d("activity.call", "moreGames");
    	  
          runOnUiThread(new Runnable() 
          {
              public void run() 
              {
            	  cb.loadMoreApps();
              }
          });
    	  
    	  
          Log.d("activity.call", "moreGames passed");
      }     
        
      void showInterstitial()
      {
    	  Log.d("activity.call", "showInterstitial");
    	  
          runOnUiThread(new Runnable() 
          {
              public void run() 
              {
	    		      // The flag is read when the runnable runs on the UI thread, not when
	    		      // showInterstitial is called.
	    		      if(isInterstitial)
	    		      {
	    		    	  interstitial.show();
	    		      }
              }
          });
    	  
          Log.d("activity.call", "showInterstitial passed");
      }
        
      void showBanner1()
      {
    	  Log.d("activity.call", "showBanner1");
    	  
    	    int spending = 0;
    	  	if(iapWasPurchased)
    		{ 
    			spending = 1;
    		}
    	  	
    	  	// Built on the calling thread and made final so the UI-thread runnable can capture it.
    	  	final String keywordz = String.format("date:%d,spending:%d",launchDate, spending);
    	  	Log.d("MOPUB ban1",keywordz);
    	    
            runOnUiThread(new Runnable() 
            {
                public void run() 
                {
                	// showBanner1 and showBanner2 use the same adview and differ only in ad unit
                	// id, so banner1 always holds the view shown last.
                	banner1 = (MoPubView)findViewById(R.id.adview);
                    banner1.setAdUnitId(BANNER1);
                    banner1.setKeywords(keywordz);
                    banner1.loadAd();
            		// loadAd runs before the view is made visible, so it may show its previous
            		// content until the new ad arrives.
            		banner1.setVisibility(View.VISIBLE);
                }
            });
          
          Log.d("activity.call", "showBanner1 passed");
      }
        
      void showBanner2()
      {
    	  Log.d("activity.call", "showBanner2");
    	  
    	    int spending = 0;
    	  	if(iapWasPurchased)
    		{ 
    			spending = 1;
    		}
    	    
    	  	final String keywordz = String.format("date:%d,spending:%d",launchDate, spending);
    	  	Log.d("MOPUB ban", keywordz);
    	  	
            runOnUiThread(new Runnable() 
            {
                public void run() 
                {
                	banner1 = (MoPubView)findViewById(R.id.adview);
                    banner1.setAdUnitId(BANNER2);
                    banner1.setKeywords(keywordz);
                    banner1.loadAd();
                    banner1.setVisibility(View.VISIBLE);
                }
            });
                    
          Log.d("activity.call", "showBanner2 passed");
      }     
      
      void hideBanner1()
      {
    	  Log.d("activity.call", "hideBanner1");
    	  
          runOnUiThread(new Runnable() 
          {
              public void run() 
              {
            	  if(banner1 != null)
            	  {
            		  // INVISIBLE keeps the view's layout space.
            		  banner1.setVisibility(View.INVISIBLE);
                  }
              }
          });
        
          Log.d("activity.call", "hideBanner1 passed");
      }
   
      /**
       * The name suggests otherwise, but this changes no banner visibility; its only work is
       * asking Chartboost to load an interstitial on the UI thread.
       */
      void hideAllBanners()
      {
          Log.d("activity.call", "hideAllBanners passed");
          
    	  Log.d("activity.call", "hideAllBanners");
    	  
          runOnUiThread(new Runnable() 
          {
              public void run() 
              {
            		cb.loadInterstitial();
              }
          });
          
          Log.d("activity.call", "hideAllBanners passed");
      }
      
      void hideBanner2()
      {
    	  Log.d("activity.call", "hideBanner2");
    	  
          runOnUiThread(new Runnable() 
          {
              public void run() 
              {
            	  if(banner1 != null)
            	  {
            		  // Same behavior as hideBanner1: both hide the one shared adview.
            		  banner1.setVisibility(View.INVISIBLE);
                  }
              }
          });

          Log.d("activity.call", "hideBanner2 passed");
      }
      
      // Amazon IAP section
      public class MyObserver extends BasePurchasingObserver 
      {
          /**
           * An inner, non-static class, so callbacks can reach the activity's fields, iap flags
           * and application context for toasts.
           */
          public MyObserver(Activity pActivity) 
          {
              super(pActivity);
          }
          
          @Override
          public void onItemDataResponse(ItemDataResponse pResponse) 
          {
          	ItemDataResponse.ItemDataRequestStatus response = pResponse.getItemDataRequestStatus();
            // The pipe-delimited line built below goes only to the log, as
            // key|title|description|price| for each item.
            String delim = "|";

              // Determine if the request was succesfull
              if(response == ItemDataResponse.ItemDataRequestStatus.SUCCESSFUL) 
              {
              	Log.d("IAP: ", "data request successfull");

              	// Loop through all of the Items
                  for (Map.Entry<String, Item> localEntry : pResponse.getItemData().entrySet()) 
                  {
                      //Get the item object from the entry
                      Item localItem = localEntry.getValue();

                      String returnString = "";

                      //add the key
                      returnString += localEntry.getKey();
                      returnString += delim;
                      
                      //add the title
                      returnString += localItem.getTitle();
                      returnString += delim;
                      
                      // Add the description
                      returnString += localItem.getDescription();
                      returnString += delim;
                      
                      // Add the price
                      returnString += localItem.getPrice();
                      returnString += delim;
                      
                      Log.d("IAP: ", returnString);
                      // Stays false if the response succeeds but lists no items, since only the
                      // loop sets it.
                      iapIsReady = true;
                      
                  }
                  
              } 
              else 
              {
              	Log.d("IAP: ", "data request skrewed");
              }
              
              return;
          }

          @Override
          public void onPurchaseResponse(PurchaseResponse pResponse) 
          {
        	    // Cleared before the status is checked, so a failed purchase also unlocks the
        	    // dialog.
        	    iapIsBusy = false;
        	  
        	    CharSequence[] items = {"Transfered 15000 KIONS", "Transfered 50000 KIONS", 
                    				"Transfered 200000 KIONS", "Transfered 500000 KIONS", 
                					"LEAVE PANEL"
                                   };
        	  
            PurchaseResponse.PurchaseRequestStatus response = pResponse.getPurchaseRequestStatus();
        	  
                // Determine if the request was succesfull
                if(response == PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL) 
                {
                	Log.d("IAP: ", "purchase succesfull - provide content here!");
                	
                	Toast.makeText(IonracerActivity.this.getApplicationContext(), items[iapWhich], Toast.LENGTH_SHORT).show();
                	// Indexed by iapWhich like items above. For example, iapWhich 2 shows
                	// "Transfered 200000 KIONS" and stores 200000 in the activity's kionsIncoming.
                	int[] amounts = new int[] {15000,50000,200000,500000};
                	kionsIncoming = amounts[iapWhich];
                	
        	        if(!iapWasPurchased)
        	        {
        	      	  iapWasPurchased = true;
        	      	  saveSave();
        	        }
                } 
                else 
                {
                	Log.d("IAP: ", "purchase unsuccesfull - don't provide anything!");
                	Toast.makeText(IonracerActivity.this.getApplicationContext(), "Transfer FAILED", Toast.LENGTH_SHORT).show();
                }
                
                return;
          }         
      }
      //Amazon IAP section END      

      protected void loadSave()
      {
    	  // Mode 0 is MODE_PRIVATE; saveSave reads and writes the same "ion.sav" file.
    	  SharedPreferences settings = getSharedPreferences("ion.sav", 0);
  		  iapWasPurchased = settings.getBoolean("purchased", false);
  		  if(iapWasPurchased)
  		  {
  			  Log.d("SAVE", "iap was purchased");
  		  }
  		  else
  		  {
  			  Log.d("SAVE", "iap was NOT purchased");
  		  }
  		  
  		  launchDate = settings.getInt("launchdate", 0);
  		  // 0 is the default for a missing key, so it means the launch date was never stored.
  		  if(launchDate == 0)
  		  {
  			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
  			String current = sdf.format(new Date());
  			// A yyyyMMdd string has eight digits, which fits in an int, so the day can be stored
  			// and compared as a number.
  			int currentI = Integer.parseInt(current);
  			String back = Integer.toString (currentI);
  			Log.d("SAVE", "launchdate created");
  			Log.d("SAVE",back);
  			
  			launchDate = currentI;
  			
  			SharedPreferences.Editor editor = settings.edit();
  			editor.putInt("launchdate", launchDate);
  			// commit() writes synchronously, so the date is on disk before onCreate goes on.
  			editor.commit();
  		  }
  		  else
  		  {
  			  Log.d("SAVE", "launchdate restored");
  			  String back = Integer.toString (launchDate);
  			  Log.d("SAVE",back);
  		  }
  		  
      }
      
      protected void saveSave()
      {
    	  SharedPreferences settings = getSharedPreferences("ion.sav", 0);
  		  SharedPreferences.Editor editor = settings.edit();
  		  // Only ever writes true; nothing shown resets the flag to false.
  		  editor.putBoolean("purchased", true);
  		  editor.commit();
      }
}
